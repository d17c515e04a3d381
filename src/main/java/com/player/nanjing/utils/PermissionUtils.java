/*
 * Requests and checks the external-storage permissions for an activity.
 */
package com.player.nanjing.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

/**
 * 存储权限的申请与检查
 */
public class PermissionUtils {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set only by the constructor, so needPermission asks on behalf of the most recently
     * constructed instance's activity and needs one to exist first.
     */
    private static Activity mActivity;

    public PermissionUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * 结果回到该 Activity 的 onRequestPermissionsResult
     */
    public static void needPermission(int requestCode) {
        ActivityCompat.requestPermissions(mActivity, PERMISSIONS, requestCode);
    }

    public static boolean hasPermission(Context context) {
        // Checks the write permission alone, while needPermission asks for both read and write.
        return CheckAudioPermission.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
