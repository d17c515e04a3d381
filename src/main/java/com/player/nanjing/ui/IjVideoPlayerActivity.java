/*
 * Plays one video. onCreate reads the "url" extra and an optional "title" extra, shows the name
 * and the url, and starts playback in a JCVideoPlayerStandard. The back view finishes the
 * activity, and onDestroy releases the player and the bindings.
 */
package com.player.nanjing.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import com.player.nanjing.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 播放页: 播放 url, 标题为空时显示文件名
 */
public class IjVideoPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView back;
    JCVideoPlayerStandard videoPlayer;
    TextView title;
    TextView content;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ij_video_player);
        unbinder = ButterKnife.bind(this);
        // url is required: when the title is missing, the fallback below dereferences it.
        String url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("title");
        // A missing or empty title falls back to the last path segment, so "/sdcard/Movies/a.mp4"
        // gives "a.mp4". A url with no "/" is used whole, because lastIndexOf returns -1 and
        // substring starts at 0.
        if (TextUtils.isEmpty(name)) {
            name = url.substring(url.lastIndexOf("/") + 1);
        }
        title.setText(name);
        content.setText(url);
        back.setOnClickListener(this);
        videoPlayer.setUp(url, JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, name);
        videoPlayer.startVideo();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.release();
        unbinder.unbind();
    }
}
