/*
 * Builds and holds one lazily created OkHttpClient. The first getOkHttpClient call sets the
 * logging level and builds the client with timeouts from Constant, retry on connection failure, a
 * 10 MiB disk cache in the app cache directory, and three interceptors; later calls return that
 * same instance. cancleRequest cancels the calls of that client.
 */
package com.player.nanjing.network;

import android.content.pm.ApplicationInfo;

import com.player.nanjing.constant.Constant;
import com.player.nanjing.manager.BaseApplication;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttp3Utils {
    private static OkHttpClient mOkHttpClient;
    /**
     * Runs when the class first loads, so BaseApplication.getContext() must already return a
     * context by then.
     */
    private static File sdcache = new File(BaseApplication.getContext().getCacheDir().getAbsolutePath(), "MyCache");
    private static Cache cache = new Cache(sdcache, 10 * 1024 * 1024L); // 10 MiB
    static HttpLoggingInterceptor loggingInterceptor;

    static {
        loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                System.out.println("##############message:" + message);
            }
        });//创建日志拦截器,可以拦截请求输出日志,慎用
    }


    public static OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {

            // BODY logs full headers and bodies of every request and response, in debuggable builds only.
            boolean debuggable = (BaseApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            loggingInterceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

            // Logging and NoNetInterceptor are application interceptors and run before the cache,
            // while NetInterceptor is a network interceptor that only sees requests reaching the
            // network, so its rewritten Cache-Control is what the cache stores.
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(Constant.CONNECT_TIME, TimeUnit.SECONDS)
                    .writeTimeout(Constant.WRITE_TIME, TimeUnit.SECONDS)
                    .readTimeout(Constant.READ_TIME, TimeUnit.SECONDS)
                    //错误重连
                    .retryOnConnectionFailure(true)
                    //缓存
                    .cache(cache)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(new NoNetInterceptor())
                    .addNetworkInterceptor(new NetInterceptor())
                    .build();
        }
        return mOkHttpClient;
    }

    /**
     * 取消请求
     */
    public static void cancleRequest() {
        if (mOkHttpClient != null) {
            // cancelAll cancels both queued and running calls; before the first build there is no
            // client and nothing happens.
            mOkHttpClient.dispatcher().cancelAll();
        }
    }
}
