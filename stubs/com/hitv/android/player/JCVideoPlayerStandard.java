// Stand-in for the JCVideoPlayer library's player view (a renderer, not served here): not the
// real library; a plain FrameLayout over Android's VideoView with a title TextView above it.
package com.hitv.android.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class JCVideoPlayerStandard extends FrameLayout {

    private VideoView mVideoView;
    private TextView mTitle;

    public JCVideoPlayerStandard(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mTitle = new TextView(context);
        mTitle.setTextColor(0xffffffff);
        addView(mTitle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** Shows the title and hands the source to the VideoView: a URI when it has a scheme, else a file path. */
    public void setUp(String url, String title) {
        mTitle.setText(title);
        Uri uri = Uri.parse(url);
        if (uri.getScheme() != null) {
            mVideoView.setVideoURI(uri);
        } else {
            mVideoView.setVideoPath(url);
        }
    }

    public void startVideo() {
        mVideoView.start();
    }

    public void release() {
        mVideoView.stopPlayback();
    }
}
