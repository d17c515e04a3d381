/*
 * Presenter for the login dialog that places a payment order. It reads the saved server token,
 * builds the parameters through LoginDialogModel, and sends them with NetWorks.getPay inside
 * addSubscribe. The view gets updatePay for a valid order, onLoadFailed otherwise, and
 * onLoadSuccess when the stream completes.
 */
package com.player.nanjing.mvp.presenter;

import android.content.Context;

import com.player.nanjing.bean.PayBean;
import com.player.nanjing.constant.Constant;
import com.player.nanjing.mvp.model.LoginDialogModel;
import com.player.nanjing.mvp.views.ILoginDialogViews;
import com.player.nanjing.network.CommonSubscriber;
import com.player.nanjing.network.NetWorks;
import com.player.nanjing.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class LoginDialogPersenter  extends BasePresenter<ILoginDialogViews>{

    private LoginDialogModel model;
    private ILoginDialogViews views;
    private Context mContext;


    public LoginDialogPersenter(ILoginDialogViews views, Context context){
        this.views = views;
        this.model = new LoginDialogModel();
        this.mContext = context;
    }

    public  void getPay(String totalfee,String buyid,String desc){

        // A missing token gives an empty string, and that empty string is still sent.
        String netToken = SharedPreferencesUtils.getStringData(mContext, Constant.NETTOKEN,"");
        HashMap<String,String> params = model.getPayParams(netToken,totalfee,buyid,desc);
        addSubscribe(NetWorks.getPay(new CommonSubscriber<PayBean>() {
            @Override
            public void onError(Throwable e) {
                views.onLoadFailed();
            }

            @Override
            public void onNext(PayBean date) {
                // Because of the single &, both the code check and the data check run once date is
                // non-null. updatePay needs code "1" (case ignored) and non-null data.
                if(date != null && date.getCode().equalsIgnoreCase("1")
                        &date.getData() != null){
                    views.updatePay(date.getData());
                }else{
                    views.onLoadFailed();
                }
            }

            @Override
            public void onComplete() {
                views.onLoadSuccess();
            }
        },params));
    }

}
