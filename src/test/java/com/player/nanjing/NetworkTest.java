/*
 * Calls the presenters directly with one recording Views object and checks what they report back,
 * in order and on which thread. Each view callback except updateHeaderImg appends a "name args"
 * string to Views.calls; every callback notes whether it ran off the main looper. await(n) blocks
 * until n calls are recorded and then fails if any came off the main thread, so the tests'
 * expected lists are complete call sequences. A separate test checks that HttpUtils delivers its
 * failure callbacks on the main thread.
 */
package com.player.nanjing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.player.nanjing.bean.PayBean;
import com.player.nanjing.bean.WXBean;
import com.player.nanjing.constant.Constant;
import com.player.nanjing.mvp.presenter.MainActivityPresenter;
import com.player.nanjing.mvp.presenter.NetworkAcitivityPersenter;
import com.player.nanjing.mvp.presenter.PrivateVideoActivityPersenter;
import com.player.nanjing.mvp.views.IMainActivityViews;
import com.player.nanjing.mvp.views.INetworkAcitivityViews;
import com.player.nanjing.mvp.views.IPrivateVideoActivityViews;
import com.player.nanjing.network.OkHttp3Utils;
import com.player.nanjing.utils.HttpUtils;
import com.player.nanjing.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The server calls through the presenters as the screens make them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance per test, so each test starts with an empty recorder.
     */
    private final Views mViews = new Views();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        TestSupport.cleanup();
    }

    @Test
    public void adFlagReachesBothScreens() throws Exception {
        TestSupport.server.setShowAd(true);
        // Each presenter reports exactly one showAd, so two calls are awaited.
        new MainActivityPresenter(mContext, mViews).getShowAd();
        new NetworkAcitivityPersenter(mContext, mViews).getShowAd();
        await(2);
        assertEquals("[showAd true, showAd true]", mViews.calls.toString());

        // The answer is cached for five seconds; a later start asks again.
        OkHttp3Utils.getOkHttpClient().cache().evictAll();
        mViews.calls.clear();
        TestSupport.server.setShowAd(false);
        new MainActivityPresenter(mContext, mViews).getShowAd();
        new NetworkAcitivityPersenter(mContext, mViews).getShowAd();
        await(2);
        assertEquals("[showAd false, showAd false]", mViews.calls.toString());
    }

    @Test
    public void priceReachesMainAndPrivateScreens() {
        TestSupport.server.setPrice("88", "180");
        // Main's request is awaited first so the recorded order is fixed: updatePrice then
        // onLoadSuccess for each presenter.
        new MainActivityPresenter(mContext, mViews).getPrice();
        await(2);
        new PrivateVideoActivityPersenter(mContext, mViews).getPrice();
        await(4);
        assertEquals("[updatePrice 88 180, onLoadSuccess, updatePrice 88 180, onLoadSuccess]", mViews.calls.toString());
    }

    @Test
    public void weChatSignInThenServerLoginGivesUnpaidGroup() {
        MainActivityPresenter presenter = new MainActivityPresenter(mContext, mViews);
        // The code exchange delivers a WXBean through updateWXLoginInfo; its token and openid feed
        // the user-info call.
        presenter.getWeiXinInfo(mContext, "code-net");
        await(2);
        WXBean wx = mViews.wx;
        assertTrue(wx.getAccess_token().length() > 0);
        presenter.getWeiXinUserInfo(mContext, wx.getAccess_token(), wx.getOpenid());
        await(5);
        // updateHeaderImg records no call, so the image is waited for separately, and call indexes
        // do not depend on when it arrives.
        TestSupport.waitFor(() -> mViews.header != null);
        assertTrue(mViews.calls.get(2).startsWith("updateWXName 微信用户"));
        assertEquals("updateUnion " + wx.getOpenid(), mViews.calls.get(3));
        assertTrue(SharedPreferencesUtils.getStringData(mContext, Constant.WXUSERJSON, "").contains(wx.getOpenid()));

        mViews.calls.clear();
        presenter.getNetToken(wx.getUnionid(), "alice");
        await(2);
        // Expects a 32-character word token, group "15", the given name and a numeric uid; the
        // actual call text is the failure message.
        assertTrue(mViews.calls.get(0), mViews.calls.get(0).matches("updateNetToken \\w{32} 15 alice \\d+"));
        assertEquals("onLoadSuccess", mViews.calls.get(1));
    }

    @Test
    public void refusedOrFailedCallsEndInLoadFailed() {
        MainActivityPresenter presenter = new MainActivityPresenter(mContext, mViews);
        // A stored token the server never issued: the server answers code "0".
        SharedPreferencesUtils.saveStringData(mContext, Constant.NETTOKEN, "stale-token");
        // With the stale token the pay call reports onLoadFailed and then onLoadSuccess.
        presenter.getPay("10", "6", "年费会员");
        await(2);
        assertEquals("[onLoadFailed, onLoadSuccess]", mViews.calls.toString());

        // Offline: WeChat's token call is not made; Retrofit calls find no cached answer.
        mViews.calls.clear();
        // A null active network makes the device offline to the presenters.
        shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        presenter.getWeiXinInfo(mContext, "code-offline");
        presenter.getPrice();
        await(2);
        // getShowAd starts only after both failures are recorded, so its showAd false is third in
        // the list.
        presenter.getShowAd();
        await(3);
        assertEquals("[onLoadFailed, onLoadFailed, showAd false]", mViews.calls.toString());
        assertFalse(mViews.offMain);
    }

    @Test
    public void httpUtilsAnswersFailuresOnTheMainThread() throws Exception {
        int port;
        // Binding port 0 takes a free port and closing it leaves nothing listening, so the GET
        // fails to connect and reports -1.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        List<String> codes = new ArrayList<>();
        HttpUtils.StringCallback callback = new HttpUtils.StringCallback() {
            @Override
            public void onSuccess(String result) {
                codes.add("ok " + onMain());
            }

            @Override
            public void onFaileure(int errCode, Exception e) {
                codes.add(errCode + " " + onMain());
            }
        };
        HttpUtils.doHttpReqeust("GET", "http://127.0.0.1:" + port + "/", new HashMap<>(), callback);
        TestSupport.waitFor(() -> codes.size() == 1);
        // A path the test server does not serve answers 404.
        HttpUtils.doHttpReqeust("POST", TestSupport.server.getBaseUrl() + "missing", new HashMap<>(), callback);
        TestSupport.waitFor(() -> codes.size() == 2);
        // Each entry is the code, or "ok", followed by whether the callback ran on the main
        // looper.
        assertEquals("[-1 true, 404 true]", codes.toString());
    }

    private void await(int calls) {
        // Requires at least, not exactly, the given number of calls.
        TestSupport.waitFor(() -> mViews.calls.size() >= calls);
        assertFalse("a view was called off the main thread", mViews.offMain);
    }

    private static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Records the calls the presenters make on their screens, and whether any came off the main thread. */
    private class Views implements IMainActivityViews, IPrivateVideoActivityViews, INetworkAcitivityViews {
        /**
         * Every recorded call is a "name args" string, in arrival order.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Sticky: once any callback runs off the main thread it stays true for the rest of the
         * test.
         */
        boolean offMain;
        WXBean wx;
        Bitmap header;

        private void record(String call) {
            offMain |= !onMain();
            calls.add(call);
        }

        @Override
        public Context getViewContext() {
            return mContext;
        }

        @Override
        public void updatePrice(String vip, String superp) {
            record("updatePrice " + vip + " " + superp);
        }

        @Override
        public void showAd(boolean isShow) {
            record("showAd " + isShow);
        }

        @Override
        public void updateUnion(String uid) {
            record("updateUnion " + uid);
        }

        @Override
        public void updateHeaderImg(Bitmap bitmap) {
            // Only the thread is checked here; the bitmap is kept for waitFor in the sign-in test.
            offMain |= !onMain();
            header = bitmap;
        }

        @Override
        public void updateWXName(String name) {
            record("updateWXName " + name);
        }

        @Override
        public void updateWXLoginInfo(WXBean bean) {
            wx = bean;
            record("updateWXLoginInfo");
        }

        @Override
        public void updatePay(PayBean.Data data) {
            record("updatePay");
        }

        @Override
        public void updatePayState(String state) {
            record("updatePayState " + state);
        }

        @Override
        public void onLoadSuccess() {
            record("onLoadSuccess");
        }

        @Override
        public void onLoadFailed() {
            record("onLoadFailed");
        }

        @Override
        public void updateNetToken(String token, String group, String credits, String expiry, String name, String uid) {
            // credits and expiry are left out, so the regex in the sign-in test does not depend on
            // them.
            record("updateNetToken " + token + " " + group + " " + name + " " + uid);
        }
    }
}
