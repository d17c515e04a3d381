/*
 * Callbacks for refresh completion and for showing or hiding the ad, search, refresh and title
 * display.
 */
package com.player.nanjing.interfaces;

public interface RefreshLisenter {

    void refreshComplate();

    void showAd(boolean is_show);

    void showSearch(boolean is_show,int flag);

    void showRefesh(boolean is_show);
    void showTitle(String title);
}
