/*
 * Sends HTTP requests through the client from OkHttp3Utils and hands every outcome back on the
 * main thread; it also offers a connectivity check. doHttpReqeust builds a GET with query
 * parameters, or a form-body request for any other method, and enqueues it. Each result, success
 * or failure, is posted through the main-looper handler to a StringCallback, so callers may touch
 * views inside onSuccess and onFaileure.
 */
package com.player.nanjing.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.player.nanjing.network.OkHttp3Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 简单的 http 请求, 结果在主线程回调
 */
public class HttpUtils {
    /**
     * Bound to the main looper, so each posted callback runs on the UI thread whichever thread
     * OkHttp finishes on.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface StringCallback {
        void onSuccess(String result);

        /**
         * errCode is -1 for a transport failure and the HTTP status otherwise.
         */
        void onFaileure(int errCode, Exception e);
    }

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * GET 时参数拼在地址后, 其他方法以表单提交
     */
    public static void doHttpReqeust(String method, String url, HashMap<String, String> params, final StringCallback callback) {
        Request.Builder builder = new Request.Builder();
        // params must be non-null in both branches, since each loop reads it directly; a GET adds
        // every entry as a query parameter.
        if ("GET".equalsIgnoreCase(method)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(urlBuilder.build());
        } else {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
            builder.url(url).method(method, body.build());
        }
        OkHttp3Utils.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFaileure(-1, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read here on OkHttp's callback thread so that reading it stays off
                // the main thread; only the finished string is posted.
                final String result = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only status 200 counts as success; a 201 or a 404 reaches onFaileure
                        // with that code.
                        if (code == 200) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFaileure(code, new IOException("http " + code));
                        }
                    }
                });
            }
        });
    }
}
