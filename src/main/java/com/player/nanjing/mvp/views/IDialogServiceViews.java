/*
 * Callbacks for showing two price strings and reporting whether loading succeeded or failed.
 */
package com.player.nanjing.mvp.views;

public interface IDialogServiceViews extends BaseView {

    void updatePrice(String vip,String superp);

    void onLoadSuccess();

    void onLoadFailed();

}
