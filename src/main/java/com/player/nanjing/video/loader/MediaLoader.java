/*
 * Reads every video row from the external media store on a ThreadPoolController thread and turns
 * each into a FileBean. It sorts them with MediaComparator, groups them by parent directory, then
 * reports both lists to a MediaCallBack on the main thread. onCreate must run before loadMedia,
 * since it sets the activity, the callback and the main-looper handler that loadMedia reads. Each
 * loadMedia call queries afresh, and a failed or null query reports onLoaderReset instead of
 * lists.
 */
package com.player.nanjing.video.loader;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.player.nanjing.utils.ThreadPoolController;
import com.player.nanjing.video.bean.FileBean;
import com.player.nanjing.video.bean.FolderBean;
import com.player.nanjing.video.utils.MediaComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 读取媒体库中的视频: loadMedia 在线程池中查询, 按时间排序、按文件夹分组, 再在主线程回调。
 * 每个实例各自独立 (没有共享的 loader id), 每次 loadMedia 都重新查询。
 */
public class MediaLoader {

    /**
     * Columns are read by name through getString and getLong, so one missing from the cursor
     * yields null or 0 rather than an exception.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME
    };

    private FragmentActivity mActivity;
    private MediaCallBack mCallBack;
    private Handler mHandler;

    public interface MediaCallBack {
        void onLoadFinished(ArrayList<FileBean> files, ArrayList<FolderBean> folders);

        void onLoaderReset();
    }

    public void onCreate(FragmentActivity activity, MediaCallBack callBack) {
        mActivity = activity;
        mCallBack = callBack;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Queries on a pool thread; the result (or onLoaderReset when the query fails) is posted to
     * the main thread.
     */
    public void loadMedia() {
        // Resolver and callback are captured on the calling thread, so a later onCreate with
        // another callback does not redirect this load's result.
        final ContentResolver resolver = mActivity.getContentResolver();
        final MediaCallBack callBack = mCallBack;
        ThreadPoolController.getInstance().fetchData(new Runnable() {
            @Override
            public void run() {
                ArrayList<FileBean> result = null;
                // Any exception from the query is logged and leaves result null, the same as a
                // null cursor, which leads to onLoaderReset.
                try {
                    result = query(resolver);
                } catch (Exception e) {
                    Log.i("", "#####MediaLoader query failed: " + e);
                }
                final ArrayList<FileBean> files = result;
                // Grouping also runs on the pool thread; only the delivery happens on the main
                // thread.
                final ArrayList<FolderBean> folders = files == null ? null : group(files);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (files == null) {
                            callBack.onLoaderReset();
                        } else {
                            callBack.onLoadFinished(files, folders);
                        }
                    }
                });
            }
        });
    }

    private static ArrayList<FileBean> query(ContentResolver resolver) {
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, null);
        if (cursor == null) {
            return null;
        }
        ArrayList<FileBean> files = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                String path = getString(cursor, MediaStore.Video.Media.DATA);
                // Rows without a file path are skipped entirely.
                if (path == null) {
                    continue;
                }
                FileBean file = new FileBean();
                file.setPath(path);
                file.setDisplayName(getString(cursor, MediaStore.Video.Media.DISPLAY_NAME));
                String title = getString(cursor, MediaStore.Video.Media.TITLE);
                if (title == null) {
                    // Falls back to the file name minus its last extension, e.g. clip.final.mp4
                    // gives clip.final and README stays README.
                    title = new File(path).getName().replaceFirst("\\.[^.]*$", "");
                }
                file.setTitle(title);
                file.setMimeType(getString(cursor, MediaStore.Video.Media.MIME_TYPE));
                file.setSize(getLong(cursor, MediaStore.Video.Media.SIZE));
                file.setDateAdded(getLong(cursor, MediaStore.Video.Media.DATE_ADDED));
                file.setDateModified(getLong(cursor, MediaStore.Video.Media.DATE_MODIFIED));
                int taken = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
                // datetaken is in ms, date_modified in s: MediaComparator compares them, so seconds.
                file.setDateTaken(taken < 0 || cursor.isNull(taken) ? null : cursor.getLong(taken) / 1000);
                file.setDuration(getLong(cursor, MediaStore.Video.Media.DURATION));
                file.setWidth((int) getLong(cursor, MediaStore.Video.Media.WIDTH));
                file.setHeight((int) getLong(cursor, MediaStore.Video.Media.HEIGHT));
                String folderName = getString(cursor, MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                if (folderName == null || folderName.isEmpty()) {
                    // An empty or missing bucket name falls back to the parent directory's name,
                    // e.g. /sdcard/Movies/a.mp4 gives Movies.
                    folderName = new File(path).getParentFile().getName();
                }
                file.setFolderName(folderName);
                files.add(file);
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
        // Sorting happens before the return, so group sees files in comparator order and builds
        // its folders in that order.
        Collections.sort(files, new MediaComparator());
        return files;
    }

    /**
     * One folder per parent directory, in the order of each folder's newest file.
     */
    private static ArrayList<FolderBean> group(ArrayList<FileBean> files) {
        // Keyed by the full parent path, not by the label, so two directories sharing a name stay
        // separate; LinkedHashMap keeps first-seen order, e.g. sorted /m/a, /c/x, /m/b gives m
        // with a and b, then c with x.
        Map<String, FolderBean> folders = new LinkedHashMap<>();
        for (FileBean file : files) {
            String dir = new File(file.getPath()).getParent();
            FolderBean folder = folders.get(dir);
            if (folder == null) {
                // The folder's label comes from the first file seen in that directory.
                folder = new FolderBean(file.getFolderName());
                folders.put(dir, folder);
            }
            folder.getFileList().add(file);
        }
        return new ArrayList<>(folders.values());
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Missing columns and SQL NULL both read as 0, so the numbers in FileBean default to zero.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }
}
