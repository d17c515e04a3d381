/*
 * Read-only holder of the server's login result. With no setters or constructor, values reach its
 * private fields through a reflective JSON parser such as the Gson converter in RetrofitUtils, so
 * each field name must equal its response key.
 */
package com.player.nanjing.bean;

/**
 * 服务器登录结果
 */
public class LoginBean {
    private String code;
    private String apitoken;
    private String groupid;
    private String extcredits2;
    private String groupexpiry;
    private String extcredits3;
    private String uid;

    public String getCode() {
        return code;
    }

    public String getApitoken() {
        return apitoken;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getExtcredits2() {
        return extcredits2;
    }

    public String getGroupexpiry() {
        return groupexpiry;
    }

    public String getExtcredits3() {
        return extcredits3;
    }

    public String getUid() {
        return uid;
    }
}
