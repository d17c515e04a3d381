/*
 * Robolectric tests that drive the consent splash, the agreement text page and MainActivity
 * through real clicks, key events and permission callbacks, then check started intents, popups,
 * toasts and view states. Each test calls TestSupport.reset() first and TestSupport.cleanup()
 * last. The private helpers at the bottom read the latest popup or the next started intent from
 * Robolectric shadows, so they have to be called right after the click that should have produced
 * it. launchLoggedIn is static and package-visible so PrivateVideoTest can reuse it to reach a
 * logged-in state.
 */
package com.player.nanjing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.player.nanjing.constant.Constant;
import com.player.nanjing.manager.BaseApplication;
import com.player.nanjing.ui.MainActivity;
import com.player.nanjing.ui.SplashActivity;
import com.player.nanjing.ui.TextWebViewActivity;
import com.player.nanjing.utils.AssetUtil;
import com.player.nanjing.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

/** Consent splash, agreement texts, MainActivity's permission flow, login/purchase prompt, back-twice-to-exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Order matters: the result arrays passed to onRequestPermissionsResult line up with this
     * array by index, first read then write.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // A fresh application object per test, used for strings, shadows and popups.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestSupport.cleanup();
    }

    @Test
    public void agreeOpensMainAndLaterLaunchesSkipTheNotice() {
        // First launch with no consent stored, so the notice container is visible.
        SplashActivity splash = TestSupport.launch(SplashActivity.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.activity_splash_all).getVisibility());
        // Agreeing must start MainActivity, finish the splash and leave the application's API
        // object built.
        splash.findViewById(R.id.activity_splash_agree).performClick();
        assertStarted(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        assertNotNull(BaseApplication.getInstance().getApi());

        // A second launch in the same test sees the consent recorded by the click above: the
        // notice stays invisible and MainActivity starts at once.
        SplashActivity again = TestSupport.launch(SplashActivity.class);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.activity_splash_all).getVisibility());
        assertStarted(again, MainActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void disagreeShowsSecondNoticeThenExitsAndSpansOpenTheTexts() {
        SplashActivity splash = TestSupport.launch(SplashActivity.class);
        TextView content = splash.findViewById(R.id.activity_splash_content);
        TextView noAgree = splash.findViewById(R.id.activity_splash_no_agree);
        // The two agreement links are checked before any disagree click.
        assertSpansOpenTexts(splash, content);

        // The first disagree only swaps in the second notice: new content, button label and title,
        // with the screen still open.
        noAgree.performClick();
        assertFalse(splash.isFinishing());
        assertEquals(app.getString(R.string.yin_si_no_agree_content), content.getText().toString());
        assertEquals("不同意并退出", noAgree.getText().toString());
        assertEquals(app.getString(R.string.yin_si_title),
                ((TextView) splash.findViewById(R.id.activity_splash_title)).getText().toString());
        // The links must still work after the text swap.
        assertSpansOpenTexts(splash, content);

        // The second disagree finishes the splash without starting any activity.
        noAgree.performClick();
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void textPageShowsTheAssetWithTheAddressColoured() {
        // The array index equals the "type" extra: type 0 shows ysxy.txt and type 1 shows
        // yhxy.txt, which matches the types the splash links send.
        String[] assets = {"ysxy.txt", "yhxy.txt"};
        for (int type = 0; type < 2; type++) {
            TextWebViewActivity page = TestSupport.launch(TextWebViewActivity.class, new Intent().putExtra("type", type));
            CharSequence text = ((TextView) page.findViewById(R.id.activity_text_web)).getText();
            assertEquals(AssetUtil.getString(assets[type], app), text.toString());
            // The page text must equal the asset text and carry exactly one clickable span, which
            // covers the contact address.
            ClickableSpan[] spans = spans((Spanned) text);
            assertEquals(1, spans.length);
            assertEquals("support@contact.example", spanText((Spanned) text, spans[0]));
        }
    }

    @Test
    public void permissionDenialIsRememberedAndGrantBuildsThePages() {
        MainActivity main = TestSupport.launch(MainActivity.class);
        View banner = main.findViewById(R.id.activity_main_permission_all);
        ViewPager pager = main.findViewById(R.id.main_vPager);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Before storage permission is granted the pager has no pages.
        assertEquals(0, pager.getAdapter().getCount());

        // The request code returned by the tip tap is passed back unchanged in both callbacks
        // below.
        ShadowActivity.PermissionsRequest request = tapPermissionTip(main);
        assertEquals(200, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Both permissions are denied, in STORAGE order.
        main.onRequestPermissionsResult(200, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, banner.getVisibility());

        // The denial is remembered: the next tap opens the settings dialog instead of asking again.
        assertSame(request, tapPermissionTip(main));
        assertEquals("需要开启权限才能使用此功能",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The grant is made on the shadow before the callback, so a permission check inside the
        // activity sees it as granted.
        shadowOf(app).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(200, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Runs posted main-looper work; the four pages exist only after that.
        TestSupport.idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void messageZeroPromptsLoginThenPurchaseAndNothingForAMember() {
        // The test server answers the price request with "88" and "365"; only "88" is checked on
        // screen.
        TestSupport.server.setPrice("88", "365");
        MainActivity guest = TestSupport.launch(MainActivity.class);
        // A guest, with no login stored, gets the login prompt.
        guest.findViewById(R.id.activity_main_more_down).performClick();
        TestSupport.idle();
        assertEquals("您好，需要微信一键登录\n请前往登录", promptText(R.id.pop_content));

        MainActivity plain = launchLoggedIn("oPlainUser", false);
        // Waits until the price answer has reached Constant.price, so the prompt can be compared
        // with "88".
        TestSupport.waitFor(() -> "88".equals(Constant.price));
        plain.findViewById(R.id.activity_main_open_vip_start).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, promptView(R.id.pop_price).getVisibility());
        assertEquals("88", promptText(R.id.pop_price_number));

        // If the member's tap showed any prompt, the latest popup would differ from this one.
        PopupWindow before = shadowOf(app).getLatestPopupWindow();
        MainActivity member = launchLoggedIn("oPaidUser", true);
        member.findViewById(R.id.activity_main_more_down).performClick();
        TestSupport.idle();
        assertSame(before, shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void twoBacksWithinTwoSecondsExit() throws Exception {
        // The static exit flag may outlive an earlier test whose looper dropped its reset message.
        java.lang.reflect.Field exit = MainActivity.class.getDeclaredField("isExit");
        exit.setAccessible(true);
        // The receiver is null because the field is static.
        exit.setBoolean(null, false);
        MainActivity main = TestSupport.launch(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first back is consumed, shows the toast and keeps the activity open.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Advancing the clock 2.1 seconds passes the two-second window, so the next back again
        // counts as a first press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        // This press falls inside the window opened by the previous one and finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /** The first 《…》 span opens the service text (type 1), the last the privacy text (type 0). */
    private static void assertSpansOpenTexts(Activity activity, TextView content) {
        // Spans are taken in text order, so index 0 is 《服务协议》 and index 1 is 《隐私政策》. substring(1,
        // 5) strips the brackets: for the six-character "《服务协议》" it gives "服务协议", which must be
        // the "title" extra.
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] spans = spans(text);
        assertEquals(2, spans.length);
        String[] names = {"《服务协议》", "《隐私政策》"};
        int[] types = {1, 0};
        for (int i = 0; i < 2; i++) {
            assertEquals(names[i], spanText(text, spans[i]));
            // onClick is called directly. assertStarted then consumes the one started intent, so
            // each click must start exactly one activity.
            spans[i].onClick(content);
            Intent intent = assertStarted(activity, TextWebViewActivity.class);
            assertEquals(types[i], intent.getIntExtra("type", -1));
            assertEquals(names[i].substring(1, 5), intent.getStringExtra("title"));
        }
    }

    private static ClickableSpan[] spans(Spanned text) {
        // getSpans does not promise text order, so the spans are sorted by start offset.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        return spans;
    }

    private static String spanText(Spanned text, Object span) {
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    private static Intent assertStarted(Activity activity, Class<?> cls) {
        // Pops the oldest started intent not yet read; if none was started, getComponent fails the
        // test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private ShadowActivity.PermissionsRequest tapPermissionTip(MainActivity main) {
        // Opens the tip popup and taps its button, which must close the popup. The last recorded
        // permission request is returned so callers can tell with assertSame whether a new request
        // was made.
        main.findViewById(R.id.activity_main_permission_start).performClick();
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        tip.getContentView().findViewById(R.id.pop_permisssion_tip).performClick();
        assertFalse(tip.isShowing());
        return shadowOf(main).getLastRequestedPermission();
    }

    private View promptView(int id) {
        // Always reads the most recent popup and requires it to be showing.
        PopupWindow prompt = shadowOf(app).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        return prompt.getContentView().findViewById(id);
    }

    private String promptText(int id) {
        return ((TextView) promptView(id)).getText().toString();
    }

    /** MainActivity replays a cached WeChat login on start: the server login runs against the stand-in. */
    static MainActivity launchLoggedIn(String openid, boolean paid) {
        // Stores a WeChat token, a 7200 expiry, the openid and a user JSON whose head image points
        // at the test server. It empties NETTOKEN, launches MainActivity, then waits until the
        // server login has filled NETTOKEN. For example, openid "oPlainUser" stores the token
        // "atoPlainUser".
        Application app = RuntimeEnvironment.getApplication();
        if (paid) {
            // The paid mark must be set before launch, since the login during launch decides
            // membership.
            TestSupport.server.markUserPaid(openid);
        }
        SharedPreferencesUtils.saveStringData(app, Constant.QQTOKEN, "at" + openid);
        SharedPreferencesUtils.saveStringData(app, Constant.EXPIRESIN, "7200");
        SharedPreferencesUtils.saveStringData(app, Constant.OPENID, openid);
        SharedPreferencesUtils.saveStringData(app, Constant.WXUSERJSON, "{\"openid\":\"" + openid
                + "\",\"unionid\":\"" + openid + "\",\"nickname\":\"微信用户\",\"headimgurl\":\""
                + TestSupport.server.getBaseUrl() + "headimg.png\"}");
        // An empty NETTOKEN is the state the wait below sees change.
        SharedPreferencesUtils.saveStringData(app, Constant.NETTOKEN, "");
        MainActivity main = TestSupport.launch(MainActivity.class);
        TestSupport.waitFor(() -> !SharedPreferencesUtils.getStringData(app, Constant.NETTOKEN, "").isEmpty());
        // Membership after login must follow the paid mark.
        assertEquals(paid, Constant.isMember);
        return main;
    }
}
