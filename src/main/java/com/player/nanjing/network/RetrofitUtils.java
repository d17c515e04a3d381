/*
 * Builds one shared Retrofit on first use. It points at Constant.BASE_URL, sends through the
 * OkHttp3Utils client, parses JSON with Gson and returns RxJava 2 types, so service methods can
 * return Flowable.
 */
package com.player.nanjing.network;

import com.player.nanjing.constant.Constant;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 的创建: 服务器地址来自 Constant, 客户端来自 OkHttp3Utils
 */
public class RetrofitUtils {
    private static Retrofit mRetrofit;

    protected static Retrofit getRetrofit() {
        if (mRetrofit == null) {
            // Retrofit rejects a base URL whose path does not end in "/", so Constant.BASE_URL
            // must keep its trailing slash.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(Constant.BASE_URL)
                    .client(OkHttp3Utils.getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }
}
