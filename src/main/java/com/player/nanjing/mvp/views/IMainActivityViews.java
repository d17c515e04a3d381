/*
 * Callbacks for a screen that receives prices, ad visibility, a union id, a header bitmap, a name,
 * WXBean login info, payment data and state, a token bundle, and load success or failure.
 */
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
     * All six values are plain strings, so only the argument order tells them apart and callers
     * must keep it.
     */
    void updateNetToken(String token, String member, String module, String end, String userName, String uid);
}
