/*
 * Two initialisation callbacks; it does not extend BaseView, so it supplies no Context.
 */
package com.player.nanjing.mvp.views;

public interface IHtmlPageActivityViews {
    void initedView();

    void initeWebView();
}
