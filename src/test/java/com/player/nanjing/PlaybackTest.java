/*
 * Tests the two ways into IjVideoPlayerActivity (tapping a scanned local file and typing a URL on
 * NetworkAcitivity) and the interstitial ad on MainActivity and NetworkAcitivity. setUp installs
 * an RxJava schedule hook that counts tasks scheduled but not finished. settle waits for that
 * count to reach zero and for both ad renders to be logged, and only then are the ad log messages
 * counted. tearDown removes the hook again.
 */
package com.player.nanjing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.player.nanjing.bean.LocalVideoBean;
import com.player.nanjing.fragments.LocalOrNetFragment;
import com.player.nanjing.ui.IjVideoPlayerActivity;
import com.player.nanjing.ui.MainActivity;
import com.player.nanjing.ui.NetworkAcitivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;

/** Playing a local video or a typed URL in IjVideoPlayerActivity, and the interstitial ad flag. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /** Rx tasks scheduled but not yet run: zero once every server answer has reached its screen. */
    private final AtomicInteger pendingRx = new AtomicInteger();

    @Before
    public void setUp() throws IOException {
        TestSupport.reset();
        // Each scheduled task is wrapped: the count rises when it is scheduled and falls in
        // finally once it has run, even if it throws.
        RxJavaPlugins.setScheduleHandler(run -> {
            pendingRx.incrementAndGet();
            return () -> {
                try {
                    run.run();
                } finally {
                    pendingRx.decrementAndGet();
                }
            };
        });
    }

    @After
    public void tearDown() {
        TestSupport.cleanup();
        // Removes the hook so later tests schedule without it.
        RxJavaPlugins.setScheduleHandler(null);
    }

    @Test
    public void tapOnLocalVideoPlaysItsPath() throws IOException {
        // The layout is videos/Movies/alpha.mp4, an empty file; the media root passed below is the
        // "videos" folder.
        File video = new File(tmp.newFolder("videos", "Movies"), "alpha.mp4");
        assertTrue(video.createNewFile());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.media(video.getParentFile().getParentFile());
        MainActivity main = TestSupport.launch(MainActivity.class);

        // The folder menu must list the single folder; tapping it fills the file list, which must
        // hold the single file.
        ListView menu = folderPage(main, R.id.fragment_ben_di_menu);
        TestSupport.waitFor(() -> menu.getAdapter().getCount() == 1);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ListView list = folderPage(main, R.id.fragment_ben_di_listview);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(IjVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), intent.getStringExtra("url"));
        assertEquals("alpha.mp4", intent.getStringExtra("title"));
        // modeType 1 marks local playback; the typed-URL path below sends 0.
        assertEquals(1, intent.getIntExtra("modeType", -1));
        assertEquals(video.getAbsolutePath(), ((LocalVideoBean) intent.getSerializableExtra("video")).getPath());

        IjVideoPlayerActivity player = TestSupport.launch(IjVideoPlayerActivity.class, intent);
        assertEquals("alpha.mp4", text(player, R.id.activity_video_deitail_title));
        assertEquals(video.getAbsolutePath(), videoPlayer(player).url);
        // The back button finishes the player.
        player.findViewById(R.id.activity_video_deitail_back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void networkPagePlaysTypedUrlAndRefusesEmptyField() {
        NetworkAcitivity page = TestSupport.launch(NetworkAcitivity.class);
        // An empty field only shows a toast and starts nothing.
        page.findViewById(R.id.activity_network_confirm).performClick();
        assertEquals("网址内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        String url = "http://127.0.0.1/live/clip.mp4";
        ((TextView) page.findViewById(R.id.activity_network_edit)).setText(url);
        page.findViewById(R.id.activity_network_confirm).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(IjVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(0, intent.getIntExtra("modeType", -1));
        // The network page finishes itself after starting the player.
        assertTrue(page.isFinishing());

        // no title given: the player shows the file name
        IjVideoPlayerActivity player = TestSupport.launch(IjVideoPlayerActivity.class, intent);
        // The title is the last path segment of the URL, "clip.mp4".
        assertEquals("clip.mp4", text(player, R.id.activity_video_deitail_title));
        assertEquals(url, videoPlayer(player).url);
    }

    @Test
    public void interstitialShownOnceWhenTheFlagIsOn() {
        TestSupport.server.setShowAd(true);
        TestSupport.launch(MainActivity.class);
        TestSupport.launch(NetworkAcitivity.class);
        settle();
        // Messages are matched exactly, so the length of each marker run is part of the expected
        // text.
        assertEquals(1, count("@@@@@@@@@@@@@@onADOpened"));
        assertEquals(1, count("@@@@@@@@@@@@@@@onADExposure"));
        assertEquals(1, count("##############onADOpened"));
        assertEquals(1, count("##############onADExposure"));
    }

    @Test
    public void interstitialNotShownWhenTheFlagIsOff() {
        TestSupport.launch(MainActivity.class);
        TestSupport.launch(NetworkAcitivity.class);
        settle();
        // With the flag off each screen still renders its ad once, but neither opens it.
        assertEquals(1, count("@@@@@@@@@@@@@@@onRenderSuccess"));
        assertEquals(1, count("##############onRenderSuccess"));
        assertEquals(0, count("@@@@@@@@@@@@@@onADOpened"));
        assertEquals(0, count("##############onADOpened"));
    }

    /** Waits until every server answer has been handled and both ads have rendered. */
    private void settle() {
        // Both conditions must hold at the same time: no wrapped Rx task left, and exactly two
        // render messages in the log.
        TestSupport.waitFor(() -> pendingRx.get() == 0
                && count("@@@@@@@@@@@@@@@onRenderSuccess") + count("##############onRenderSuccess") == 2);
    }

    private static int count(String message) {
        int n = 0;
        // Counts exact matches over every log line captured in this test.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (message.equals(item.msg)) {
                n++;
            }
        }
        return n;
    }

    private static <T extends View> T folderPage(MainActivity main, int id) {
        // Returns the view from the first LocalOrNetFragment found; with none attached the test
        // fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LocalOrNetFragment) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no folder page");
    }

    private static JCVideoPlayerStandard videoPlayer(Activity player) {
        return player.findViewById(R.id.activity_video_deitail_video);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
