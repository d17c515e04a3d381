/*
 * Loads a web page from the Intent's "url" into a WebView under the Intent's "title", and can
 * offer an account-cancellation button. initView reads the extras, configures the WebView,
 * attaches a WebPageClient that reports back to this activity and loads the page. initData then
 * shows the agree button only when a stored QQTOKEN is non-empty and the title equals the
 * cancel-account text. Tapping that button sets the static flag Constant.isZx, shows a toast and
 * finishes; back only finishes.
 */
package com.player.nanjing.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.player.nanjing.R;
import com.player.nanjing.client.WebPageClient;
import com.player.nanjing.constant.Constant;
import com.player.nanjing.interfaces.WebPageChangedLisenter;
import com.player.nanjing.ui.view.BaseActivity;
import com.player.nanjing.utils.SharedPreferencesUtils;

public class YinSiActivity extends BaseActivity implements WebPageChangedLisenter, View.OnClickListener {
    WebView webView;
    ImageView back;
    TextView agree;
    TextView title;
    private String webUrl;
    private String title_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yin_si);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.mainColor),false);
        initView();
        // Must follow initView because the title it compares is read inside initView's call to
        // getIntentData.
        initData();
    }

    private void getIntentData() {
         title_content = getIntent().getStringExtra("title");
        title.setText(title_content);
        webUrl = getIntent().getStringExtra("url");
        back.setOnClickListener(this);
    }

    /**
     * 页面初始化
     */
    private void initView() {

        webView = findViewById(R.id.activity_yin_si_webview);
        agree = findViewById(R.id.activity_yin_si_agree);
        back = findViewById(R.id.activity_yin_si_back);
        title = findViewById(R.id.activity_yin_si_title);
        agree.setOnClickListener(this);
        // Extras are read before the WebView setup so that webUrl is set when loadUrl runs at the
        // end.
        getIntentData();
        //一堆webview设置
        WebSettings settings = webView.getSettings();

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setBlockNetworkImage(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setNeedInitialFocus(true);
        settings.supportMultipleWindows();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        // With LOAD_NO_CACHE every load fetches from the network rather than from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath("/data/data/com.yunzhichu.main/databases/");
        settings.setDomStorageEnabled(true);
        // The client forwards page events to this activity's WebPageChangedLisenter callbacks
        // below.
        WebPageClient webPageClient = new WebPageClient();
        webPageClient.setOnWebPageChangedLisenter(this);
        webView.setWebViewClient(webPageClient);
        // Starts the page at 200 percent zoom.
        webView.setInitialScale(200);
        webView.loadUrl(webUrl);
    }

    private void initData() {
        // Both conditions must hold: a stored QQTOKEN that is not empty, and the title matching
        // the cancel-account text exactly.
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getStringData(this, Constant.QQTOKEN, ""))&&title_content.equals("注销账号"))
        {
            agree.setVisibility(View.VISIBLE);
        }else {
            agree.setVisibility(View.GONE);
        }


    }

    /**
     * Page callbacks are left empty, so page changes have no effect on this screen.
     */
    @Override
    public void webPaeChage(String url) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_yin_si_back:
                finish();
                break;
            case R.id.activity_yin_si_agree:
                // A static flag set for other code to read; this screen only sets it and closes.
                Constant.isZx=true;
                Toast.makeText(this,"注销成功",Toast.LENGTH_LONG).show();
                finish();
                break;
        }
    }
}
