/*
 * Callbacks that receive payment data and report load success or failure, with a Context through
 * BaseView.
 */
package com.player.nanjing.mvp.views;

import com.player.nanjing.bean.PayBean;

public interface ILoginDialogViews extends BaseView {

    void updatePay(PayBean.Data data);

    void onLoadSuccess();

    void onLoadFailed();

}
