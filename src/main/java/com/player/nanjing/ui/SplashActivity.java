/*
 * Shows a first-launch consent panel for the service agreement and privacy policy, or skips
 * straight to MainActivity once consent is stored. gotoTher reads Constant.FIRSTENTER, which
 * defaults to true. True shows the panel; false initialises BaseApplication and opens
 * MainActivity. Agreeing runs the same initialisation, stores false so later launches skip the
 * panel, and finishes. The first refusal swaps in a second text and relabels the button, and a
 * second refusal closes the screen. Tapped links in the text call onServiceClick or onYinSiClick,
 * which open TextWebViewActivity with a type and a title.
 */
package com.player.nanjing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.player.nanjing.R;
import com.player.nanjing.constant.Constant;
import com.player.nanjing.interfaces.SpannerListener;
import com.player.nanjing.manager.BaseApplication;
import com.player.nanjing.utils.SharedPreferencesUtils;
import com.player.nanjing.utils.SpannableUtil;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener, SpannerListener {
    private LinearLayout all;
    private TextView content;
    private TextView noAgree;
    private TextView agree;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and the fullscreen flag are set before any content view is
        // installed, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();
        // Runs after initView because it sets the visibility of the panel found there.
        gotoTher();
    }

    private void gotoTher() {
        boolean booleanData = SharedPreferencesUtils.getBooleanData(this,
                Constant.FIRSTENTER, true);
        if (booleanData) {
            //不进入app

            all.setVisibility(View.VISIBLE);
        } else {
            all.setVisibility(View.INVISIBLE);
            //进入app
            BaseApplication.getInstance().init();
            SharedPreferencesUtils.saveBooleanData(SplashActivity.this,
                    Constant.FIRSTENTER, false);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();


        }
    }


    private void initView() {
        all = findViewById(R.id.activity_splash_all);
        noAgree = findViewById(R.id.activity_splash_no_agree);
        agree = findViewById(R.id.activity_splash_agree);
        content = findViewById(R.id.activity_splash_content);
        title = findViewById(R.id.activity_splash_title);
        noAgree.setOnClickListener(this);
        agree.setOnClickListener(this);
        initYinSi();
    }

    private void initYinSi() {
        // SpannableUtil builds clickable spans from the layout's text and reports clicks to this
        // activity as its SpannerListener; LinkMovementMethod is what lets those spans react to
        // taps.
        SpannableStringBuilder msp = SpannableUtil.setSpannable(this, content.getText().toString(), this);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(msp, TextView.BufferType.SPANNABLE);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_splash_agree:
                //同意
                all.setVisibility(View.INVISIBLE);
                //进入应用
                BaseApplication.getInstance().init();

                SharedPreferencesUtils.saveBooleanData(SplashActivity.this,
                        Constant.FIRSTENTER, false);
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;

            case R.id.activity_splash_no_agree:
                //拒绝
                if (noAgree.getText().toString().equals("不同意并退出")) {
                    finish();
                } else {
                    // The replacement text needs its spans and movement method applied again,
                    // since plain setText leaves no clickable links.
                    content.setText(getResources().getString(R.string.yin_si_no_agree_content));
                    SpannableStringBuilder msp = SpannableUtil.setSpannable(this,
                            content.getText().toString(), this);
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    content.setText(msp, TextView.BufferType.SPANNABLE);
                    noAgree.setText("不同意并退出");
                    title.setText(getResources().getString(R.string.yin_si_title));
                }
                break;
        }
    }


    @Override
    public void onServiceClick() {
        Intent intent = new Intent(this, TextWebViewActivity.class);
        intent.putExtra("url", Constant.serviceUrl);
        // TextWebViewActivity reads type 1 as the user agreement text and 0 as the privacy text.
        intent.putExtra("type", 1);
        intent.putExtra("title", "服务协议");
        startActivity(intent);
    }

    @Override
    public void onYinSiClick() {
        Intent intent = new Intent(this, TextWebViewActivity.class);
        intent.putExtra("url", Constant.yinSiUrl);
        intent.putExtra("type", 0);
        intent.putExtra("title", "隐私政策");
        startActivity(intent);
    }
}
