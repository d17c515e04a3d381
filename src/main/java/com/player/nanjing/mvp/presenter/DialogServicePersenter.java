/*
 * Presenter for a service dialog that fetches the price from the server and reports it to
 * IDialogServiceViews. A response counts only if it is present and has code 1. In that case the
 * view receives price3 and time, followed by onLoadSuccess.
 */
package com.player.nanjing.mvp.presenter;

import android.content.Context;

import com.player.nanjing.bean.PriceBean;
import com.player.nanjing.mvp.views.IDialogServiceViews;
import com.player.nanjing.network.CommonSubscriber;
import com.player.nanjing.network.NetWorks;

public class DialogServicePersenter{

    private IDialogServiceViews views;
    private Context mContext;


    public DialogServicePersenter(IDialogServiceViews views, Context context){
        this.views = views;
        this.mContext = context;
    }

    public  void getPrice(){
        NetWorks.getPrice(new CommonSubscriber<PriceBean>() {
            @Override
            public void onError(Throwable e) {
                views.onLoadFailed();
            }

            @Override
            public void onNext(PriceBean date) {
                // Success is signalled here rather than in onComplete, which does nothing. A null
                // body or any other code reports failure.
                if(date != null && date.getCode() == 1){
                    views.updatePrice(date.getPrice3(),date.getTime());
                    views.onLoadSuccess();
                }else{
                    views.onLoadFailed();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
