/*
 * Fetches price data for a view: getPrice sends the request through NetWorks.getPrice and
 * registers the returned Disposable with addSubscribe. A reply with code 1 passes price3 and time
 * to updatePrice and then calls onLoadSuccess; a null reply, any other code or an error calls
 * onLoadFailed.
 */
package com.player.nanjing.mvp.presenter;

import android.content.Context;

import com.player.nanjing.bean.PriceBean;
import com.player.nanjing.mvp.views.IPrivateVideoActivityViews;
import com.player.nanjing.network.CommonSubscriber;
import com.player.nanjing.network.NetWorks;

public class PrivateVideoActivityPersenter extends BasePresenter<IPrivateVideoActivityViews> {
    private IPrivateVideoActivityViews views;
    private Context mContext;

    public PrivateVideoActivityPersenter(Context mContext, IPrivateVideoActivityViews views) {
        this.mContext = mContext;
        this.views = views;
    }

    public void getPrice() {
        addSubscribe(NetWorks.getPrice(new CommonSubscriber<PriceBean>() {
            @Override
            public void onNext(PriceBean priceBean) {
                // Only code 1 counts as success, and updatePrice runs before onLoadSuccess so the
                // view already has the values when it is told loading finished.
                if (priceBean != null && priceBean.getCode() == 1) {
                    views.updatePrice(priceBean.getPrice3(), priceBean.getTime());
                    views.onLoadSuccess();
                } else {
                    views.onLoadFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                views.onLoadFailed();
            }

            @Override
            public void onComplete() {
            }
        }));
    }
}
