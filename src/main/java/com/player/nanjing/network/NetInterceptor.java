package com.player.nanjing.network;

import android.util.Log;

import com.player.nanjing.utils.NetWorkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.i("","###########NetInterceptor");
        Request request = chain.request();
        if (NetWorkUtils.isConnected()) {
            String cache = request.header("cache");
            Log.i("","#######cacheTime:"+cache);

            // A missing header becomes 0 and an unparsable one leaves cacheTime at 0, so both give
            // max-age=0; for example the "cache:5" header from UrlManager gives max-age=5.
            if(cache==null){
                cache = "0";
            }
            int cacheTime = 0;
            try {
                cacheTime = Integer.parseInt(cache);
            } catch (Exception e) {
                Log.i("","#######cacheTime 时间设置不对");
            }
            Response response = chain.proceed(request);
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + cacheTime)
                    .build();
        }else{
            return chain.proceed(request);
        }
    }

}
