/*
 * Keeps one shared Toast, so a new message cancels the previous one instead of queueing behind it.
 */
package com.player.nanjing.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;
    public static Toast getToast(Context context, String s) {
        if (toast != null) {
            toast.cancel();
            // The returned Toast is not shown here, so callers must call show() on it.
            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        }
        return toast;
    }

    public static Toast getlongToast(Context context, String s) {
        if (toast != null) {
            toast.cancel();
            toast = Toast.makeText(context, s, Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(context, s, Toast.LENGTH_LONG);
        }
        return toast;
    }

    /**
     * The resource id is resolved to a string and shown with the short duration.
     */
    public static Toast getToast(Context context, int res) {
        String ret = context.getResources().getString(res);
        return getToast(context, ret);
    }

    public static void cancelToast() {
        if (toast != null)
            toast.cancel();
    }
}
