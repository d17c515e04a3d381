/*
 * Read-only reply from WeChat's OAuth access_token endpoint. Fields keep the snake_case response
 * keys so a reflective parser fills them directly; expires_in is a string.
 */
package com.player.nanjing.bean;

/**
 * 微信 access_token 接口返回
 */
public class WXBean {
    private String access_token;
    private String expires_in;
    private String openid;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
