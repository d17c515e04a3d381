/*
 * Returns true only when the app currently holds the given permission; any permission string can
 * be checked, not only audio ones.
 */
package com.player.nanjing.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class CheckAudioPermission {

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
