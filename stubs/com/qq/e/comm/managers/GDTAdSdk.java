// Stand-in for the GDT ad SDK (an ad service, not served here): not the real SDK; init only
// records that it was called.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTAdSdk {

    private static boolean sInitialised;

    public static void init(Context context, String appId) {
        sInitialised = true;
        Log.i("", "#####GDTAdSdk.init " + appId);
    }
}
