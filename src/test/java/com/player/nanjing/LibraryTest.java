/*
 * Robolectric tests drive MainActivity's local video pages. setUp pins the default time zone,
 * writes four tiny mp4 files with chosen modification times into a temporary folder, grants
 * storage permissions and passes the folder to TestSupport.media; tearDown undoes the zone and the
 * TestSupport state. Each UI test launches the activity, waits for list adapters to reach the
 * expected counts, and reads the rows back as joined text through the helpers. The last test calls
 * VideoUtils directly on hand-built beans.
 */
package com.player.nanjing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.player.nanjing.bean.Video;
import com.player.nanjing.fragments.AllVideoFragment;
import com.player.nanjing.fragments.LocalOrNetFragment;
import com.player.nanjing.ui.MainActivity;
import com.player.nanjing.utils.FileSetting;
import com.player.nanjing.utils.VideoUtils;
import com.player.nanjing.video.bean.FileBean;
import com.player.nanjing.video.bean.FolderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/** The local library on MainActivity over the media stand-in: folders, search, row actions, settings. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Base epoch second; offsets of 100 to 500 fix the age order, newest first: the Extra files
     * (+500), then clip (+400), alpha, beta and gamma.
     */
    private static final long T = 1600000000L; // 2020-09-13 20:26:40 in China
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File root;
    /**
     * The default zone is saved in setUp so that tearDown can restore it for later tests.
     */
    private TimeZone zone;
    private MainActivity activity;

    @Before
    public void setUp() throws IOException {
        TestSupport.reset();
        zone = TimeZone.getDefault();
        // Pinned so that dates shown in the detail popup do not depend on the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        root = tmp.newFolder("videos");
        // Durations are in ms and are expected as m : s labels, e.g. 125000 is 125 s, which is 2
        // min 5 s, shown as 02 : 05; 5000 gives 00 : 05.
        mp4("Movies/alpha.mp4", 125000, T + 300);
        mp4("Movies/beta.mp4", 5000, T + 200);
        mp4("Movies/gamma.mkv", 0, T + 100);
        mp4("Camera/clip.mp4", 65000, T + 400);
        // Grants the same two permissions that PermissionUtils requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.media(root);
    }

    @After
    public void tearDown() {
        TestSupport.cleanup();
        TimeZone.setDefault(zone);
    }

    @Test
    public void foldersWithCountsOpenAndSearch() throws IOException {
        activity = TestSupport.launch(MainActivity.class);
        ListView menu = folderPage(R.id.fragment_ben_di_menu);
        TestSupport.waitFor(() -> menu.getAdapter().getCount() == 2);
        // Camera comes before Movies because its only file, clip (T+400), is newer than alpha
        // (T+300), the newest file in Movies.
        assertEquals(Arrays.asList("Camera 1个视频", "Movies 3个视频"), rows(menu, R.id.menu_item_name, R.id.menu_item_count));

        // the refresh button loads the media store again
        mp4("Extra/new.mp4", 1000, T + 500);
        click(R.id.activity_main_refresh);
        TestSupport.waitFor(() -> menu.getAdapter().getCount() == 3);

        // After the reload the newest folder, Extra (T+500), leads, then Camera, so Movies sits at
        // index 2.
        ListView list = openFolder(2, 3);
        assertEquals("Movies", text(activity.findViewById(R.id.activity_main_title)));
        // Each row joins title and duration; gamma's 0 ms shows as 00 : 00.
        assertEquals(Arrays.asList("alpha 02 : 05", "beta 00 : 05", "gamma 00 : 00"), rows(list, R.id.video_title, R.id.video_time));

        // A whitespace-only query is refused with a toast rather than searched.
        search("  ");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // Of alpha, beta and gamma, only beta contains et, so one row remains.
        search("et");
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("beta"), rows(list, R.id.video_title));
    }

    @Test
    public void folderPageBuiltAgainKeepsOneWorkingPage() {
        activity = TestSupport.launch(MainActivity.class);
        // as the main pager does: detach the page, then attach it, so its view is built again
        LocalOrNetFragment folders = page(LocalOrNetFragment.class);
        activity.getSupportFragmentManager().beginTransaction().detach(folders).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(folders).commitNow();
        // After the rebuild the inner pager must still hold exactly one page, not a duplicate.
        assertEquals(1, ((ViewPager) folderPage(R.id.activity_local_net_vPager)).getAdapter().getCount());
        // Without a reload only Camera and Movies exist, so index 1 is Movies with its three
        // files.
        openFolder(1, 3);
        click(R.id.activity_main_refresh);
        // Refresh must bring the folder menu back into view on the rebuilt page.
        assertEquals(View.VISIBLE, folderPage(R.id.fragment_ben_di_menu).getVisibility());
    }

    @Test
    public void rowPopupCopiesSendsShowsDetailsAndDeletes() {
        activity = TestSupport.launch(MainActivity.class);
        // Movies lists alpha, beta and gamma, so position 1 in each rowAction below is beta.
        ListView list = openFolder(1, 3);
        String beta = new File(root, "Movies/beta.mp4").getAbsolutePath();

        rowAction(list, 1, R.id.pop_window_copy_path);
        assertEquals(beta, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        rowAction(list, 1, R.id.pop_window_send);
        // Send must go through a chooser wrapping ACTION_SEND, whose stream is a content URI from
        // the app's file provider rather than a file path.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString()
                .startsWith("content://com.player.nanjing.fileprovider/"));

        // This action opens the details popup; the 116-byte size matches what mp4 writes, and the
        // date is T + 200 in the pinned zone.
        rowAction(list, 1, R.id.pop_window_rename);
        assertEquals("标题：beta 路径：" + beta + " 大小：116(byte) 日期：2020-09-13 20:30:00",
                texts(latestPopup().getContentView(), R.id.pop_window_detail_title, R.id.pop_window_detail_path,
                        R.id.pop_window_detail_size, R.id.pop_window_detail_date));

        rowAction(list, 1, R.id.pop_window_delete);
        // Deleting needs a second click, on the confirm button inside the newer popup.
        latestPopup().getContentView().findViewById(R.id.pop_delete_confirm).performClick();
        TestSupport.idle();
        assertFalse(new File(beta).exists());
        assertEquals(Arrays.asList("alpha", "gamma"), rows(list, R.id.video_title));
        // a later search no longer finds the deleted video
        search("a");
        // beta contains a as well, so its absence shows that the search reads the updated library.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("alpha", "gamma"), rows(list, R.id.video_title));
    }

    @Test
    public void displaySettingsShowAllVideosAndSearchThem() throws IOException {
        activity = TestSupport.launch(MainActivity.class);
        ListView list = page(AllVideoFragment.class).getView().findViewById(R.id.fragment_ben_di_listview);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
        // Written before confirming, so only the reload on confirm can show it.
        mp4("Extra/delta.mp4", 1000, T + 500);

        click(R.id.activity_mian_file_setting);
        View setting = latestPopup().getContentView();
        // Selects the all-videos option, turns show_kzm on and slt_length off, then confirms.
        setting.findViewById(R.id.popwindow_file_setting_all_video).performClick();
        ((Switch) setting.findViewById(R.id.popwindow_file_setting_show_kzm)).setChecked(true);
        ((Switch) setting.findViewById(R.id.popwindow_file_setting_slt_length)).setChecked(false);
        setting.findViewById(R.id.popwindow_file_setting_confirm).performClick();
        TestSupport.idle();

        // The choices must persist through FileSetting, not only change the views.
        assertTrue(FileSetting.getAllVideo(activity));
        assertTrue(FileSetting.getShowKzm(activity));
        assertFalse(FileSetting.getSLVLength(activity));
        // Confirming switches the main pager to page 3 and updates the title.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.main_vPager)).getCurrentItem());
        assertEquals("视频", text(activity.findViewById(R.id.activity_main_title)));
        // confirming reloads the page, so the new file shows; names now carry the extension
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 5);
        // Newest first by modified time: delta (T+500), then clip, alpha, beta and gamma.
        assertEquals(Arrays.asList("delta.mp4", "clip.mp4", "alpha.mp4", "beta.mp4", "gamma.mkv"), rows(list, R.id.video_title));
        // With slt_length off the time view is INVISIBLE, so it keeps its space in the row layout.
        assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.video_time).getVisibility());

        // Only delta.mp4 and beta.mp4 contain ta.
        search("ta");
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("delta.mp4", "beta.mp4"), rows(list, R.id.video_title));
        // Row 1 of the filtered list is beta.mp4; the repeated search must then find delta.mp4
        // alone.
        rowAction(list, 1, R.id.pop_window_delete);
        search("ta");
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("delta.mp4"), rows(list, R.id.video_title));

        // a new launch applies the saved setting once its pages are built
        activity = TestSupport.launch(MainActivity.class);
        // The fresh activity must open on page 3 with the same title, taken from the saved
        // setting.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.main_vPager)).getCurrentItem());
        assertEquals("视频", text(activity.findViewById(R.id.activity_main_title)));
    }

    @Test
    public void allVideosKeepEachVideoOnceNewestFirst() {
        // empty folders are dropped; every video once, the taken time before the modified
        // time, equal times by title in reverse (the media stand-in gives no taken time)
        FileBean taken = file("/a/taken.mp4", "taken", 900L, 100);
        FileBean newer = file("/a/newer.mp4", "newer", null, 500);
        FileBean b = file("/b/b.mp4", "b", null, 300);
        FileBean c = file("/b/c.mp4", "c", null, 300);
        // newer is listed in both a and b but has one path, so the path set in getAllVideo keeps a
        // single copy.
        List<FolderBean> folders = Arrays.asList(folder("a", taken, newer), folder("empty"), folder("b", b, c, newer));
        // clearNoFile returns the same FolderBean objects, and list equality falls back to
        // identity because FolderBean has no equals.
        assertEquals(Arrays.asList(folders.get(0), folders.get(2)), VideoUtils.clearNoFile(folders));
        List<String> titles = new ArrayList<>();
        for (Video v : VideoUtils.getAllVideo(folders)) {
            titles.add(v.getTitle());
        }
        // taken (900) beats newer (500); b and c tie at 300, and reverse title order puts c first.
        assertEquals(Arrays.asList("taken", "newer", "c", "b"), titles);
    }

    private ListView openFolder(int index, int count) {
        ListView menu = folderPage(R.id.fragment_ben_di_menu);
        // Waits until the menu has a row at index before clicking it, then until the file list
        // holds exactly count rows.
        TestSupport.waitFor(() -> menu.getAdapter().getCount() > index);
        menu.performItemClick(menu.getAdapter().getView(index, null, menu), index, index);
        ListView list = folderPage(R.id.fragment_ben_di_listview);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    private void rowAction(ListView list, int position, int action) {
        View row = list.getAdapter().getView(position, null, list);
        // Calls the long-click listener directly, then clicks the action button in the latest
        // popup.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        latestPopup().getContentView().findViewById(action).performClick();
        TestSupport.idle();
    }

    private void search(String query) {
        ((EditText) activity.findViewById(R.id.activity_mian_edit)).setText(query);
        click(R.id.activity_mian_search);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    private <T extends View> T folderPage(int id) {
        return page(LocalOrNetFragment.class).getView().findViewById(id);
    }

    private <T extends Fragment> T page(Class<T> cls) {
        // Returns the first attached fragment of the class; if there is none, the test fails with
        // an AssertionError.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static PopupWindow latestPopup() {
        // Robolectric tracks the most recently shown PopupWindow on the application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh with getView(i, null, list), so rows that are off screen
            // are read too.
            rows.add(texts(list.getAdapter().getView(i, null, list), ids));
        }
        return rows;
    }

    private static String texts(View view, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // Texts are joined by single spaces with none leading, e.g. beta and 00 : 05 give beta
            // 00 : 05.
            s.append(s.length() > 0 ? " " : "").append(text(view.findViewById(id)));
        }
        return s.toString();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A file with just a moov/mvhd box giving its duration (116 bytes), modified at the given second. */
    private void mp4(String path, long durationMs, long modified) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        // allocate zero-fills the buffer, so the bytes past the written fields stay 0 and the file
        // is exactly 116 bytes, the size the detail popup reports.
        Files.write(f.toPath(), ByteBuffer.allocate(116).putInt(116).putInt(0x6d6f6f76).putInt(108)
                .putInt(0x6d766864).putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) durationMs).array());
        // setLastModified takes milliseconds, so the second value is multiplied by 1000.
        f.setLastModified(modified * 1000);
    }

    private static FileBean file(String path, String title, Long taken, long modified) {
        // Only path, title, taken time and modified time are set; dateAdded stays 0, so
        // VideoUtils.convert dates each Video by its modified time.
        FileBean f = new FileBean();
        f.setPath(path);
        f.setTitle(title);
        f.setDateTaken(taken);
        f.setDateModified(modified);
        return f;
    }

    private static FolderBean folder(String name, FileBean... files) {
        FolderBean folder = new FolderBean(name);
        // Adds straight into the folder's live list returned by getFileList.
        folder.getFileList().addAll(Arrays.asList(files));
        return folder;
    }
}
