package com.player.nanjing.network;

import android.util.Log;

import com.player.nanjing.utils.NetWorkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NoNetInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.i("", "###########NoNetInterceptor");
        Request request = chain.request();
        // With FORCE_CACHE and no stored response, OkHttp answers with a 504 response instead of
        // going to the network.
        if (!NetWorkUtils.isConnected()) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
            Log.i("", "###########无网络设置_common");
            Response response = chain.proceed(request);

            return response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 60*60)
                    .removeHeader("Pragma")
                    .build();
        } else {
            return chain.proceed(request);
        }
    }

}
