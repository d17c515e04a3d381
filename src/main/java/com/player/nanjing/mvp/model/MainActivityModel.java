/*
 * Builds the request parameter maps for the main screen: the WeChat token exchange, user info,
 * union lookup, server login and payment order. Each builder clears and refills one map and
 * returns that same object, so a result must be used before the next builder call.
 */
package com.player.nanjing.mvp.model;

import com.player.nanjing.constant.Constant;

import java.util.HashMap;

/**
 * 数据模型类，model 主要用来发送网络请求的数据和与presenter交互
 */
public class MainActivityModel {

    private HashMap<String,String> params;

    public MainActivityModel(){
        params = new HashMap<>();
    }

    /**
     * Only the code varies; grant type, app id and secret are fixed.
     */
    public HashMap<String, String> getWXLoginParanm(String code){
        params.clear();
        params.put("grant_type","authorization_code");
        params.put("appid", Constant.APP_ID);
        params.put("secret",Constant.key_wet);
        params.put("code",code);
        return params;
    }

    public HashMap<String, String> getWXUserParanm(String access_token,String openid){
        params.clear();
        params.put("access_token",access_token);
        params.put("openid",openid);
        return params;
    }

    /**
     * The openid argument is stored under the key unionid.
     */
    public HashMap<String, String> getUnionParanm(String access_token,String openid){
        params.clear();
        params.put("access_token",access_token);
        params.put("unionid",openid);
        return params;
    }

    /**
     * MainActivityPresenter passes a timestamp together with an MD5 sign computed from that same
     * timestamp.
     */
    public HashMap<String,String> getLoginParam(String api,String action,String unionId,String timeStamp,
                                                String userName,String sign){
        params.clear();
        params.put("api",api);
        params.put("action",action);
        params.put("unionid",unionId);
        params.put("timestamp",timeStamp);
        params.put("uname",userName);
        params.put("sign",sign);
        return params;
    }

    public HashMap<String,String> getPayParams(String apitoken,String totalFee,String buyid,String desc){
        params.clear();
        params.put("apitoken",apitoken);
        params.put("total_fee",totalFee);
        params.put("buyid",buyid);
        params.put("desc",desc);
        return params;
    }
}
