// Stand-in for the GDT ad SDK (an ad service, not served here): not the real SDK; an interstitial
// that always loads: loadAD() posts onADReceive then onRenderSuccess to the main thread, show()
// reports onADOpened then onADExposure, close() reports onADClosed once if shown, and after
// destroy() nothing is reported. The options and other listeners are accepted and ignored.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.NegativeFeedbackListener;

public class UnifiedInterstitialAD {

    private UnifiedInterstitialADListener mListener;
    private boolean mShown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onADReceive();
                }
                if (mListener != null) {
                    mListener.onRenderSuccess();
                }
            }
        });
    }

    public void show() {
        if (mListener == null) {
            return;
        }
        mShown = true;
        mListener.onADOpened();
        if (mListener != null) {
            mListener.onADExposure();
        }
    }

    public void close() {
        if (!mShown || mListener == null) {
            return;
        }
        mShown = false;
        mListener.onADClosed();
    }

    public void destroy() {
        mListener = null;
        mShown = false;
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener listener) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setLoadAdParams(LoadAdParams params) {
    }
}
