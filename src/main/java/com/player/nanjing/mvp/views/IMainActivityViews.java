package com.player.nanjing.mvp.views;

import android.graphics.Bitmap;

import com.player.nanjing.bean.PayBean;
import com.player.nanjing.bean.WXBean;

public interface IMainActivityViews extends BaseView {

    void updatePrice(String vip, String superp);

    void showAd(boolean isshow);

    void updateUnion(String uid);

    void updateHeaderImg(Bitmap bitmap);

    void updateWXName(String name);

    void updateWXLoginInfo(WXBean bean);

    void updatePay(PayBean.Data data);

    void updatePayState(String state);

    void onLoadSuccess();

    void onLoadFailed();

    /**
     * The JS-SDK signature fields and the token arrive together in one call, in this order.
     */
    void updateNetToken(String jssdk_version, String jssdk_ts, String jssdk_appId, String jssdk_nonceStr, String jssdk_signature, String token);
}
