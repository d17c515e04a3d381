/*
 * Shows an agreement text from app assets under a title passed in the Intent. getIntentData reads
 * "title" and "type" before initData uses the type to pick the asset. Type 0, also used when the
 * extra is absent, loads ysxy.txt, and any other value loads yhxy.txt. If the text contains the
 * contact address, SpannableUtil.setColor highlights it; otherwise the text is shown plain.
 */
package com.player.nanjing.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.player.nanjing.R;
import com.player.nanjing.ui.view.BaseActivity;
import com.player.nanjing.utils.AssetUtil;
import com.player.nanjing.utils.SpannableUtil;

public class TextWebViewActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private TextView contentTxt;

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_web);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.mainColor),false);
        initView();
    }

    private void initView() {
        contentTxt = findViewById(R.id.activity_text_web);
        back = findViewById(R.id.activity_text_back);
        title = findViewById(R.id.activity_text_title);
        back.setOnClickListener(this);
        // Must come before initData, which branches on the type read here.
        getIntentData();
        initData();
    }

    private void initData() {
        String content;
        if (type == 0) {
            content = AssetUtil.getString("ysxy.txt", this);
        } else {
            content = AssetUtil.getString("yhxy.txt", this);

        }

        // Only a text that contains the address goes through SpannableUtil.setColor, so no span is
        // built for the other asset.
        if (content.contains("support@contact.example")) {
            contentTxt.setText(SpannableUtil.setColor(this,content, "support@contact.example"));
        } else {
            contentTxt.setText(content);
        }
    }

    private void getIntentData() {
        String content = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);
        title.setText(content);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_text_back:
                finish();
                break;

        }
    }
}
