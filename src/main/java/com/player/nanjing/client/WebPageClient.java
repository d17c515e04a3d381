/*
 * Handles a WebView's navigation and reports page start and finish to an optional listener. Links
 * starting with "http", https included, load inside the WebView. Any other scheme goes to the
 * system as a view intent, with a second attempt through a browsable intent and then a toast if
 * both fail. Intents are started from the application context, so each carries
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.player.nanjing.client;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.player.nanjing.R;
import com.player.nanjing.manager.BaseApplication;
import com.player.nanjing.interfaces.WebPageChangedLisenter;
import com.player.nanjing.utils.ToastUtil;

import java.util.List;

public class WebPageClient extends WebViewClient {
    private WebPageChangedLisenter lisenter;

    public void setOnWebPageChangedLisenter(WebPageChangedLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Without a listener nothing is reported; with one, webPaeChage gets the URL before
        // onPageStarted runs.
        if (lisenter != null) {
            lisenter.webPaeChage(url);
            lisenter.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (lisenter != null) {
            lisenter.onPageFinished(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i("", "###########url:" + url);
        // A false return lets the WebView load http and https links itself. Every other scheme is
        // sent out and true is returned, so the WebView never tries to load it.
        if (!url.startsWith("http")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getContext().startActivity(intent);
            } catch (Exception e) {
                try {
                    Log.i("", "###########打开浏览器");
                    openBrower(url);
                } catch (Exception e1) {
                    ToastUtil.getToast(BaseApplication.getContext(), R.string.download_app).show();
                    e1.printStackTrace();
                    Log.i("", "###########打开浏览器："+ e);
                }

                e.printStackTrace();
            }
            // True is returned even when both attempts fail, so the WebView still does not load
            // the link.
            return true;
        }
        return false;
    }


    public void openBrower(String webUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(webUrl);
        // The browsable category limits matches to activities that accept links opened from a
        // browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(content_url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getContext().startActivity(intent);
    }


    private boolean hasBrowser(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        String url = "http://";
        Uri uri = Uri.parse(url);
        intent.setData(uri);

        List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        int size = 0;
        if (infos != null) {
            size = infos.size();
        }
        //如果size > 0就有浏览器
        return size > 0;
    }
}
