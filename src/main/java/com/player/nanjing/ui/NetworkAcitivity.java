/*
 * Lets the user type a web address and play it: the confirm button or the keyboard's search action
 * opens IjVideoPlayerActivity with the address, then closes this screen. While the screen is open,
 * an interstitial ad is loaded with the ad SDK and the presenter is asked whether ads may be
 * shown. The ad is shown only once both have happened, it has rendered and the presenter has said
 * yes. The two flags below record each event, so whichever arrives second triggers the show.
 */
package com.player.nanjing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.player.nanjing.R;
import com.player.nanjing.constant.Constant;
import com.player.nanjing.manager.BaseApplication;
import com.player.nanjing.mvp.presenter.NetworkAcitivityPersenter;
import com.player.nanjing.mvp.views.INetworkAcitivityViews;
import com.player.nanjing.utils.DemoUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class NetworkAcitivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener, INetworkAcitivityViews, UnifiedInterstitialADListener {

    private TextView cancle, confirm, edit;
    private ImageView back;
    private NetworkAcitivityPersenter mPersenter;
    private UnifiedInterstitialAD iad;
    /**
     * Set by onRenderSuccess; showAd reads it to know whether the ad can be shown at once.
     */
    private boolean isAdRender = false;
    /**
     * Last answer from the presenter; onRenderSuccess reads it to know whether showing is allowed.
     */
    private boolean isShowNet = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.mainColor), false);
        // initView must run first, because it creates mPersenter, which initData then calls.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iad != null) {
            iad.destroy();
        }
    }

    private void initData(){
        mPersenter.getShowAd();
    }

    private void initView(){
        // The SDK is initialised before loadAd constructs the first UnifiedInterstitialAD.
        GDTAdSdk.init(BaseApplication.getContext(),Constant.appId);
        loadAd();
        mPersenter=new NetworkAcitivityPersenter(this,this);
        cancle=findViewById(R.id.activity_network_cancle);
        confirm=findViewById(R.id.activity_network_confirm);
        edit=findViewById(R.id.activity_network_edit);
        back=findViewById(R.id.activity_network_back);
        cancle.setOnClickListener(this);
        confirm.setOnClickListener(this);
        edit.setOnEditorActionListener(this);
        back.setOnClickListener(this);
    }

    protected void loadAd() {
        // getIAD stores the new ad in iad as well as returning it, and setVideoOption relies on
        // that field being set.
        iad = getIAD();
        setVideoOption();
        iad.loadAD();
    }

    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption option = builder.build();
        // The first build result is discarded; only this second build, with muted autoplay and
        // muted detail page, reaches the ad.
        option = builder.setAutoPlayMuted(true).setAutoPlayPolicy(1).setDetailPageMuted(true).build();
        iad.setVideoOption(option);

        // Limits accepted video ads to durations from 10 to 60.
        iad.setMinVideoDuration(10);
        iad.setMaxVideoDuration(60);
    }

    /**
     * Releases any previous interstitial ad and creates a new one with its listeners set.
     */
    private UnifiedInterstitialAD getIAD() {
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
        }
        // The activity itself is the listener, so its onADReceive through onRenderFail methods
        // receive this ad's events.
        this.iad = new UnifiedInterstitialAD(this, Constant.cPId, this);
        this.iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
            }
        });
        iad.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {
                Log.i("", "##############onVideoInit");
            }

            @Override
            public void onVideoLoading() {
                Log.i("", "##############onVideoLoading");
            }

            @Override
            public void onVideoReady(long l) {
                Log.i("", "##############onVideoReady");
            }

            @Override
            public void onVideoStart() {
                Log.i("", "##############onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.i("", "##############onVideoPause");

            }

            @Override
            public void onVideoComplete() {
                Log.i("", "##############onVideoComplete");
            }

            @Override
            public void onVideoError(AdError adError) {
                Log.i("", "##############onVideoError");
            }

            @Override
            public void onVideoPageOpen() {
                Log.i("", "##############onVideoPageOpen");
            }

            @Override
            public void onVideoPageClose() {
                Log.i("", "##############onVideoPageClose");
            }
        });
        // Load parameters are looked up under the "interstitial" key.
        iad.setLoadAdParams(DemoUtil.getLoadAdParams("interstitial"));
        return iad;
    }



    @Override
    public void onADReceive() {
        Log.i("", "##############onADReceive");
    }

    @Override
    public void onVideoCached() {
        Log.i("", "##############onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        // With no ad, onRenderSuccess never fires, isAdRender stays false, and the ad is never
        // shown.
        Log.i("", "##############onNoAD" + adError.getErrorMsg());
    }

    @Override
    public void onADOpened() {
        Log.i("", "##############onADOpened");
    }

    @Override
    public void onADExposure() {
        Log.i("", "##############onADExposure");
    }

    @Override
    public void onADClicked() {
        Log.i("", "##############onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        Log.i("", "##############onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        Log.i("", "##############onADClosed");
    }

    @Override
    public void onRenderSuccess() {
        Log.i("", "##############onRenderSuccess");
        // Showing happens here only if the presenter's answer came first; otherwise showAd shows
        // it when that answer arrives.
        isAdRender=true;
        if(isShowNet){
            iad.show();
        }
    }

    @Override
    public void onRenderFail() {
        Log.i("", "##############onRenderFail");
    }


    @Override
    public void onClick(View v) {
        // Back and cancel both just close the screen; confirm runs the same path as the keyboard
        // search action.
        switch (v.getId()){
            case R.id.activity_network_back:
                finish();
                break;
            case R.id.activity_network_cancle:
                finish();
                break;
            case R.id.activity_network_confirm:
                setSearch();
                break;
        }
    }

    public void setSearch(){
        String text=edit.getText().toString();
        // TextUtils.isEmpty is true only for null or zero length, so input made only of spaces is
        // still passed on as the url.
        if(TextUtils.isEmpty(text)){
            Toast.makeText(this,"网址内容不能为空",Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent=new Intent(this, IjVideoPlayerActivity.class);
        intent.putExtra("url",text);
        // Extras read by IjVideoPlayerActivity; the private video list sends the same videoType
        // but modeType 1 for local files.
        intent.putExtra("videoType",1);
        intent.putExtra("modeType",0);
        startActivity(intent);
        // Finishing makes back from the player return past this screen.
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions return false, so the view's default handling still runs for them.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            setSearch();
            return true;
        }
        return false;
    }

    @Override
    public void showAd(boolean is_show) {
        // Stored even when false, so a later onRenderSuccess does not show the ad.
        isShowNet=is_show;
        if(isAdRender&&is_show){
            iad.show();
        }
    }
}
