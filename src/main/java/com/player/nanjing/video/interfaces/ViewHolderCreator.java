/*
 * Callback contract for building and filling media item views: an implementer inflates a ViewStub
 * into an ImageView, then binds a FileBean onto that view.
 */
package com.player.nanjing.video.interfaces;

import android.view.ViewStub;
import android.widget.ImageView;

import com.player.nanjing.video.bean.FileBean;

/**
 * ViewHolder创建器
 */
public interface ViewHolderCreator {

    /**
     * 加载ViewStub，并返回inflate后的视图
     */
    ImageView inflateViewStub(ViewStub stub);

    /**
     * Same contract as inflateViewStub, applied to a second stub.
     */
    ImageView inflateGalleryViewStub(ViewStub stub);

    /**
     * 将媒体数据绑定到视图
     */
    void onBindViewHolder(ImageView view, FileBean media);

}
