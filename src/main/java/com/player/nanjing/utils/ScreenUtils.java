/*
 * Gives screen and view sizes in pixels: the screen through the window manager's default display
 * or the resources' display metrics, and a view's screen position plus its measured size.
 */
package com.player.nanjing.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.player.nanjing.manager.BaseApplication;

public class ScreenUtils {

    public static int[] getScreenSize(){

        WindowManager wm = (WindowManager)BaseApplication.getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);

        int[] size = new int[2];
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;

        return size;
    }

    /**
     * Returns width first and height second.
     */
    public static int[] getScreenPxl(Context context) {
        DisplayMetrics dm =context.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        return new int[]{width,height};
    }

    public static int[] getLocation(View v) {
        int [] l = new int[4];
        int[] location = new int[2];
        // Entries 0 and 1 are the view's top-left corner in screen coordinates.
        v.getLocationOnScreen(location);
        l[0] = location[0];
        l[1] = location[1];
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives the size the view wants with no limit from its
        // parent, which can differ from its laid-out size.
        v.measure(w, h);

        l[2] = v.getMeasuredWidth();
        l[3] = v.getMeasuredHeight();
        return l;
    }

    public static void getStateHeight(Context context) {

        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, so result then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

    }
}
