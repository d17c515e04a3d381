/*
 * Main-screen presenter for sign-in, ads and payment, which feeds its results to
 * IMainActivityViews. The WeChat methods handle the exchange of the login code (getWeiXinInfo) and
 * the profile fetch, which is served from a SharedPreferences cache when one exists. getNetToken
 * trades a union id and user name for a server token, using an MD5 signature. getPay, getPayState,
 * getPrice and getShowAd are separate server calls wrapped in addSubscribe. Avatar bitmaps load on
 * worker threads and reach the view through mHandler.
 */
package com.player.nanjing.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.player.nanjing.bean.LoginBean;
import com.player.nanjing.bean.PayBean;
import com.player.nanjing.bean.PayStateBean;
import com.player.nanjing.bean.PriceBean;
import com.player.nanjing.bean.ShowAdBean;
import com.player.nanjing.bean.WXBean;
import com.player.nanjing.bean.WXUserBean;
import com.player.nanjing.constant.Constant;
import com.player.nanjing.mvp.model.MainActivityModel;
import com.player.nanjing.mvp.views.IMainActivityViews;
import com.player.nanjing.network.CommonSubscriber;
import com.player.nanjing.network.NetWorks;
import com.player.nanjing.utils.HttpUtils;
import com.player.nanjing.utils.Md5Utils;
import com.player.nanjing.utils.SharedPreferencesUtils;
import com.player.nanjing.utils.Util;

import java.util.HashMap;

/**
 * presenter 处理数据交互
 */
public class MainActivityPresenter extends BasePresenter<IMainActivityViews> {

    private Context mContext;
    /**
     * Its single parameter map is reused by every builder, so each request's map is replaced by
     * the next call.
     */
    private MainActivityModel model;
    private IMainActivityViews views;



    public MainActivityPresenter(Context context, IMainActivityViews views){
        this.mContext = context;
        this.views = views;
        this.model = new MainActivityModel();
    }


    /**
     * Ads show only when the response has code 1 and kaiqi is exactly "1". A null body, any other
     * code, any other kaiqi value or an error hides them.
     */
    public void getShowAd(){
        addSubscribe(NetWorks.getShowAd(new CommonSubscriber<ShowAdBean>() {
            @Override
            public void onError(Throwable e) {

                views.showAd(false);
            }

            @Override
            public void onNext(ShowAdBean date) {

                if(date != null && date.getCode() == 1){
                    if(date.getKaiqi() != null && date.getKaiqi().equals("1")){
                        views.showAd(true);

                    }else{
                        views.showAd(false);
                    }
                }else{
                    views.showAd(false);
                }
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    /**
     * With no network connection, the view gets onLoadFailed and no request is sent. On success,
     * the body is parsed with Gson and passed to the view without checking any field.
     */
    public  void getWeiXinInfo(Context context, String code){

        HashMap<String,String> params = model.getWXLoginParanm(code);
        if(HttpUtils.isNetWorkConnected(context)){
            HttpUtils.doHttpReqeust("GET", Constant.WXUrl, params, new HttpUtils.StringCallback() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("############getWeiXinInfo");
                    Gson gson = new Gson();
                    WXBean bean = gson.fromJson(result,WXBean.class);
                    views.updateWXLoginInfo(bean);
                    views.onLoadSuccess();

                }


                @Override
                public void onFaileure(int errCode, Exception e) {

                    views.onLoadFailed();
                }
            });
        }else{
            views.onLoadFailed();

        }


    }

    /**
     * Fetches the profile and caches the raw response only if it has an openid. It then updates
     * the name, passes the openid to updateUnion, and starts the avatar download.
     */
    public void getWeiXinUserInfo(Context context,String access_token,String openid){
        HashMap<String,String> params = model.getWXUserParanm(access_token,openid);
        if(HttpUtils.isNetWorkConnected(context)){
            HttpUtils.doHttpReqeust("GET", Constant.WXUserUrl, params, new HttpUtils.StringCallback() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("############getWeiXinUserInfo:"+result);

                    Gson gson = new Gson();
                    WXUserBean bean = gson.fromJson(result, WXUserBean.class);
                    // An error body has no openid: it is not cached, so a later start asks again.
                    if(bean == null || TextUtils.isEmpty(bean.getOpenid())){
                        views.onLoadFailed();
                        return;
                    }
                    // The raw JSON is stored rather than the parsed bean, so that
                    // getWeiXinUserInfoFromCache can parse it again later.
                    SharedPreferencesUtils.saveStringData(context,Constant.WXUSERJSON,result);
                    views.updateWXName(bean.getNickname());
                    views.updateUnion(bean.getOpenid());
                    String path = bean.getHeadimgurl();
                    // Util.getbitmap runs on a new thread, and the bitmap comes back to mHandler
                    // as a message with what set to 1. Any exception is only printed, so the
                    // header image then stays unchanged.
                    new Thread(){
                        @Override
                        public void run() {

                            try {

                                Bitmap bitmap = Util.getbitmap(path);
                                Message msg = new Message();
                                msg.obj = bitmap;
                                msg.what = 1;
                                mHandler.sendMessage(msg);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();


                    // This is reported right after the thread starts, so onLoadSuccess reaches the
                    // view before the avatar does.
                    views.onLoadSuccess();
                }

                @Override
                public void onFaileure(int errCode, Exception e) {
                    views.onLoadFailed();
                }
            });
        }else{

            views.onLoadFailed();
        }



    }

    /**
     * Signs the login request. For example, unionId "u1" and time 123 give the MD5 of "u1123"
     * followed by Constant.key. The same time value becomes the timestamp parameter, so the
     * timestamp that is sent equals the one that was signed.
     */
    public void getNetToken(String unionId,String userName){

        long time = System.currentTimeMillis();
        String sign = Md5Utils.getMd5Code(unionId+""+time+Constant.key);
        HashMap<String,String> params = model.getLoginParam("1","login",unionId,String.valueOf(time),userName,sign);
        addSubscribe(NetWorks.getLoginDetail(new CommonSubscriber<LoginBean>() {
            @Override
            public void onError(Throwable e) {
                views.onLoadFailed();
            }

            @Override
            public void onNext(LoginBean date) {
                // A null body or a code other than "1" (case ignored) reports failure. onComplete
                // still sends onLoadSuccess, whatever onNext decided.
                if(date != null && date.getCode().equalsIgnoreCase("1")){
                    views.updateNetToken(date.getApitoken(),date.getGroupid(),date.getExtcredits2(),
                            date.getGroupexpiry(),date.getExtcredits3(),date.getUid());
                }else{
                    views.onLoadFailed();
                }
            }

            @Override
            public void onComplete() {
                views.onLoadSuccess();
            }
        },params));
    }

    /**
     * Uses the cached profile JSON if there is one, skipping the network and ignoring access_token
     * and openid. Otherwise it falls back to getWeiXinUserInfo, which fills the cache.
     */
    public void getWeiXinUserInfoFromCache(Context context,String access_token,String openid){

        String userJson = SharedPreferencesUtils.getStringData(context, Constant.WXUSERJSON,"");
        if(TextUtils.isEmpty(userJson)){
            getWeiXinUserInfo(context, access_token, openid);
        }else{
            Gson gson = new Gson();
            WXUserBean bean = gson.fromJson(userJson, WXUserBean.class);
            views.updateWXName(bean.getNickname());
            views.updateUnion(bean.getOpenid());
            String path = bean.getHeadimgurl();
            new Thread(){
                @Override
                public void run() {

                    try {

                        Bitmap bitmap = Util.getbitmap(path);
                        Message msg = new Message();
                        msg.obj = bitmap;
                        msg.what = 1;
                        mHandler.sendMessage(msg);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();


            views.onLoadSuccess();
        }

    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the presenter. It passes bitmaps tagged what 1 to updateHeaderImg and ignores all
     * other messages.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            if(msg.what == 1){
                Bitmap bitmap = (Bitmap) msg.obj;
                views.updateHeaderImg(bitmap);
            }
        }
    };

    /**
     * Reads the saved server token (an empty string if there is none) and builds the parameters in
     * the shared model map. It requires code "1" and non-null data before calling updatePay.
     */
    public  void getPay(String totalfee,String buyid,String desc){

        String netToken = SharedPreferencesUtils.getStringData(mContext, Constant.NETTOKEN,"");
        HashMap<String,String> params = model.getPayParams(netToken,totalfee,buyid,desc);
        addSubscribe(NetWorks.getPay(new CommonSubscriber<PayBean>() {
            @Override
            public void onError(Throwable e) {
                views.onLoadFailed();
            }

            @Override
            public void onNext(PayBean date) {
                if(date != null && date.getCode().equalsIgnoreCase("1")
                        &date.getData() != null){
                    views.updatePay(date.getData());
                }else{
                    views.onLoadFailed();
                }
            }

            @Override
            public void onComplete() {
                views.onLoadSuccess();
            }
        },params));
    }

    /**
     * The order id goes straight to NetWorks.getPayState. If the code is "1", the view receives
     * the server message as the payment state.
     */
    public void getPayState(String id){
        addSubscribe(NetWorks.getPayState(new CommonSubscriber<PayStateBean>() {
            @Override
            public void onError(Throwable e) {
                views.onLoadFailed();
            }

            @Override
            public void onNext(PayStateBean date) {
                if(date != null && date.getCode().equalsIgnoreCase("1")){
                    views.updatePayState(date.getMessage());
                }else{
                    views.onLoadFailed();
                }
            }

            @Override
            public void onComplete() {
                views.onLoadSuccess();
            }
        },id));
    }

    /**
     * Unlike the other calls here, success is reported inside onNext after updatePrice, and
     * onComplete does nothing.
     */
    public  void getPrice(){
        addSubscribe(NetWorks.getPrice(new CommonSubscriber<PriceBean>() {
            @Override
            public void onError(Throwable e) {
                views.onLoadFailed();
            }

            @Override
            public void onNext(PriceBean date) {
                if(date != null && date.getCode() == 1){
                    views.updatePrice(date.getPrice3(),date.getTime());
                    views.onLoadSuccess();
                }else{
                    views.onLoadFailed();
                }
            }

            @Override
            public void onComplete() {
            }
        }));
    }

}
