/*
 * Holds the order-creation reply. Its nested Data carries the signed WeChat payment parameters,
 * and PayUtils.pay copies them one by one into a PayReq.
 */
package com.player.nanjing.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 下单结果, data 为微信支付参数
 */
public class PayBean {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so this annotation maps the JSON key "package" onto
         * packageValue. The field can be renamed, but without the annotation it would stay null.
         */
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;
        /**
         * Not copied into the PayReq; it is kept only as the order reference from the reply.
         */
        private String out_trade_no;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }
    }
}
