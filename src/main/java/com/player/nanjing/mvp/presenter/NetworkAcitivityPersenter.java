/*
 * Presenter for the network screen that asks the server whether ads are enabled and tells
 * INetworkAcitivityViews to show or hide them.
 */
package com.player.nanjing.mvp.presenter;

import android.content.Context;

import com.player.nanjing.bean.ShowAdBean;
import com.player.nanjing.mvp.views.INetworkAcitivityViews;
import com.player.nanjing.network.CommonSubscriber;
import com.player.nanjing.network.NetWorks;

/**
 * presenter 处理数据交互
 */
public class NetworkAcitivityPersenter {

    private Context mContext;
    private INetworkAcitivityViews views;



    public NetworkAcitivityPersenter(Context context, INetworkAcitivityViews views){
        this.mContext = context;
        this.views = views;
    }


    public void getShowAd(){
        NetWorks.getShowAd(new CommonSubscriber<ShowAdBean>() {
            @Override
            public void onError(Throwable e) {

                views.showAd(false);
            }

            @Override
            public void onNext(ShowAdBean date) {

                // Ads show only for a response with code 1 and kaiqi equal to "1", compared
                // case-sensitively. Any other response, a null body or an error hides them, and
                // onComplete changes nothing.
                if(date != null && date.getCode() == 1){
                    if(date.getKaiqi() != null && date.getKaiqi().equals("1")){
                        views.showAd(true);

                    }else{
                        views.showAd(false);
                    }
                }else{
                    views.showAd(false);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }



}
