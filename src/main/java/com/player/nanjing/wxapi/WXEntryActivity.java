/*
 * Receives the callback the WeChat SDK sends after a login request, turns it into a MessageEvent
 * posted on EventBus, then closes itself. onCreate builds and registers the API and hands the
 * launching intent to handleIntent, which calls onReq or onResp on this activity. A successful
 * response is forwarded only when its state matches the uuid stored by MainActivity or
 * WetChatActivity before the request was sent.
 */
package com.player.nanjing.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.player.nanjing.R;
import com.player.nanjing.bean.MessageEvent;
import com.player.nanjing.ui.MainActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);

        api = WXAPIFactory.createWXAPI(this,APP_ID);
        api.registerApp(APP_ID);
        // Without this call neither onReq nor onResp runs for the intent that opened this
        // activity.
        api.handleIntent(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq req) {

        // Requests from WeChat are only logged and the activity is not finished.
        System.out.println("onRep");

    }

    @Override
    public void onResp(BaseResp resp) {
        MessageEvent messageEvent = new MessageEvent();
        // The raw error code becomes the event state, e.g. success (0) becomes "0".
        messageEvent.setState(""+resp.errCode);
        // Every event posted from here carries login type 2.
        messageEvent.setLoginType(2);
        System.out.println("###########onResp");

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                System.out.println("###########成功");

                // The cast assumes a successful response here is an auth response carrying state
                // and code.
                SendAuth.Resp authResp=(SendAuth.Resp) resp;

                //state与发起请求时不一致则忽略该响应
                if(authResp.state==null || (!authResp.state.equals(MainActivity.uuid)
                        && !authResp.state.equals(WetChatActivity.uuid))) {
                    // Finishes without posting an event.
                    finish();
                    return;
                }
                System.out.println("###########code received");
                messageEvent.setCode(authResp.code);
                break;

            // Cancel, like any error code not matched above, posts the event with only state and
            // login type set.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //取消登陆
                System.out.println("#########quxiao");

                break;
        }

        // Reached for every outcome except a missing or non-matching state, which finishes above.
        // Only success sets the code.
        EventBus.getDefault().post(messageEvent);
        finish();

    }
}
