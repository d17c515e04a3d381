/*
 * Mutable event for one WeChat callback result. The sender fills state, loginType and code; a
 * receiver reads loginType to tell a login (2) from a payment (1) before it uses code.
 */
package com.player.nanjing.bean;

/**
 * 微信回调事件: state 为错误码, loginType 2 登录, 1 支付, code 为登录授权码
 */
public class MessageEvent {
    private String state;
    private int loginType;
    private String code;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
