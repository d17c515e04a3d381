/*
 * Two click callbacks, one for each clickable text span.
 */
package com.player.nanjing.interfaces;

/**
 * 点击 span事件
 */

public interface SpannerListener {

    void onYinSiClick();

    void onServiceClick();
}
