/*
 * Static entry points for each server call. Each method asks the Retrofit proxy for a Flowable and
 * hands it to setSubscribe, which applies the RxUtils scheduler transformer and subscribes the
 * caller's CommonSubscriber. The returned Disposable lets the caller cancel the call, as
 * PrivateVideoActivityPersenter does through addSubscribe.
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
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class NetWorks extends RetrofitUtils {
    /**
     * Created once when the class loads, from the Retrofit instance that RetrofitUtils supplies;
     * every method reuses this proxy.
     */
    protected static final UrlManager.NetService service = getRetrofit().create(UrlManager.NetService.class);// 接口动态代理

    /**
     * page is sent as the "page" query parameter of the forum listing request.
     */
    public static Disposable getVideo(CommonSubscriber<VideoListBean> subscriber, String page) {
        Flowable<VideoListBean> flowable = service.getVideo(page);
        return setSubscribe(flowable, subscriber);
    }

    public static Disposable getVideoDetail(CommonSubscriber<VideoDetailBean> subscriber, String tid) {
        Flowable<VideoDetailBean> flowable = service.getVideoDetail(tid);
        return setSubscribe(flowable, subscriber);
    }

    public static Disposable getAccostData(CommonSubscriber<AccostBean> subscriber, HashMap<String, String> params) {
        Flowable<AccostBean> flowable = service.getAccostData(params);
        return setSubscribe(flowable, subscriber);
    }

    public static Disposable getShowAd(CommonSubscriber<ShowAdBean> subscriber) {
        Flowable<ShowAdBean> flowable = service.getShowAd();
        return setSubscribe(flowable, subscriber);
    }

    public static Disposable getToken(CommonSubscriber<UnionBean> subscriber, String token) {
        Flowable<UnionBean> flowable = service.getToken(token);
        return setSubscribe(flowable, subscriber);
    }

    public static Disposable getLoginDetail(CommonSubscriber<LoginBean> subscriber, HashMap<String, String> params) {
        Flowable<LoginBean> flowable = service.getLoginDetail(params);
        return setSubscribe(flowable, subscriber);
    }

    public static Disposable getPay(CommonSubscriber<PayBean> subscriber, HashMap<String,String> params) {
        Flowable<PayBean> flowable = service.getPay(params);
        return setSubscribe(flowable, subscriber);
    }

    /**
     * orderno is sent as the out_trade_no query parameter.
     */
    public static Disposable getPayState(CommonSubscriber<PayStateBean> subscriber, String orderno) {
        Flowable<PayStateBean> flowable = service.getPayState(orderno);
        return setSubscribe(flowable, subscriber);
    }

    public static Disposable getPrice(CommonSubscriber<PriceBean> subscriber) {
        Flowable<PriceBean> flowable = service.getPrice();
        return setSubscribe(flowable, subscriber);
    }

    /**
     * subscribeWith returns the same subscriber it was given, so the Disposable is the
     * CommonSubscriber itself; the HTTP request starts on this subscription, not when the Flowable
     * is built.
     */
    public static <T> Disposable setSubscribe(Flowable<T> flowable, CommonSubscriber<T> subscriber) {
        return flowable
                .compose(RxUtils.applyFSchedulers())
                .subscribeWith(subscriber);
    }
}
