/*
 * Tests the PIN pad, hiding and unhiding files, deleting entries and the login or purchase prompt
 * of PrivateVideoActivity, with SelectVideoActivity as the picker. setUp grants storage permission
 * and places a.mp4 and b.mkv (three bytes each) in DCIM/cam.roll under a temporary root, which is
 * given to TestSupport.media. Most tests log in through MainScreenTest.launchLoggedIn and open the
 * screen through openPrivate, which waits for the price request to finish. The popup helpers
 * always act on the latest popup, so they must follow the tap that opened it.
 */
package com.player.nanjing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.player.nanjing.bean.Video;
import com.player.nanjing.constant.Constant;
import com.player.nanjing.mvp.presenter.PrivateVideoActivityPersenter;
import com.player.nanjing.mvp.views.IPrivateVideoActivityViews;
import com.player.nanjing.ui.MainActivity;
import com.player.nanjing.ui.PrivateVideoActivity;
import com.player.nanjing.ui.SelectVideoActivity;
import com.player.nanjing.ui.widget.PwdEditText;
import com.player.nanjing.utils.PrivateVideoSp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** PrivateVideoActivity and SelectVideoActivity: the PIN, hiding, unhiding, deleting, and the purchase check. */
@RunWith(RobolectricTestRunner.class)
public class PrivateVideoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Hidden files are expected in this same folder with their extension removed, e.g. a.mp4
     * becomes "a".
     */
    private File folder;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A folder path with a dot in it: hiding must keep each file in its folder.
        folder = tmp.newFolder("DCIM", "cam.roll");
        Files.write(new File(folder, "a.mp4").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(folder, "b.mkv").toPath(), new byte[]{4, 5, 6});
        TestSupport.media(tmp.getRoot());
    }

    @After
    public void tearDown() {
        TestSupport.cleanup();
    }

    @Test
    public void pinIsAskedTwiceThenEnteredAndResetDropsAHalfSetPin() {
        // A paid login, so the screen shows no purchase prompt.
        MainScreenTest.launchLoggedIn("oPinMember", true);
        PrivateVideoActivity screen = openPrivate();
        PwdEditText pwd = screen.findViewById(R.id.activity_private_video_pwd);
        TextView title = screen.findViewById(R.id.activity_private_video_pwd_title);
        View reset = screen.findViewById(R.id.activity_private_video_pwd_reset);
        assertEquals("请设置密码", title.getText().toString());
        // Each four-digit entry is processed as it is set: with no PIN stored, the first entry
        // moves the title to confirmation.
        pwd.setText("5555");
        assertEquals("再次确认密码", title.getText().toString());
        // With no PIN stored the reset link shows; it drops the first entry awaiting confirmation.
        assertEquals(View.VISIBLE, reset.getVisibility());
        reset.performClick();
        assertEquals("请设置密码", title.getText().toString());

        // 1234 then 5555 do not match: the toast shows and the pad stays. The next matching entry
        // of 1234 opens the list.
        pwd.setText("1234");
        assertEquals("再次确认密码", title.getText().toString());
        pwd.setText("5555");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(listShown(screen));
        pwd.setText("1234");
        assertTrue(listShown(screen));

        ShadowToast.reset();
        // Reopening after the PIN is saved asks for it directly; a wrong PIN clears the field and
        // keeps the list hidden.
        screen = openPrivate();
        pwd = screen.findViewById(R.id.activity_private_video_pwd);
        assertEquals("请输入PIN码", ((TextView) screen.findViewById(R.id.activity_private_video_pwd_title)).getText().toString());
        pwd.setText("9999");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", pwd.getText().toString());
        assertFalse(listShown(screen));
        pwd.setText("1234");
        assertTrue(listShown(screen));
    }

    @Test
    public void hiddenVideosAreListedUnhiddenAndDeleted() {
        MainScreenTest.launchLoggedIn("oHideMember", true);
        // Storing the PIN first makes the screen start in PIN-entry mode.
        PrivateVideoSp.savePwd("1234");
        PrivateVideoActivity screen = openPrivate();
        ((PwdEditText) screen.findViewById(R.id.activity_private_video_pwd)).setText("1234");
        ListView list = screen.findViewById(R.id.activity_private_video_videos);
        assertTrue(listShown(screen));

        screen.findViewById(R.id.activity_private_video_add).performClick();
        // The add button starts the picker for a result; the same intent is used to launch the
        // picker and later to return its result.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectVideoActivity select = TestSupport.launch(SelectVideoActivity.class, pick);
        ListView menu = select.findViewById(R.id.activity_select_local_menu);
        // One folder in the menu; tapping it lists both files, and tapping each row selects it.
        TestSupport.waitFor(() -> menu.getAdapter().getCount() == 1);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ListView rows = select.findViewById(R.id.activity_select_local_listview);
        assertEquals(2, rows.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
        }
        assertEquals("2", ((TextView) select.findViewById(R.id.activity_select_count)).getText().toString());
        select.findViewById(R.id.activity_select_save).performClick();
        assertTrue(select.isFinishing());
        // Saving finishes the picker with result 200 after both files are renamed in place without
        // their extensions.
        assertEquals(200, shadowOf(select).getResultCode());
        assertTrue(new File(folder, "a").isFile() && new File(folder, "b").isFile());
        assertFalse(new File(folder, "a.mp4").exists() || new File(folder, "b.mkv").exists());
        // The list is kept in the app's own external folder, which needs no storage permission.
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "private_video.txt").length() > 0);

        // Feeding the result back makes the screen reload its list with both hidden videos.
        shadowOf(screen).receiveResult(pick, 200, new Intent());
        assertEquals(2, list.getAdapter().getCount());

        // The row popup's title is the original name, e.g. "a.mp4"; the text before the first dot,
        // "a", is the hidden file's name.
        String shown = openRowMenu(list, 0).getText().toString();
        popupView(R.id.popwindow_private_video_unlock).performClick();
        File restored = new File(folder, shown);
        assertTrue(restored.isFile());
        assertFalse(new File(folder, shown.substring(0, shown.indexOf('.'))).exists());
        // Unlocking renames the file back and passes its path to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(restored.getPath()));
        assertEquals(1, list.getAdapter().getCount());

        String other = openRowMenu(list, 0).getText().toString();
        // Deleting removes the hidden file and the stored entry, leaving an empty list.
        popupView(R.id.popwindow_private_video_delete).performClick();
        assertFalse(new File(folder, other.substring(0, other.indexOf('.'))).exists());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, PrivateVideoSp.getAllVideo().getVideos().size());
    }

    @Test
    public void purchaseCheckPromptsLoginThenPurchaseAndConfirmReturnsItsType() {
        TestSupport.server.setPrice("88", "365");
        MainActivity main = TestSupport.launch(MainActivity.class);
        // The private-video entry in MainActivity starts the screen for a result with request code
        // 1001.
        main.findViewById(R.id.activity_main_file_private_video).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        PrivateVideoActivity guest = openPrivate(started.intent);
        assertEquals("您好，需要微信一键登录\n请前往登录", promptText(R.id.pop_content));
        // Confirming the guest's login prompt returns pop_type 1.
        assertConfirmReturns(guest, 1);
        // MainActivity opens its drawer, where the login button is.
        shadowOf(main).receiveResult(started.intent, shadowOf(guest).getResultCode(), shadowOf(guest).getResultIntent());
        // The drawer slides open as frames pass and the window is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = main.getWindow().getDecorView();
        // Drawing the decor view into a bitmap makes the drawer's pending layout take effect
        // before it is checked.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerVisible(Gravity.LEFT));

        // A logged-in non-member gets the purchase prompt with the server price; confirming it
        // returns pop_type 0.
        MainScreenTest.launchLoggedIn("oPlainBuyer", false);
        PrivateVideoActivity buyer = openPrivate(new Intent());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.da_shang_content), promptText(R.id.pop_content));
        assertEquals("88", promptText(R.id.pop_price_number));
        assertConfirmReturns(buyer, 0);
    }

    @Test
    public void hidingLeavesAFileWhoseNameWithoutExtensionIsTaken() throws Exception {
        // "a" is a folder beside a.mp4; b.mkv and b.avi both lose their extension to "b".
        new File(folder, "a").mkdir();
        Files.write(new File(folder, "b.avi").toPath(), new byte[]{7});
        List<Video> videos = new ArrayList<>();
        for (String name : new String[]{"a.mp4", "b.mkv", "b.avi"}) {
            Video video = new Video();
            video.setPath(new File(folder, name).getPath());
            video.setMimeType("video/mp4");
            videos.add(video);
        }
        // saveVideo writes each Video's private path. a.mp4 keeps its own path because "a" is
        // already a folder. b.mkv becomes "b" with its three bytes. b.avi keeps its path because
        // "b" is then taken.
        PrivateVideoSp.saveVideo(videos);
        assertEquals(videos.get(0).getPath(), videos.get(0).getPrivatePath());
        assertEquals(new File(folder, "b").getPath(), videos.get(1).getPrivatePath());
        assertEquals(3, new File(folder, "b").length());
        assertEquals(videos.get(2).getPath(), videos.get(2).getPrivatePath());
    }

    @Test
    public void priceReplyWithAnotherCodeIsOnlyAFailure() {
        // A reply code other than the success code must give only onLoadFailed: no price update
        // and no success call.
        TestSupport.server.setPriceCode(0);
        List<String> calls = new ArrayList<>();
        new PrivateVideoActivityPersenter(RuntimeEnvironment.getApplication(), new IPrivateVideoActivityViews() {
            public void updatePrice(String vip, String superp) {
                calls.add("price");
            }

            public void onLoadSuccess() {
                calls.add("success");
            }

            public void onLoadFailed() {
                calls.add("failed");
            }

            public Context getViewContext() {
                return null;
            }
        }).getPrice();
        TestSupport.waitFor(() -> !calls.isEmpty());
        assertEquals(Arrays.asList("failed"), calls);
    }

    private PrivateVideoActivity openPrivate() {
        return openPrivate(new Intent());
    }

    /** Launches the screen and waits for its price request; a member sees no prompt. */
    private PrivateVideoActivity openPrivate(Intent intent) {
        // Taken before launch, so a member's launch can be checked for showing no new popup.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        PrivateVideoActivity screen = TestSupport.launch(PrivateVideoActivity.class, intent);
        // The latest dialog right after launch is the screen's progress dialog; it closes when the
        // price request ends.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !progress.isShowing());
        if (Constant.isMember) {
            assertSame(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        }
        return screen;
    }

    private static boolean listShown(Activity screen) {
        // The list counts as shown only when it is visible and the PIN pad is INVISIBLE, not GONE.
        return screen.findViewById(R.id.activity_private_video_videos).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.activity_private_video_pwd_all).getVisibility() == View.INVISIBLE;
    }

    /** Taps the row's menu icon; returns the row popup's title (the video's file name). */
    private static TextView openRowMenu(ListView list, int position) {
        // getView with a null convertView builds a fresh row; tapping its menu icon opens the row
        // popup.
        list.getAdapter().getView(position, null, list).findViewById(R.id.video_menu).performClick();
        return (TextView) popupView(R.id.popwindow_private_video_title);
    }

    private static View popupView(int id) {
        // Fails the test if the latest popup is not showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    private static String promptText(int id) {
        return ((TextView) popupView(id)).getText().toString();
    }

    private static void assertConfirmReturns(Activity screen, int popType) {
        // The confirm button must finish the screen with RESULT_OK and return the prompt type in
        // "pop_type".
        popupView(R.id.pop_confirm).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(popType, shadowOf(screen).getResultIntent().getIntExtra("pop_type", -1));
    }

}
