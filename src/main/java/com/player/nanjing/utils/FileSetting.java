/*
 * Typed getters and setters for five browsing switches. Each is stored as a boolean through
 * SharedPreferencesUtils under its own key. A getter's default is what a user sees before ever
 * changing that switch. Changing a key string drops values already saved under the old one.
 */
package com.player.nanjing.utils;

import android.content.Context;

/**
 * 浏览设置: 全部视频或文件夹, 是否显示时长, 文件, 扩展名
 */
public class FileSetting {
    /**
     * Defaults to false, so a new install does not start in all-videos mode.
     */
    private static final String ALL_VIDEO = "setting_all_video";
    /**
     * Defaults to true. It is a separate key from ALL_VIDEO, so nothing here keeps the two
     * switches mutually exclusive.
     */
    private static final String WJJ = "setting_wjj";
    /**
     * Defaults to true, as SHOW_FILE does.
     */
    private static final String SLV_LENGTH = "setting_slv_length";
    private static final String SHOW_FILE = "setting_show_file";
    /**
     * Defaults to false, so extensions stay hidden until turned on.
     */
    private static final String SHOW_KZM = "setting_show_kzm";

    public static boolean getAllVideo(Context context) {
        return SharedPreferencesUtils.getBooleanData(context, ALL_VIDEO, false);
    }

    public static void setAllVideo(Context context, boolean value) {
        SharedPreferencesUtils.saveBooleanData(context, ALL_VIDEO, value);
    }

    public static boolean getWJJ(Context context) {
        return SharedPreferencesUtils.getBooleanData(context, WJJ, true);
    }

    public static void setWjj(Context context, boolean value) {
        SharedPreferencesUtils.saveBooleanData(context, WJJ, value);
    }

    public static boolean getSLVLength(Context context) {
        return SharedPreferencesUtils.getBooleanData(context, SLV_LENGTH, true);
    }

    public static void setSLVLength(Context context, boolean value) {
        SharedPreferencesUtils.saveBooleanData(context, SLV_LENGTH, value);
    }

    public static boolean getShowFile(Context context) {
        return SharedPreferencesUtils.getBooleanData(context, SHOW_FILE, true);
    }

    public static void setShowFile(Context context, boolean value) {
        SharedPreferencesUtils.saveBooleanData(context, SHOW_FILE, value);
    }

    public static boolean getShowKzm(Context context) {
        return SharedPreferencesUtils.getBooleanData(context, SHOW_KZM, false);
    }

    public static void setShowKzm(Context context, boolean value) {
        SharedPreferencesUtils.saveBooleanData(context, SHOW_KZM, value);
    }
}
