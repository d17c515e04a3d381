/*
 * Downloads an image over HttpURLConnection and decodes it into a Bitmap, blocking the calling
 * thread.
 */
package com.player.nanjing.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {

    /**
     * 下载并解码图片, 需在子线程调用
     */
    public static Bitmap getbitmap(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The connect and the read each wait at most 10 s before failing with an exception.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } finally {
            // This runs after try-with-resources has closed the stream, so the connection is
            // dropped on success and on failure alike.
            connection.disconnect();
        }
    }
}
