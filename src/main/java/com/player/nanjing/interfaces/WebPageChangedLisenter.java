/*
 * Callbacks that relay a WebView's page changes: a URL change, the start of a page load with its
 * favicon, and the end of a load.
 */
package com.player.nanjing.interfaces;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebPageChangedLisenter {

    void webPaeChage(String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

}
