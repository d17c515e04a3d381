package com.player.nanjing.utils;

import java.io.File;

public class TypeUtils {

    public static String getMIMEType(File f) {
        String type = "*/*";
        String fName = f.getName();
        //获取文件的后缀名，没有"."时取整个文件名
        String s = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        if (s.equals("pdf")) {
            type = "application/pdf";
        } else if (s.equals("m4a") || s.equals("mp3") || s.equals("mid")
                || s.equals("xmf") || s.equals("ogg") || s.equals("wav")) {
            type = "audio/*";
        } else if (s.equals("3gp") || s.equals("mp4")) {
            type = "video/*";
        } else if (s.equals("jpg") || s.equals("gif") || s.equals("png")
                || s.equals("jpeg") || s.equals("bmp")) {
            type = "image/*";
        } else if (s.equals("apk")) {
            type = "application/vnd.android.package-archive";
        }
        return type;
    }
}
