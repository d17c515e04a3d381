package com.player.nanjing.constant;

/**
 * 常量类: 服务器地址, 第三方平台的 id 和密钥, 本地存储的键, 以及运行时的会员状态。
 * The system property "nanjing.server" (a base URL ending in "/") points every server URL, WeChat's
 * OAuth ones included, at another host; without it the app's own hosts are used.
 */
public class Constant {
    private static final String SERVER = System.getProperty("nanjing.server");
    private static final String WX_HOST = SERVER == null ? "https://api.weixin.qq.com/" : SERVER;

    /** 服务器根地址 (RetrofitUtils) */
    public static final String BASE_URL = SERVER == null ? "http://www.demo-site.example/" : SERVER;

    /** 微信 AppID, AppSecret 与服务器签名密钥 */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String key_wet = "YOUR_WECHAT_APP_SECRET";
    public static final String key = "YOUR_SERVER_SIGN_KEY";

    /** 广告 AppID 与插屏广告位 id */
    public static final String appId = "YOUR_AD_APP_ID";
    public static final String cPId = "YOUR_INTERSTITIAL_POS_ID";

    /** 微信 access_token 与用户信息接口 */
    public static final String WXUrl = WX_HOST + "sns/oauth2/access_token";
    public static final String WXUserUrl = WX_HOST + "sns/userinfo";

    /** 服务协议, 隐私政策与注销账号页面 */
    public static final String serviceUrl = BASE_URL + "fuwuxieyi.html";
    public static final String yinSiUrl = BASE_URL + "yinsizhengce.html";
    public static final String zxUrl = BASE_URL + "zhuxiao.html";

    /** 超时时间 (秒) */
    public static final int CONNECT_TIME = 10;
    public static final int READ_TIME = 10;
    public static final int WRITE_TIME = 10;

    /** SharedPreferences 键 */
    public static final String FIRSTENTER = "first_enter";
    public static final String QQTOKEN = "wx_token";
    public static final String EXPIRESIN = "wx_expires_in";
    public static final String OPENID = "wx_openid";
    public static final String NETTOKEN = "net_token";
    public static final String WXUSERJSON = "wx_user_json";
    public static final String PERMISSION_REFUSE = "permission_refuse";

    /** 会员价格, 是否会员, 是否已注销 */
    public static String price = "";
    public static boolean isMember = false;
    public static boolean isZx = false;
}
