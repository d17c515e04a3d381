/*
 * Reports connectivity through HttpUtils, using BaseApplication's context so callers pass none.
 */
package com.player.nanjing.utils;

import com.player.nanjing.manager.BaseApplication;

public class NetWorkUtils {

    /**
     * 当前是否联网
     */
    public static boolean isConnected() {
        return HttpUtils.isNetWorkConnected(BaseApplication.getContext());
    }
}
