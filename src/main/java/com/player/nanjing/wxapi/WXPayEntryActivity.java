/*
 * Activity that receives the result the WeChat SDK sends through its launch intent. onCreate
 * creates and registers the IWXAPI, then handleIntent dispatches the intent to onReq or onResp on
 * this same object. onResp wraps the error code in a MessageEvent for EventBus subscribers and
 * closes the screen.
 */
package com.player.nanjing.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.player.nanjing.R;
import com.player.nanjing.bean.MessageEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives WeChat's pay results and finishes after posting them as an event.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * The same ID is used to create the API and to register it.
     */
    String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);

        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.registerApp(APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests are only printed; nothing else happens.
        System.out.println("onRep");
    }

    @Override
    public void onResp(BaseResp resp) {
        MessageEvent messageEvent = new MessageEvent();
        // The error code as text, so ERR_OK gives "0"; loginType 1 marks a pay result.
        messageEvent.setState("" + resp.errCode);
        messageEvent.setLoginType(1);
        System.out.println("###########pay onResp:" + resp.errCode);
        EventBus.getDefault().post(messageEvent);
        // Closes right after posting, so the screen does not stay on top.
        finish();
    }
}
