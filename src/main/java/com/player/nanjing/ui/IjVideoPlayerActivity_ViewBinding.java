/*
 * Binds four views of the video detail screen to fields of an IjVideoPlayerActivity and clears
 * them again. Each view is found by id in a source view, by default the window's decor view, and a
 * missing or wrongly typed view fails with the quoted field name.
 */
package com.player.nanjing.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import com.player.nanjing.R;

public class IjVideoPlayerActivity_ViewBinding implements Unbinder {
  private IjVideoPlayerActivity target;

  public IjVideoPlayerActivity_ViewBinding(IjVideoPlayerActivity target) {
    // The decor view is the root of the whole window, so every view in the activity's layout can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public IjVideoPlayerActivity_ViewBinding(IjVideoPlayerActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.activity_video_deitail_back, "field 'back'", ImageView.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.activity_video_deitail_video, "field 'videoPlayer'", JCVideoPlayerStandard.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_video_deitail_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.activity_video_deitail_content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    IjVideoPlayerActivity target = this.target;
    // A second unbind finds the target already cleared and throws, so it must be called exactly
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.videoPlayer = null;
    target.title = null;
    target.content = null;
  }
}
