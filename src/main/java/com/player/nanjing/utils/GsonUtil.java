/*
 * Converts objects to JSON text and back through one Gson instance that both static methods share.
 */
package com.player.nanjing.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String beanToString(Object bean) {
        return gson.toJson(bean);
    }

    public static <T> T stringToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
