/*
 * Read-only ad-switch reply. kaiqi is a string, so it is compared with "1" rather than with a
 * number.
 */
package com.player.nanjing.bean;

/**
 * 广告开关: kaiqi "1" 开启
 */
public class ShowAdBean {
    private int code;
    private String kaiqi;

    public int getCode() {
        return code;
    }

    public String getKaiqi() {
        return kaiqi;
    }
}
