/*
 * Reads a whole text file from the app's assets into a string, decoding it as UTF-8.
 */
package com.player.nanjing.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {

    /**
     * 读取 assets 中的文本, 读取失败时返回空串
     */
    public static String getString(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4 KB chunks until read returns -1, so the file's size is limited only by
            // memory.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
