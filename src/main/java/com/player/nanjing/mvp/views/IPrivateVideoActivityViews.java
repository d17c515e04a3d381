/*
 * Callbacks used by PrivateVideoActivityPersenter: two price strings, then a success or failure
 * signal.
 */
package com.player.nanjing.mvp.views;

public interface IPrivateVideoActivityViews extends BaseView {

    void updatePrice(String vip,String superp);

    void onLoadSuccess();

    void onLoadFailed();

}
