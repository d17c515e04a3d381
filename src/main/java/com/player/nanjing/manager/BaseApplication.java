/*
 * Application subclass that holds process-wide state: a static application context, a singleton
 * handle, and shared fields that screens set and read. init starts GDTAdSdk, creates files through
 * FileUtil, then registers with the WeChat SDK and listens for its refresh broadcast. onCreate
 * must have run first, because each of these steps uses the stored context. The remaining shared
 * values are plain fields with getters and setters.
 */
package com.player.nanjing.manager;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.player.nanjing.bean.Video;
import com.player.nanjing.constant.Constant;
import com.player.nanjing.utils.FileUtil;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.List;

/**
 * Application管理类，用来管理activity 获取上下文信息
 */
public class BaseApplication extends Application {
    /**
     * Set in onCreate, so getContext returns null before that.
     */
    private static Context mContext;
    private int count;

    private  IWXAPI api;
    private WechatBroadcastReceiver receiver;
    private static BaseApplication application;
    private List<Video> videos;
    /**
     * Activities stored here stay reachable until they are replaced or set to null.
     */
    private Activity activity;
    private int flag;

    private Activity activity1;
    private int full;
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        application = this;
    }

    /**
     * Returns the instance stored by onCreate. If it is called before onCreate, it builds a bare
     * object with new, and that object has no base context.
     */
    public static BaseApplication getInstance(){
        if(null == application){
            application = new BaseApplication();
        }
        return application;
    }

    public IWXAPI getApi() {
        return api;
    }

    public void init(){
        System.out.println("@@@@@@@@@@@@@init");
        // If creatNewFile throws IOException, registerReceiver is skipped, so api stays null and
        // getApi returns null.
        try {
            GDTAdSdk.init(getContext(), Constant.appId);
            FileUtil.creatNewFile(mContext);
            registerReceiver();//注册回调
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void registerReceiver(){
        // api is created and registered before the receiver exists, because the receiver's
        // onReceive calls api again.
        api = WXAPIFactory.createWXAPI(mContext, null,true);
        api.registerApp(Constant.APP_ID);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        receiver = new WechatBroadcastReceiver();
        registerReceiver(receiver, intentFilter);
    }


    /**
     * On the refresh broadcast it registers the app id again and logs whether that succeeded.
     */
    class WechatBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean flag = api.registerApp(Constant.APP_ID);
            Log.i("","==========flag:"+flag);
        }
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public void unRegisterReceiver(){
        // Setting the field to null makes a second call do nothing instead of unregistering twice.
        if(null != receiver){
            this.unregisterReceiver(receiver);
            receiver = null;
        }
    }
    /**
     * 获取上下文信息
     * @return
     */
    public static Context getContext() {
        return mContext;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public Activity getActivity1() {
        return activity1;
    }

    public void setActivity1(Activity activity1) {
        this.activity1 = activity1;
    }

    public int getFull() {
        return full;
    }

    public void setFull(int full) {
        this.full = full;
    }
}
