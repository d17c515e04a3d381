/*
 * Read-only membership-price reply. Unlike the login and pay replies, its code is an int, so the
 * JSON value must be numeric.
 */
package com.player.nanjing.bean;

/**
 * 会员价格
 */
public class PriceBean {
    private int code;
    private String price3;
    private String time;

    public int getCode() {
        return code;
    }

    public String getPrice3() {
        return price3;
    }

    public String getTime() {
        return time;
    }
}
