/*
 * Tests the WeChat flows by playing WeChat's part: each test builds MainActivity, then launches
 * WXEntryActivity or WXPayEntryActivity and hands it a hand-built SendAuth.Resp or PayResp, as the
 * SDK would. The app's follow-up HTTP calls reach the loopback BackendServer, so the tests wait on
 * the main looper until the UI shows the result. Login state is read back through
 * SharedPreferencesUtils, Constant's static flags, toasts and the texts of MainActivity's views.
 * MainActivity is held in mMain rather than in TestSupport's list, so tearDown destroys it
 * separately.
 */
package com.player.nanjing;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.player.nanjing.bean.WXUserBean;
import com.player.nanjing.constant.Constant;
import com.player.nanjing.manager.BaseApplication;
import com.player.nanjing.ui.MainActivity;
import com.player.nanjing.ui.YinSiActivity;
import com.player.nanjing.utils.SharedPreferencesUtils;
import com.player.nanjing.wxapi.WXEntryActivity;
import com.player.nanjing.wxapi.WXPayEntryActivity;
import com.player.nanjing.wxapi.WetChatActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.UUID;

/**
 * WeChat login, logout, account cancellation and the VIP payment. WeChat is not installed under
 * Robolectric, so the tests play its part by handing WXEntryActivity / WXPayEntryActivity a response.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    /**
     * The keys a login fills and a logout clears: assertLoggedIn needs each one non-empty and
     * assertLoggedOut needs each one empty.
     */
    private static final String[] STORED = {Constant.QQTOKEN, Constant.EXPIRESIN, Constant.OPENID, Constant.NETTOKEN};
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Built by launchMain outside TestSupport.launch, so TestSupport.cleanup never sees it; tests
     * use it to stop, restart or destroy MainActivity, and tearDown destroys it if still alive.
     */
    private ActivityController<MainActivity> mMain;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so ad flag, price, membership flags and the HTTP cache start the
        // same each time.
        TestSupport.reset();
        // Storage permissions are granted up front, so MainActivity's setup needs no permission
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        BaseApplication.getInstance().init();
    }

    @After
    public void tearDown() {
        // A test may already have destroyed this controller itself, and destroying it twice is
        // avoided by the isDestroyed check.
        if (mMain != null && !mMain.get().isDestroyed()) {
            mMain.pause().stop().destroy();
        }
        TestSupport.cleanup();
    }

    @Test
    public void loginResponsesFromWeChat() {
        MainActivity main = launchMain();
        // Before any login, a long click on the header only toasts that a login is needed, and the
        // exit button tries a WeChat login, which fails because WeChat is missing.
        main.findViewById(R.id.activity_main_header).performLongClick();
        assertEquals("请登录后复制", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.activity_main_exit).performClick();
        assertEquals("未安装微信客户端，请先下载", ShadowToast.getTextOfLatestToast());
        // The auth response's state is checked against this value, so setting it lets the later
        // responses count as answers to MainActivity's request.
        MainActivity.uuid = UUID.randomUUID().toString();

        // A response whose state matches nothing still finishes the entry activity and leaves the
        // user a guest.
        assertTrue(authResp(BaseResp.ErrCode.ERR_OK, "another-state", "code-x").isFinishing());
        // A cancel with the right state only toasts; the name stays the guest greeting.
        authResp(BaseResp.ErrCode.ERR_USER_CANCEL, MainActivity.uuid, null);
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        assertEquals("Hi,游客", text(main, R.id.activity_main_name));

        assertTrue(authResp(BaseResp.ErrCode.ERR_OK, MainActivity.uuid, "code-main").isFinishing());
        TestSupport.waitFor(() -> text(main, R.id.activity_main_name).contains("(普通用户)"));
        String json = SharedPreferencesUtils.getStringData(mContext, Constant.WXUSERJSON, "");
        String nickname = new Gson().fromJson(json, WXUserBean.class).getNickname();
        assertTrue(text(main, R.id.activity_main_name).startsWith(nickname + "(普通用户)\n时间:"));
        assertLoggedIn(main);

        main.findViewById(R.id.activity_main_header).performLongClick();
        assertEquals("用户ID复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().matches("\\d+"));
    }

    @Test
    public void loginFromWeChatScreenServesLaterStarts() {
        MainActivity main = launchMain();
        // This time the state matches the WeChat screen's uuid, not MainActivity's.
        WetChatActivity.uuid = UUID.randomUUID().toString();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Everything printed during the login is captured so the token can be searched for
        // afterwards; the finally puts System.out back even if the wait times out.
        System.setOut(new PrintStream(printed, true));
        try {
            assertTrue(authResp(BaseResp.ErrCode.ERR_OK, WetChatActivity.uuid, "code-wet").isFinishing());
            TestSupport.waitFor(() -> text(main, R.id.activity_main_name).contains("(普通用户)"));
        } finally {
            System.setOut(out);
        }
        // The server's token is not printed with the response body.
        assertFalse(printed.toString().contains(SharedPreferencesUtils.getStringData(mContext, Constant.NETTOKEN, "")));
        String json = SharedPreferencesUtils.getStringData(mContext, Constant.WXUSERJSON, "");
        String nickname = new Gson().fromJson(json, WXUserBean.class).getNickname();

        // A start without a cached profile fetches it with the cached token and open id.
        mMain.pause().stop().destroy();
        // With no cached profile the next start must fetch it again from the stored token and open
        // id.
        SharedPreferencesUtils.saveStringData(mContext, Constant.WXUSERJSON, "");
        MainActivity again = launchMain();
        TestSupport.waitFor(() -> text(again, R.id.activity_main_name).startsWith(nickname + "(普通用户)"));

        // An expired token's error answer is not cached as the profile.
        mMain.pause().stop().destroy();
        SharedPreferencesUtils.saveStringData(mContext, Constant.WXUSERJSON, "");
        SharedPreferencesUtils.saveStringData(mContext, Constant.QQTOKEN, "at-expired");
        launchMain();
        TestSupport.waitFor(() -> ShadowToast.showedToast("网络开小差,请检查网络"));
        // The profile stays empty instead of holding the error JSON.
        assertEquals("", SharedPreferencesUtils.getStringData(mContext, Constant.WXUSERJSON, ""));
    }

    @Test
    public void cachedProfileLogsInOnStartAndLogoutClearsIt() {
        MainActivity main = launchCachedLogin();

        main.findViewById(R.id.activity_main_exit).performClick();
        assertLoggedOut(main);
        // The private-video page asks for a purchase: without a login it is refused.
        main.findViewById(R.id.activity_main_file_private_video).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        // The purchase page is not started; its result with pop_type 0 is fed straight back to
        // MainActivity.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("pop_type", 0));
        assertEquals("请先微信登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellationPageLogsOutOnReturn() {
        MainActivity main = launchCachedLogin();
        main.findViewById(R.id.activity_main_zx).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // MainActivity is paused and stopped as it would be under the new page, so it can be
        // restarted later.
        mMain.pause().stop();

        YinSiActivity page = TestSupport.launch(YinSiActivity.class, intent);
        assertEquals("注销账号", text(page, R.id.activity_yin_si_title));
        WebView web = page.findViewById(R.id.activity_yin_si_webview);
        // The cancellation page's WebView must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        View agree = page.findViewById(R.id.activity_yin_si_agree);
        assertEquals(View.VISIBLE, agree.getVisibility());
        agree.performClick();
        // Agreeing sets the static cancellation flag and closes the page; the logout itself only
        // shows once MainActivity comes back.
        assertTrue(Constant.isZx);
        assertTrue(page.isFinishing());

        // Returning to MainActivity through restart, start and resume is what the logout check
        // depends on.
        mMain.restart().start().resume();
        TestSupport.idle();
        assertLoggedOut(main);
    }

    @Test
    public void payResultRunsThePayStateCheck() {
        MainActivity main = launchCachedLogin();
        main.findViewById(R.id.activity_main_open_vip_start).performClick();
        TestSupport.idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_confirm).performClick();
        // The order reaches the WeChat SDK (which, with WeChat missing, logs that it could not send it).
        TestSupport.waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(item -> item.msg.startsWith("sendReq")));

        payResp();
        TestSupport.waitFor(() -> ShadowToast.showedToast("支付失败"));

        // Marking the order paid also marks the user who placed it, so the next login reports the
        // member group.
        TestSupport.server.markOrderPaid(TestSupport.server.getLastOrderNo());
        payResp();
        TestSupport.waitFor(() -> ShadowToast.showedToast("支付成功"));
        // A paid order logs in again to fetch the new member state: the user is now a member.
        TestSupport.waitFor(() -> text(main, R.id.activity_main_name).contains("(会员用户)"));
        assertTrue(Constant.isMember);
    }

    private MainActivity launchMain() {
        // setup() creates, starts, resumes and shows the activity; idling then runs what its start
        // posted.
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        return mMain.get();
    }

    /** Starts MainActivity with a profile cached by an earlier login; it logs in on start. */
    private MainActivity launchCachedLogin() {
        SharedPreferencesUtils.saveStringData(mContext, Constant.QQTOKEN, "at-cached");
        SharedPreferencesUtils.saveStringData(mContext, Constant.EXPIRESIN, "7200");
        SharedPreferencesUtils.saveStringData(mContext, Constant.OPENID, "u-cached");
        SharedPreferencesUtils.saveStringData(mContext, Constant.WXUSERJSON, "{\"openid\":\"o-cached\",\"nickname\":\"缓存用户\","
                + "\"headimgurl\":\"" + TestSupport.server.getBaseUrl() + "headimg.png\"}");
        MainActivity main = launchMain();
        // Even with a cached profile the app logs in to the backend on start, which finishes on
        // another thread.
        TestSupport.waitFor(() -> text(main, R.id.activity_main_name).startsWith("缓存用户(普通用户)"));
        assertLoggedIn(main);
        return main;
    }

    private void assertLoggedIn(MainActivity main) {
        for (String key : STORED) {
            assertFalse(key, SharedPreferencesUtils.getStringData(mContext, key, "").isEmpty());
        }
        assertEquals("退出登录", text(main, R.id.activity_main_exit));
        assertFalse(Constant.isMember);
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_main_open_vip_all).getVisibility());
    }

    private void assertLoggedOut(MainActivity main) {
        for (String key : STORED) {
            assertEquals(key, "", SharedPreferencesUtils.getStringData(mContext, key, ""));
        }
        assertEquals("Hi,游客", text(main, R.id.activity_main_name));
        assertEquals("微信登录", text(main, R.id.activity_main_exit));
    }

    /** WeChat answers a login request: it starts WXEntryActivity, which gets the response. */
    private Activity authResp(int errCode, String state, String code) {
        // The entry activity is started first, as WeChat would start it, and onResp is then called
        // on it directly.
        WXEntryActivity wx = TestSupport.launch(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.state = state;
        resp.code = code;
        wx.onResp(resp);
        // Runs what onResp posted to the main looper before the caller checks finishing or toasts.
        TestSupport.idle();
        return wx;
    }

    /** WeChat answers a pay request with success; only the pay-state check decides. */
    private void payResp() {
        WXPayEntryActivity pay = TestSupport.launch(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        pay.onResp(resp);
        TestSupport.idle();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is absent.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
