/*
 * Declares the server endpoints as a Retrofit interface whose methods return Flowables, with paths
 * resolved against the base URL of the Retrofit instance. Each GET except getPrice carries a
 * custom "cache" header of 5 seconds, which NetInterceptor turns into Cache-Control max-age;
 * getPrice and the POST calls carry none, so NetInterceptor gives them max-age=0.
 */
package com.player.nanjing.network;

import com.player.nanjing.bean.AccostBean;
import com.player.nanjing.bean.LoginBean;
import com.player.nanjing.bean.PayBean;
import com.player.nanjing.bean.PayStateBean;
import com.player.nanjing.bean.PriceBean;
import com.player.nanjing.bean.ShowAdBean;
import com.player.nanjing.bean.UnionBean;
import com.player.nanjing.bean.VideoDetailBean;
import com.player.nanjing.bean.VideoListBean;

import io.reactivex.Flowable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class UrlManager {
    /**
     * A compile-time constant, so it can be joined into the annotation value, giving the header
     * "cache:5".
     */
    private static final int cacheTime = 5;

    public interface NetService {
        @Headers("cache:" + cacheTime)
        @GET("forum.php?mod=forumdisplay&api=1&fid=55")
        Flowable<VideoListBean> getVideo(@Query("page") String page);

        @Headers("cache:" + cacheTime)
        @GET("forum.php?mod=viewthread&api=1")
        Flowable<VideoDetailBean> getVideoDetail(@Query("tid") String tid);

        @Headers("cache:" + cacheTime)
        @GET("plugin.php?")
        Flowable<AccostBean> getAccostData(@QueryMap HashMap<String, String> map);

        @Headers("cache:" + cacheTime)
        @GET("mp3/bofangqi.php")
        Flowable<ShowAdBean> getShowAd();

        /**
         * The path fixes id, action and url parameters; token is appended as one more query
         * parameter.
         */
        @Headers("cache:" + cacheTime)
        @GET("plugin.php?id=xinxiu_network:extend&action=send_url&url=http://www.demo-site.example/")
        Flowable<UnionBean> getToken(@Query("token") String token);

        @POST("?")
        Flowable<LoginBean> getLoginDetail(@QueryMap HashMap<String, String> map);

        @POST("plugin.php?id=jnpar_pay:bofangpay")
        Flowable<PayBean> getPay(@QueryMap HashMap<String, String> map);

        @POST("plugin.php?id=jnpar_pay:query4")
        Flowable<PayStateBean> getPayState(@Query("out_trade_no") String orderno);

        @GET("source/plugin/jnpar_pay/tiaoyinqianshu2.php")
        Flowable<PriceBean> getPrice();
    }
}
