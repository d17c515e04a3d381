/*
 * Manages one text file, private_video.txt, in the app's external files directory, which holds the
 * hidden-video list. The path comes from getFileName, and creatNewFile makes the file and its
 * folder when needed. saveContent overwrites it in UTF-8, ReadTxtFile reads it back and deleteFile
 * removes it.
 */
package com.player.nanjing.utils;

import android.content.Context;

import com.player.nanjing.manager.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 私密视频列表的保存文件, 在应用自己的外部存储目录下 (无需存储权限)
 */
public class FileUtil {
    private static final String FILE_NAME = "private_video.txt";

    public static String getFileName() {
        return new File(BaseApplication.getContext().getExternalFilesDir(null), FILE_NAME).getPath();
    }

    public static File creatNewFile(Context context) throws IOException {
        File file = new File(getFileName());
        if (!file.exists()) {
            // The parent folder comes first, because createNewFile throws IOException when the
            // directory is missing.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        return file;
    }

    /**
     * 文件不存在或读取失败时返回空串
     */
    public static String ReadTxtFile(String path) {
        try {
            // A missing file raises NoSuchFileException, which is an IOException, so it also
            // yields "".
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static void saveContent(Context context, String content) {
        // The stream opens without append, so each save truncates the file and replaces the whole
        // list.
        try (FileOutputStream out = new FileOutputStream(creatNewFile(context))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(Context context) {
        new File(getFileName()).delete();
    }
}
