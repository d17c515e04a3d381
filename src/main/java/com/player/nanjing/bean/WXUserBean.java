/*
 * Read-only WeChat user profile holding the nickname, the openid and the avatar image URL.
 */
package com.player.nanjing.bean;

/**
 * 微信用户信息
 */
public class WXUserBean {
    private String nickname;
    private String openid;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
