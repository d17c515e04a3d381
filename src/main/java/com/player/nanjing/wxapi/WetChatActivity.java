/*
 * Shows a login button that starts WeChat authorization: on click it checks that the WeChat client
 * is installed, showing a toast if not, and otherwise sends a SendAuth request with a fresh random
 * state. The response arrives in WXEntryActivity, which compares its state with the static uuid
 * kept here.
 */
package com.player.nanjing.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.player.nanjing.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

public class WetChatActivity extends Activity implements View.OnClickListener{

    String APP_ID = "YOUR_WECHAT_APP_ID";
    private TextView login;
    private IWXAPI api;
    /**
     * Static so WXEntryActivity can read it; each click overwrites it, so only the newest request
     * from this screen matches.
     */
    public static String uuid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wetchat);

        login = findViewById(R.id.activity_wetchat_login);
        login.setOnClickListener(this);

        api = WXAPIFactory.createWXAPI(this,APP_ID);
        api.registerApp(APP_ID);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.activity_wetchat_login) {
            //发起登录微信

            if(!api.isWXAppInstalled()) {
                //提醒用户没有安装微信
                Toast.makeText(this,"未安装微信客户端，请先下载",Toast.LENGTH_LONG).show();
                return;
            } else {
                //发送登录授权消息到微信

                uuid = UUID.randomUUID().toString();

                final SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope asks WeChat for permission to read the user's profile.
                req.scope = "snsapi_userinfo";
                req.state = uuid;
                System.out.println("state: "+uuid);

                // The returned flag says whether the request was handed to WeChat, not whether the
                // user approved; the outcome comes back through WXEntryActivity.
                boolean sendReq = api.sendReq(req);
                System.out.println("#############sendReq:"+sendReq);
            }

        }
    }
}
