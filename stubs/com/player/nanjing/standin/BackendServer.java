/*
 * Answers loopback HTTP requests with JSON built from the request and the test's settings: a login
 * stores an apitoken, an order needs that token and records its user, and marking the order paid
 * makes that user's next login report the paid group.
 */
package com.player.nanjing.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.player.nanjing.constant.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's remote server (the paths of network/UrlManager: ad flag, price, login,
 * order and order state) and for WeChat's OAuth web API (sns/oauth2/access_token, sns/userinfo):
 * not the real services; a small HTTP server on loopback (127.0.0.1) only, reached when the system
 * property "nanjing.server" is set to getBaseUrl(). Every answer is computed from the request; users
 * and orders answer unpaid unless a test's own call (markUserPaid, markOrderPaid) marks them paid;
 * a paid order makes the user who ordered it paid.
 */
public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String PARTNER_ID = "1900000109";

    private final HttpServer mServer;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    private final Map<String, String> mTokens = new ConcurrentHashMap<>();   // apitoken -> unionid
    private final Map<String, Boolean> mOrders = new ConcurrentHashMap<>();  // out_trade_no -> paid
    private final Map<String, String> mOrderUsers = new ConcurrentHashMap<>(); // out_trade_no -> unionid
    private final Set<String> mPaidUsers = ConcurrentHashMap.newKeySet();
    private final AtomicLong mSeq = new AtomicLong();
    private final byte[] mHeadImg;
    private volatile boolean mShowAd = false;
    private volatile String mPrice3 = "68";
    private volatile String mTime = "365";
    private volatile int mPriceCode = 1;
    private volatile String mLastOrderNo;

    private BackendServer() throws IOException {
        mHeadImg = makePng();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
    }

    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        server.mServer.start();
        return server;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public void setShowAd(boolean on) {
        mShowAd = on;
    }

    public void setPrice(String price3, String time) {
        mPrice3 = price3;
        mTime = time;
    }

    public void setPriceCode(int code) {
        mPriceCode = code;
    }

    public void markUserPaid(String unionid) {
        mPaidUsers.add(unionid);
    }

    public void markOrderPaid(String outTradeNo) {
        mOrders.put(outTradeNo, Boolean.TRUE);
        String unionid = mOrderUsers.get(outTradeNo);
        if (unionid != null) {
            mPaidUsers.add(unionid);
        }
    }

    public String getLastOrderNo() {
        return mLastOrderNo;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            String id = q.get("id");
            String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + (id == null ? "" : "?id=" + id);
            System.out.println("#####BackendServer " + route + " " + q);
            switch (route) {
                case "GET /mp3/bofangqi.php":
                    send(ex, 200, json("code", 1, "kaiqi", mShowAd ? "1" : "0"));
                    break;
                case "GET /source/plugin/jnpar_pay/tiaoyinqianshu2.php":
                    send(ex, 200, json("code", mPriceCode, "price3", mPrice3, "time", mTime));
                    break;
                case "POST /":
                    if ("login".equals(q.get("action"))) {
                        send(ex, 200, login(q));
                    } else {
                        send(ex, 404, json("code", "0", "message", "not found"));
                    }
                    break;
                case "POST /plugin.php?id=jnpar_pay:bofangpay":
                    send(ex, 200, pay(q));
                    break;
                case "POST /plugin.php?id=jnpar_pay:query4": {
                    Boolean paid = q.get("out_trade_no") == null ? null : mOrders.get(q.get("out_trade_no"));
                    send(ex, 200, paid == null ? json("code", "0", "message", "order not found")
                            : json("code", "1", "message", paid ? "SUCCESS" : "NOTPAY"));
                    break;
                }
                // WeChat's real access_token endpoint also checks appid, secret and grant_type and
                // takes each code once; here only code is read, and the same code always gives the
                // same open id and token.
                case "GET /sns/oauth2/access_token":
                    send(ex, 200, accessToken(q.get("code")));
                    break;
                case "GET /sns/userinfo":
                    send(ex, 200, userInfo(q.get("access_token"), q.get("openid")));
                    break;
                case "GET /headimg.png":
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    ex.sendResponseHeaders(200, mHeadImg.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(mHeadImg);
                    }
                    break;
                default:
                    send(ex, 404, json("code", "0", "message", "not found"));
            }
        } finally {
            ex.close();
        }
    }

    private String login(Map<String, String> q) {
        String unionid = q.get("unionid");
        String timestamp = q.get("timestamp");
        String sign = q.get("sign");
        if (unionid == null || timestamp == null || sign == null || !sign.equals(md5(unionid + timestamp + Constant.key))) {
            return json("code", "0", "message", "sign error");
        }
        String token = md5("token:" + unionid + ":" + System.nanoTime() + ":" + mSeq.incrementAndGet());
        mTokens.put(token, unionid);
        String uid = String.valueOf(100000 + Long.parseLong(md5(unionid).substring(0, 6), 16));
        String expiry = String.valueOf(System.currentTimeMillis() / 1000 + 365L * 24 * 3600);
        String group = mPaidUsers.contains(unionid) ? "22" : "15";
        return json("code", "1", "apitoken", token, "uid", uid, "groupid", group, "groupexpiry", expiry,
                "extcredits2", "0", "extcredits3", q.get("uname"));
    }

    private String pay(Map<String, String> q) {
        String token = q.get("apitoken");
        if (token == null || !mTokens.containsKey(token)) {
            return json("code", "0", "message", "invalid apitoken");
        }
        String outTradeNo = System.currentTimeMillis() + String.format("%04d", mSeq.incrementAndGet() % 10000);
        String prepayid = "wx" + md5(outTradeNo + q.get("total_fee") + q.get("buyid")).substring(0, 28);
        String noncestr = md5("nonce:" + outTradeNo);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = md5("appid=" + Constant.APP_ID + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid="
                + PARTNER_ID + "&prepayid=" + prepayid + "&timestamp=" + timestamp + "&key=" + Constant.key).toUpperCase();
        Map<String, Object> data = map("appid", Constant.APP_ID, "partnerid", PARTNER_ID, "prepayid", prepayid,
                "package", "Sign=WXPay", "noncestr", noncestr, "timestamp", timestamp, "sign", sign,
                "out_trade_no", outTradeNo);
        mOrders.put(outTradeNo, Boolean.FALSE);
        mOrderUsers.put(outTradeNo, mTokens.get(token));
        mLastOrderNo = outTradeNo;
        return json("code", "1", "data", data);
    }

    private String accessToken(String code) {
        if (code == null || code.isEmpty()) {
            return json("errcode", 40029, "errmsg", "invalid code");
        }
        String openid = "o" + md5(code).substring(0, 16);
        return json("access_token", tokenFor(openid), "expires_in", 7200, "refresh_token", md5("refresh:" + openid),
                "openid", openid, "scope", "snsapi_userinfo", "unionid", unionidFor(openid));
    }

    private String userInfo(String accessToken, String openid) {
        if (openid == null || accessToken == null || !accessToken.equals(tokenFor(openid))) {
            return json("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
        }
        return json("openid", openid, "nickname", "微信用户" + openid.substring(Math.max(0, openid.length() - 4)),
                "sex", 0, "headimgurl", getBaseUrl() + "headimg.png", "unionid", unionidFor(openid));
    }

    /**
     * WeChat issues a new access token each time and it expires; this one is fixed for each open
     * id and never expires, so any other token is rejected only because it differs.
     */
    private static String tokenFor(String openid) {
        return "at" + md5("access:" + openid);
    }

    private static String unionidFor(String openid) {
        return "u" + md5("union:" + openid).substring(0, 16);
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            q.putIfAbsent(k, v);
        }
        return q;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String json(Object... kv) {
        return GSON.toJson(map(kv));
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 48x48 PNG of one solid grey, the placeholder head image. */
    private static byte[] makePng() throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                img.setRGB(x, y, 0x9E9E9E);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
