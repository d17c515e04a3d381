/*
 * Keeps one lazily created instance that holds the application context, and asks the system media
 * scanner to index a single file by its path and MIME type.
 */
package com.player.nanjing.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * 通知系统媒体库重新扫描文件
 */
public class MediaScanner {
    private static MediaScanner mInstance;
    private final Context mContext;

    private MediaScanner(Context context) {
        // The application context is kept, so the long-lived instance holds no activity.
        mContext = context.getApplicationContext();
    }

    public static MediaScanner getInstanc(Context context) {
        if (mInstance == null) {
            mInstance = new MediaScanner(context);
        }
        return mInstance;
    }

    public void scanFile(String path, String mimeType) {
        MediaScannerConnection.scanFile(mContext, new String[]{path}, new String[]{mimeType}, null);
    }
}
