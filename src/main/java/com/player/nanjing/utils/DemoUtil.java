/*
 * Builds ad-loading parameters whose pass-through info holds one entry, "ad_type", set to the
 * given value.
 */
package com.player.nanjing.utils;

import com.qq.e.comm.constants.LoadAdParams;

import java.util.HashMap;
import java.util.Map;

public class DemoUtil {

    /**
     * 广告请求参数, 透传广告类型
     */
    public static LoadAdParams getLoadAdParams(String value) {
        Map<String, String> info = new HashMap<>();
        info.put("ad_type", value);
        LoadAdParams params = new LoadAdParams();
        params.setPassThroughInfo(info);
        return params;
    }
}
