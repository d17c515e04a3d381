/*
 * A single callback telling a view whether to show an ad; it does not extend BaseView.
 */
package com.player.nanjing.mvp.views;

public interface INetworkAcitivityViews {
    void showAd(boolean isShow);
}
