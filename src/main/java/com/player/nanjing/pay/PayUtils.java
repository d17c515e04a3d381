/*
 * Starts a WeChat payment. pay copies seven signed fields of an order reply into a PayReq and
 * sends it through the app-wide WeChat API object. The outcome does not return here; it arrives
 * later as an event.
 */
package com.player.nanjing.pay;

import android.content.Context;

import com.player.nanjing.bean.PayBean;
import com.player.nanjing.manager.BaseApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 支付: type 1 为微信支付, 结果由 WXPayEntryActivity 以事件发回
 */
public class PayUtils {
    private static PayUtils mInstance;

    public static PayUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PayUtils();
        }
        return mInstance;
    }

    public static void pay(int type, PayBean.Data data) {
        // Only type 1 is handled; any other type returns without doing anything.
        if (type == 1) {
            PayReq req = new PayReq();
            req.appId = data.getAppid();
            req.partnerId = data.getPartnerid();
            req.prepayId = data.getPrepayid();
            req.packageValue = data.getPackageValue();
            req.nonceStr = data.getNoncestr();
            req.timeStamp = data.getTimestamp();
            req.sign = data.getSign();
            // The boolean only reports whether the request was sent. The payment result comes back
            // separately.
            boolean sendReq = BaseApplication.getInstance().getApi().sendReq(req);
            System.out.println("#############pay sendReq:" + sendReq);
        }
    }
}
