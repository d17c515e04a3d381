/*
 * Actions on one video: copy its path to the clipboard, share the file through a chooser, or
 * delete it.
 */
package com.player.nanjing.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 视频的复制路径, 发送, 删除
 */
public class FileUtils {

    public static void onOperationCopy(Context context, String path) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("path", path));
    }

    /**
     * 通过 FileProvider 分享, file:// 地址在 API 24 以上会抛异常
     */
    public static void onOperationSend(Context context, File file) {
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and the file must sit under a path that provider exposes. Otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(TypeUtils.getMIMEType(file));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Gives the receiving app temporary read access to the content URI; without it the target
        // cannot open the stream.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "发送"));
    }

    public static boolean onOperationDelete(File file) {
        // Returns false both when the file is already gone and when deleting it fails.
        return file.exists() && file.delete();
    }
}
