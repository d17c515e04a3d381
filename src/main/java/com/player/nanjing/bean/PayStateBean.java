/*
 * Read-only payment-status reply whose code and message are both strings.
 */
package com.player.nanjing.bean;

/**
 * 订单支付状态, message 为 "SUCCESS" 时已支付
 */
public class PayStateBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
