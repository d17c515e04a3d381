/*
 * Runs the app's main screen. It holds a four-page pager of video and folder fragments, a side
 * drawer, a search bar, a file-setting popup, a login or purchase prompt and an interstitial ad.
 * onCreate wires the views, builds the popups, creates the presenter, restores a cached login and
 * loads the ad, while onResume adds the fragments to the pager only once storage permission is
 * granted. Login and payment run as chains: a WeChat request goes out, its result comes back as an
 * EventBus MessageEvent, and the presenter reports through the IMainActivityViews callbacks,
 * ending in updateNetToken or updatePayState. The token keys in SharedPreferences,
 * Constant.isMember and Constant.price decide which prompt message 0 on mHandler shows.
 */
package com.player.nanjing.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.player.nanjing.R;
import com.player.nanjing.adapter.HomeAdapter;
import com.player.nanjing.bean.MessageEvent;
import com.player.nanjing.bean.PayBean;
import com.player.nanjing.bean.WXBean;
import com.player.nanjing.constant.Constant;
import com.player.nanjing.fragments.AllVideoFragment;
import com.player.nanjing.fragments.LocalOrNetFragment;
import com.player.nanjing.fragments.LocalVideoFragment;
import com.player.nanjing.fragments.YiSiFragment;
import com.player.nanjing.interfaces.RefreshLisenter;
import com.player.nanjing.manager.BaseApplication;
import com.player.nanjing.mvp.presenter.MainActivityPresenter;
import com.player.nanjing.mvp.views.IMainActivityViews;
import com.player.nanjing.pay.PayUtils;
import com.player.nanjing.ui.view.BaseActivity;
import com.player.nanjing.ui.view.CustomProgress;
import com.player.nanjing.ui.widget.CircleImageView;
import com.player.nanjing.ui.widget.CustomPopupWindow;
import com.player.nanjing.ui.widget.NoScrollViewPager;
import com.player.nanjing.utils.CheckAudioPermission;
import com.player.nanjing.utils.DateUtil;
import com.player.nanjing.utils.DemoUtil;
import com.player.nanjing.utils.FileSetting;
import com.player.nanjing.utils.KeyboardUtils;
import com.player.nanjing.utils.PermissionUtils;
import com.player.nanjing.utils.RandomUtils;
import com.player.nanjing.utils.ScreenUtils;
import com.player.nanjing.utils.SharedPreferencesUtils;
import com.player.nanjing.utils.StringUtils;
import com.player.nanjing.utils.ToastUtil;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the single click listener for every view in the layout and in the three popups, as the
 * pager's page listener, as the presenter's view and as the interstitial ad's listener, so all of
 * their callbacks land on this one instance and its fields.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, IMainActivityViews, UnifiedInterstitialADListener {
    private NavigationView navigationview;
    private DrawerLayout drawer;

    private ImageView back;
    private ImageView search;
    private TextView titleText;
    private ImageView refresh;
    private ImageView settings;
    private RelativeLayout shua;
    private LinearLayout yuancheng;
    private LinearLayout bendi;
    private LinearLayout wenjian;
    private TextView benditext;
    private TextView wenjiantext;
    private TextView yuanchengtext;
    private NoScrollViewPager pager;
    /**
     * Index of the selected pager page, written only by setSeleted. Page 3 is the all-videos
     * fragment, and search, back and the menu-back button send their calls there; every other
     * value sends them to localOrNetFragment.
     */
    private int currentPosition = 0;
    private TextView allVideo;
    private TextView wjj;
    private Switch sltLength;
    private Switch showFile;
    private Switch showKzm;
    private LinearLayout zxAcount;
    private LinearLayout about;
    private EditText edit;
    private LinearLayout no_edit_all;
    private LinearLayout edit_all;
    private LinearLayout more_down;
    private ImageView no_search;
    /**
     * Kept only through the setter and getter below, so other code can share one action mode
     * through this activity.
     */
    private ActionMode mActionMode;
    private LinearLayout function;
    private ImageView menu_back;
    private LinearLayout privateVideo;
    private UnifiedBannerView bv;
    private FrameLayout layout;
    private CircleImageView headerImg;
    private TextView name;
    private TextView login;
    private String token;
    private String expires_in;
    private String openId;
    private PayBean.Data payData;
    private CustomProgress mDialog;

    private MainActivityPresenter mPersenter;
    private LinearLayout fileBower;
    private LinearLayout video;
    /**
     * Static, so any class can read the state string of the latest auth request; loginWeiXin
     * replaces it with a fresh random UUID on each request.
     */
    public static String uuid;
    /**
     * Set once the interstitial has rendered. The ad is shown only when this and isShowNet are
     * both true, so whichever of onRenderSuccess and showAd arrives second calls iad.show().
     */
    private boolean isAdRender = false;
    /**
     * Server-side flag delivered through showAd; false means the interstitial is never shown, even
     * after it renders.
     */
    private boolean isShowNet = false;
    private YiSiFragment yiSiFragment;
    private AllVideoFragment allVideoFragment;
    private LinearLayout permissionAll;
    private LinearLayout openVipAll;
    private TextView permissionStart;
    private TextView openVipStart;
    private List<Fragment> fragments;
    private LocalOrNetFragment localOrNetFragment;
    private LocalVideoFragment bendishipin;
    private HomeAdapter homeAdapter;

    private LinearLayout zong;
    private String uid;
    /**
     * Which prompt popupWindow currently holds: 1 for login, 0 for purchase. pop_confirm reads it
     * to choose between loginWeiXin and payWeiXin.
     */
    private int pop_type = 0;
    /**
     * True from loginWeiXin until updateNetToken finishes, so only a login started on this screen
     * is followed by the membership prompt; a cached auto-login skips it.
     */
    private boolean isQuest = false;
    /**
     * Guards initFragment so the fragments are handed to the adapter once, on the first onResume
     * that finds storage permission granted.
     */
    private boolean firstInit=false;

    @Override
    public void onADReceive() {
        Log.i("", "@@@@@@@@@@@@@@@onADReceive");
    }

    @Override
    public void onVideoCached() {
        Log.i("", "@@@@@@@@@@@@@onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i("", "@@@@@@@@@@@@@onNoAD"+adError.getErrorMsg());
    }

    @Override
    public void onADOpened() {
        Log.i("", "@@@@@@@@@@@@@@onADOpened");
    }

    @Override
    public void onADExposure() {
        Log.i("", "@@@@@@@@@@@@@@@onADExposure");
    }

    @Override
    public void onADClicked() {
        Log.i("", "@@@@@@@@@@@@@@@@onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        Log.i("", "@@@@@@@@@@@@@onADLeftApplication");
    }

    /**
     * A closed ad leads to the same initService call as a render failure or a disabled ad flag.
     */
    @Override
    public void onADClosed() {
        Log.i("", "@@@@@@@@@@@@@@@@@onADClosed");
        initService();
    }

    /**
     * Covers the order where rendering finishes after showAd(true) has already arrived; in the
     * other order showAd does the showing.
     */
    @Override
    public void onRenderSuccess() {
        Log.i("", "@@@@@@@@@@@@@@@onRenderSuccess");
        isAdRender = true;
        if(isShowNet){
            iad.show();
        }
    }

    @Override
    public void onRenderFail() {
        Log.i("", "@@@@@@@@@@@@@@@onRenderFail");
        initService();
    }

    /**
     * Presenter callback with the server's ad flag, requested once in initedSettingData. Example:
     * if rendering finished first, isAdRender is true and showAd(true) shows the ad at once; if
     * showAd(true) comes first, nothing is shown until onRenderSuccess; showAd(false) calls
     * initService and never shows it.
     */
    @Override
    public void showAd(boolean isAd) {
        this.isShowNet= isAd;
        System.out.println("@@@@@@@@@@@@@@@@@@@showAd："+isShowNet);
        if(!isShowNet){
            initService();
        }
        System.out.println("@@@@@@@@@@@@@@@@@@@showAd.isAdRender："+isAdRender);
        if(isAdRender&&isShowNet){
            iad.show();
        }
    }


    /**
     * Closes any open dialog first so mDialog refers to at most one dialog. The cancel listener
     * clears the field so a later closeProgressDialog does not dismiss a dialog the user already
     * cancelled.
     */
    public void showProgressDialog() {
        closeProgressDialog();
        mDialog = CustomProgress.show(MainActivity.this,this
                .getResources().getString(R.string.progress_content),true,
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {

                        mDialog = null;
                    }
                });
    }
    /**
     * close the progress dialog
     */
    public void closeProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onLoadSuccess() {
        closeProgressDialog();
    }

    @Override
    public void onLoadFailed() {
        closeProgressDialog();
        Toast.makeText(this,"网络开小差,请检查网络",Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateWXLoginInfo(WXBean wxBean) {
        token = wxBean.getAccess_token();
        expires_in = wxBean.getExpires_in();
        openId = wxBean.getOpenid();
        SharedPreferencesUtils.saveStringData(this, Constant.QQTOKEN, token);
        SharedPreferencesUtils.saveStringData(this, Constant.EXPIRESIN, expires_in);
        SharedPreferencesUtils.saveStringData(this, Constant.OPENID, openId);
        mPersenter.getWeiXinUserInfo(this, wxBean.getAccess_token(), wxBean.getOpenid());
    }

    @Override
    public void updateWXName(String name) {
        this.name.setText(name);
    }

    @Override
    public void updateHeaderImg(Bitmap headerBitmap) {
        headerImg.setImageBitmap(headerBitmap);
    }
    
    private String uname;

    @Override
    public void updateUnion(String unionid) {
        uname = RandomUtils.getRundom();
        System.out.println("@@@@@@@@@@@uname:" + uname);
        System.out.println("@@@@@@@@@@@updateUnion:" + unionid);
        mPersenter.getNetToken(unionid, uname);
    }

    @Override
    public void updateNetToken(String token, String member,String module,String end,String userName,String uid) {
        SharedPreferencesUtils.saveStringData(this, Constant.NETTOKEN,token);
        this.uid = uid;
        Constant.isMember  = true;
       String membersStr = "普通用户";
       if(member.equalsIgnoreCase("21")){
           membersStr =  "普通用户";
       }else if(member.equalsIgnoreCase("22")){
           membersStr =  "会员用户";
       }else if(member.equalsIgnoreCase("9")){
       }else if(member.equalsIgnoreCase("15")){
           Constant.isMember  = false;
       }

        // The end-time conversion can throw, and it is caught so the button change, toast and
        // prompt below still run. The label is appended to the current name text, so a second call
        // adds a second suffix.
        try {
            name.setText(name.getText()+"("+membersStr+")"+"\n时间:"+DateUtil.timeslashData(end));
            System.out.println("@@@@@@@@@@@@@@@@members："+member);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateLoginButton(0);
        ToastUtil.getlongToast(this,"登录成功").show();	
        // A login started by loginWeiXin posts message 0, which shows the purchase prompt to
        // non-members and nothing to members. Removing first keeps at most one message queued.
        if(isQuest){
            mHandler.removeMessages(0);
		mHandler.sendEmptyMessage(0);
        }else{
            initService();
        }
        isQuest =false;
        // Refreshes the open-VIP banner against the isMember value just set.
        dealMemeberData();
    }
    /**
     * Type 1 shows the login label and any other type shows the logout label. onClick compares
     * this text to decide whether the button logs in or out, so the two must stay in step.
     */
    private void updateLoginButton(int type){
        if(type==1) {
            login.setText("微信登录");
        }else {
            login.setText("退出登录");
        }
    }
    @Override
    public void updatePay(PayBean.Data data) {
        payData = data;
        PayUtils.getInstance(this);
        PayUtils.pay(1,data);
    }

    @Override
    public void updatePayState(String state) {
        closeProgressDialog();
        if(state.equalsIgnoreCase("SUCCESS")){
            ToastUtil.getlongToast(this,"支付成功").show();
            initData();
        }else{
            ToastUtil.getlongToast(this,"支付失败").show();
        }
    }

    @Override
    public void updatePrice(String price,String content) {
        Constant.price = price;
    }

     @Subscribe(threadMode = ThreadMode.MAIN)
	public void eventMessage(MessageEvent messageEvent) {
		if (messageEvent != null) {
			String message = messageEvent.getState();
			if (message.equalsIgnoreCase("0")) {
				if(messageEvent.getLoginType() == 2){
					mPersenter.getWeiXinInfo(this,messageEvent.getCode());
				} else{
					showProgressDialog();
					mPersenter.getPayState(payData.getOut_trade_no());
				}
			} else if (message.equalsIgnoreCase("-2")) {
                if(messageEvent.getLoginType() == 2){
                    ToastUtil.getlongToast(this,"登录取消").show();
                }else {
                    ToastUtil.getlongToast(this,"支付取消").show();
                }
			}
			else if (message.equalsIgnoreCase("1000")) {
                dealMemeberData();
			}
			 else {
			    if(messageEvent.getLoginType() == 2) {
                    ToastUtil.getlongToast(this, "微信授权被拒绝").show();
                }else if(messageEvent.getLoginType() == 1){
                    ToastUtil.getlongToast(this, "支付参数有误").show();
                }else{
                    ToastUtil.getlongToast(this,"支付取消").show();
                }
			}
		}
	}

    /**
     * 处理Vip数据
     */
    private void dealMemeberData() {
        if(CheckAudioPermission.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            if(Constant.isMember){
                openVipAll.setVisibility(View.GONE);
            }else {
                openVipAll.setVisibility(View.VISIBLE);
            }
        }else {
            openVipAll.setVisibility(View.GONE);
        }
    }

    /**
     * Replays a cached login only when all three stored values are non-empty; after logout they
     * are blank strings, so nothing is requested.
     */
    private void initData(){
        token = SharedPreferencesUtils.getStringData(this, Constant.QQTOKEN, "");
        expires_in = SharedPreferencesUtils.getStringData(this, Constant.EXPIRESIN, "");
        openId = SharedPreferencesUtils.getStringData(this, Constant.OPENID, "");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(openId)) {
            mPersenter.getWeiXinUserInfoFromCache(this, token, openId);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.mainColor),false);
        initedView();
        initedSetting();
        intedPopwindow(1);
        intePermission();
        initedSettingData();
        autoLogin();
        loadAd();
        mPersenter.getPrice();
    }

    /**
     * Same check as initData, run at start so a previous session's stored login is restored
     * without a new login request.
     */
    private void autoLogin() {
        token = SharedPreferencesUtils.getStringData(this, Constant.QQTOKEN, "");
        expires_in = SharedPreferencesUtils.getStringData(this, Constant.EXPIRESIN, "");
        openId = SharedPreferencesUtils.getStringData(this, Constant.OPENID, "");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(openId)) {
            mPersenter.getWeiXinUserInfoFromCache(this, token, openId);
        }
    }

    /**
     * getIAD replaces any earlier ad instance, and the video options must be set before loadAD
     * starts loading.
     */
    protected void loadAd() {
        System.out.println("@@@@@@@@@@@@@@@loadAd");
        iad = getIAD();
        setVideoOption();
        iad.loadAD();
    }
    private void setVideoOption() {
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true) //设置在自动播放视频时，是否静音
                .setAutoPlayPolicy(1)//设置自动播放视频的网络条件
                .setDetailPageMuted(true)//设置在已播放视频时，再次进入详情页是否静音
                .build();
        iad.setVideoOption(videoOption);
        iad.setMinVideoDuration(10);//视频最小时长
        iad.setMaxVideoDuration(60);//视频最大时长
    }
    private UnifiedInterstitialAD iad;
    /**
     * Closes and destroys any earlier instance before making a new one, so at most one
     * interstitial is alive. Passing this as the listener routes its load, render and close events
     * to the callbacks above.
     */
    private UnifiedInterstitialAD getIAD() {

        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
        }
        this.iad = new UnifiedInterstitialAD(this, Constant.cPId, this);

        this.iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {//设置反馈信息接口
            @Override
            public void onComplainSuccess() {
            }
        });
        this.iad.setMediaListener(new UnifiedInterstitialMediaListener() {//设置视频监听接口
            @Override
            public void onVideoInit() {
                Log.i("", "@@@@@@@@@@@@@onVideoInit");
            }

            @Override
            public void onVideoLoading() {
                Log.i("", "@@@@@@@@@@@@onVideoLoading");
            }

            @Override
            public void onVideoReady(long l) {
                Log.i("", "@@@@@@@@@@@@@@onVideoReady");
            }

            @Override
            public void onVideoStart() {
                Log.i("", "@@@@@@@@@@@@@onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.i("", "@@@@@@@@@@@@onVideoPause");
            }

            @Override
            public void onVideoComplete() {
                Log.i("", "@@@@@@@@@@@@@@@onVideoComplete");
            }

            @Override
            public void onVideoError(AdError adError) {
                Log.i("", "@@@@@@@@@@@onVideoError");
            }

            @Override
            public void onVideoPageOpen() {
                Log.i("", "@@@@@@@@@@@@@onVideoPageOpen");
            }

            @Override
            public void onVideoPageClose() {
                Log.i("", "@@@@@@@@@@@@@@@@@onVideoPageClose");
            }
        });

        iad.setLoadAdParams(DemoUtil.getLoadAdParams("interstitial"));
        return this.iad;
    }
    private void initedSettingData() {
        // Only the first call creates the presenter and requests the ad flag. The switches are
        // reloaded from FileSetting, which discards unsaved edits in the settings popup.
        if (mPersenter == null) {
            mPersenter = new MainActivityPresenter(this, this);
            mPersenter.getShowAd();
        }
        SharedPreferencesUtils.getStringData(this, Constant.NETTOKEN, "");
        // Loads each stored file setting into its popup control, and updateUi then moves the pager
        // to the page that setting selects.
        allVideo.setSelected(FileSetting.getAllVideo(this));
        wjj.setSelected(FileSetting.getWJJ(this));
        sltLength.setChecked(FileSetting.getSLVLength(this));
        showFile.setChecked(FileSetting.getShowFile(this));
        showKzm.setChecked(FileSetting.getShowKzm(this));
        updateUi(1);
    }

    private CustomPopupWindow browerSetting;

    private void initedSetting() {
        // The switches and the two option views are looked up in the inflated popup layout, not
        // the activity layout, so they exist before the popup is ever shown. allVideo and wjj act
        // as a pair, and onClick selects one and deselects the other.
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_file_setting, null);
        allVideo = view.findViewById(R.id.popwindow_file_setting_all_video);
        wjj = view.findViewById(R.id.popwindow_file_setting_wjj);
        sltLength = view.findViewById(R.id.popwindow_file_setting_slt_length);
        showFile = view.findViewById(R.id.popwindow_file_setting_show_file);
        showKzm = view.findViewById(R.id.popwindow_file_setting_show_kzm);
        browerSetting = new CustomPopupWindow.Builder(this)
                .view(view)
                .isFullScreen(true)
                .addViewOnclick(R.id.popwindow_file_setting_cancle, this)
                .addViewOnclick(R.id.popwindow_file_setting_confirm, this)
                .addViewOnclick(R.id.popwindow_file_setting_all_video, this)
                .addViewOnclick(R.id.popwindow_file_setting_wjj, this)
                .isFocusable(true)
                .build();
    }
    private CustomPopupWindow popupWindow;
    /**
     * Type 1 builds the login prompt. Any other type builds the purchase prompt, with the price
     * read from Constant.price at build time, so a later updatePrice does not change an already
     * built window. pop_type decides what pop_confirm does. onCreate builds the login prompt, and
     * message 0 rebuilds whichever prompt is due.
     */
    private void intedPopwindow(int type){
        // Stored before building so pop_confirm knows which prompt is showing. Each call builds a
        // new window and replaces the popupWindow reference.
        pop_type = type;
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_cancle, null);
        // The string resource is the purchase prompt's text; type 1 replaces it with the login
        // text.
        String content = getResources().getString(R.string.da_shang_content);
        TextView contentText =view.findViewById(R.id.pop_content);
        TextView price = view.findViewById(R.id.pop_price_number) ;
        LinearLayout pop_bottom_all = view.findViewById(R.id.pop_bottom_all);
        ImageView pop_member = view.findViewById(R.id.pop_member);
        LinearLayout pop_price = view.findViewById(R.id.pop_price);
        ImageView pop_wx = view.findViewById(R.id.pop_wx);
        if(type ==1){
            contentText.setLineSpacing(1,1.5f);
            
            pop_price.setVisibility(View.GONE);
            pop_bottom_all.setVisibility(View.GONE);
            pop_member.setVisibility(View.GONE);
            pop_wx.setVisibility(View.VISIBLE);
            content = "您好，需要微信一键登录\n请前往登录";
        }else {
            price.setText(Constant.price);
            contentText.setLineSpacing(1,1f);
            pop_price.setVisibility(View.VISIBLE);
            pop_bottom_all.setVisibility(View.VISIBLE);
            pop_member.setVisibility(View.VISIBLE);
            pop_wx.setVisibility(View.GONE);
        
        }
        // Sized to the full screen so the prompt covers the whole activity; both buttons go to
        // onClick.
        popupWindow = new CustomPopupWindow.Builder(this)
                .view(view)
               .widthpx(ScreenUtils.getScreenSize()[0])
                .heightpx(ScreenUtils.getScreenSize()[1])
                .addViewOnclick(R.id.pop_cancle,this)
                .addViewOnclick(R.id.pop_confirm,this)
                .setContent(R.id.pop_content, content)
                .isFocusable(true)
                .build();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
            }
        });
    }
    private CustomPopupWindow permissiomPop;
    
    /**
     * Builds the permission-tip popup. Its single button dismisses it and starts the runtime
     * request through initPerssion.
     */
    private void intePermission(){
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_permission_tip, null);
        
        permissiomPop = new CustomPopupWindow.Builder(this)
                .view(view)
               .widthpx(ScreenUtils.getScreenSize()[0])
                .heightpx(ScreenUtils.getScreenSize()[1])
                .addViewOnclick(R.id.pop_permisssion_tip,this)
                .isFocusable(true)
                .build();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
            }
        });
    }

    public void initedView() {
        // Registered here and unregistered in onDestroy, so the activity receives login and
        // payment events for its whole life. The ad SDK is initialised before loadAd creates the
        // interstitial.
        EventBus.getDefault().register(this);
        GDTAdSdk.init(BaseApplication.getContext(), Constant.appId);
        System.out.println("@@@@@@@@@@@@GDTAdSdk");
        bendishipin =new LocalVideoFragment();
        yiSiFragment = new YiSiFragment();
        localOrNetFragment =new LocalOrNetFragment();
        allVideoFragment = new AllVideoFragment();
        // The four fragments exist from here on, but the list stays empty and the adapter has no
        // pages until initFragment runs after permission is granted.
        fragments = new ArrayList<>();
        ((BaseApplication) getApplication()).setFlag(0);

        settings = findViewById(R.id.activity_main_setting);
        no_edit_all = findViewById(R.id.activity_mian_edit_no_all);
        privateVideo = findViewById(R.id.activity_main_file_private_video);
        menu_back = findViewById(R.id.activity_main_setting_back);
        function = findViewById(R.id.activity_main_function);
        no_search = findViewById(R.id.activity_mian_no_search);
        edit_all = findViewById(R.id.activity_mian_edit_all);
        more_down = findViewById(R.id.activity_main_more_down);
        search = findViewById(R.id.activity_mian_search);
        titleText = findViewById(R.id.activity_main_title);
        back = findViewById(R.id.activity_mian_return_back);
        edit = findViewById(R.id.activity_mian_edit);
        name = findViewById(R.id.activity_main_name);
        headerImg = findViewById(R.id.activity_main_header);
        login = findViewById(R.id.activity_main_exit);
        permissionAll = findViewById(R.id.activity_main_permission_all);
        openVipAll = findViewById(R.id.activity_main_open_vip_all);
        permissionStart = findViewById(R.id.activity_main_permission_start);
        openVipStart = findViewById(R.id.activity_main_open_vip_start);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        no_search.setOnClickListener(this);
        menu_back.setOnClickListener(this);
        fileSetting = findViewById(R.id.activity_mian_file_setting);
        fileSetting.setOnClickListener(this);
        privateVideo.setOnClickListener(this);
        more_down.setOnClickListener(this);
        permissionStart.setOnClickListener(this);
        openVipStart.setOnClickListener(this);
        login.setOnClickListener(this);
        // Copies the server user id set by updateNetToken; before any login it is empty and only a
        // hint is shown. Returning true consumes the long press.
        headerImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(TextUtils.isEmpty(uid)){
                    Toast.makeText(MainActivity.this,"请登录后复制",Toast.LENGTH_LONG).show();
                }else {
                    copy(uid,MainActivity.this);
                    Toast.makeText(MainActivity.this,"用户ID复制成功",Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    setSearch();
                    return true;
                }
                return false;
            }
        });

        refresh = findViewById(R.id.activity_main_refresh);
        bendi = findViewById(R.id.activity_main_local);
        wenjian = findViewById(R.id.activity_main_file);
        zong = findViewById(R.id.activity_main_zong);
        layout = findViewById(R.id.activity_main_banner);
        shua = findViewById(R.id.main_refresh_all);
        yuancheng = findViewById(R.id.activity_main_remote);
        benditext = findViewById(R.id.activity_main_local_text);
        wenjiantext = findViewById(R.id.activity_main_file_text);
        yuanchengtext = findViewById(R.id.activity_main_remote_text);
        pager = findViewById(R.id.main_vPager);
        zxAcount = findViewById(R.id.activity_main_zx);
        navigationview = findViewById(R.id.navigation_view);
        drawer = findViewById(R.id.drawer_layout);
        setDrawParams();
        about = findViewById(R.id.activity_main_about);
        video = findViewById(R.id.activity_main_video);
        fileBower = findViewById(R.id.activity_main_file_bower);
        ((BaseApplication) getApplication()).setCount(0);


        layout.setVisibility(View.GONE);
        bendi.setOnClickListener(this);
        wenjian.setOnClickListener(this);
        yuancheng.setOnClickListener(this);
        refresh.setOnClickListener(this);
        settings.setOnClickListener(this);
        about.setOnClickListener(this);
        function.setOnClickListener(this);
        video.setOnClickListener(this);
        fileBower.setOnClickListener(this);
        zxAcount.setOnClickListener(this);
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.xuanzhuan);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        homeAdapter =new HomeAdapter(getSupportFragmentManager());
        pager.setAdapter(homeAdapter);
        // A limit of 4 with four pages keeps every page alive, so this class can call fragment
        // methods on pages that are not visible.
        pager.setOffscreenPageLimit(4);
        pager.setOnPageChangeListener(this);
    }
    /**
     * Makes the drawer 70 percent of the screen width. For example, a 1080 px wide screen gives
     * 1080*7/10 = 756 px.
     */
    private void setDrawParams() {
        ViewGroup.LayoutParams params = navigationview.getLayoutParams();
        params.width =ScreenUtils.getScreenSize()[0]*7/10;
        navigationview.setLayoutParams(params);
    }
    private void copy(String content,Context context) {
		// 获取系统剪贴板
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// 将文本内容放到系统剪贴板里。
		clipboard.setText(content.trim());
	}
    @Override
    public void onClick(View v) {
        if (bendi.isPressed()) {
            bendi.setSelected(true);
            benditext.setSelected(true);

        } else {
            bendi.setSelected(false);
            benditext.setSelected(false);
        }

        if (wenjian.isPressed()) {
            wenjian.setSelected(true);
            wenjiantext.setSelected(true);
        } else {
            wenjian.setSelected(false);
            wenjiantext.setSelected(false);
        }

        if (yuancheng.isPressed()) {
            shua.setVisibility(View.INVISIBLE);
            zong.setVisibility(View.INVISIBLE);
            yuancheng.setSelected(true);
            yuanchengtext.setSelected(true);
        } else {
            shua.setVisibility(View.VISIBLE);
            zong.setVisibility(View.INVISIBLE);
            yuancheng.setSelected(false);
            yuanchengtext.setSelected(false);
        }
        switch (v.getId()) {
            case R.id.activity_mian_return_back:
                searchBack(1);
                break;
            case R.id.activity_mian_search:
                //启动搜索
                setSearch();
                break;
            case R.id.activity_mian_no_search:
                no_edit_all.setVisibility(View.INVISIBLE);
                edit_all.setVisibility(View.VISIBLE);
                KeyboardUtils.openKeyboard(edit);
                break;
            case R.id.activity_main_setting:
                drawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.activity_main_local:
                pager.setCurrentItem(0);
                break;
            case R.id.activity_main_file:
                pager.setCurrentItem(1);
                break;
            case R.id.activity_main_function:
                drawer.closeDrawers();
                 startActivity(new Intent(this,NetworkAcitivity.class));
                break;
            case R.id.activity_main_file_private_video:
                drawer.closeDrawers();
                startActivityForResult(new Intent(MainActivity.this, PrivateVideoActivity.class),1001);
                break;
            case R.id.activity_main_refresh:
                refreshUi();
                break;
            case R.id.activity_main_setting_back:
                Log.i("@@@@@@@@@", "@@@@@@@@@@@@@@@@back");
                menu_back.setVisibility(View.INVISIBLE);
                settings.setVisibility(View.VISIBLE);
                // On the all-videos page the menu-back button clears its search; on other pages it
                // asks localOrNetFragment to step back.
                if(currentPosition ==3){
                    allVideoFragment.search("");

                }else {
                    localOrNetFragment.onBack();
                }
                break;
            case R.id.activity_main_file_bower:
                refresh.setVisibility(View.VISIBLE);
                drawer.closeDrawers();
                // Jumps to page 1 without animation and hides the title, which the video entry
                // shows again.
                pager.setCurrentItem(1, false);
                titleText.setVisibility(View.INVISIBLE);
                break;
            case R.id.activity_main_zx:
                drawer.closeDrawers();
                Intent intent = new Intent(this, YinSiActivity.class);
                intent.putExtra("title", "注销账号");
                intent.putExtra("url", Constant.zxUrl);
                startActivity(intent);
                break;
            case R.id.activity_main_about:
                refresh.setVisibility(View.INVISIBLE);
                drawer.closeDrawers();
                Intent intentYiSi = new Intent(this, TextWebViewActivity.class);
                intentYiSi.putExtra("url", Constant.yinSiUrl);
                intentYiSi.putExtra("type", 0);
                intentYiSi.putExtra("title", "隐私政策");
                startActivity(intentYiSi);
                break;
            case R.id.popwindow_file_setting_cancle:
                // Cancel closes the popup and reloads the stored values, which throws away any
                // unsaved changes to the switches.
                if (fileSetting != null) {
                    browerSetting.dismiss();
                }
                initedSettingData();
                break;
            case R.id.popwindow_file_setting_confirm:
                // Confirm saves the popup state first, because updateUi reads the stored all-video
                // setting to pick the page, and then refreshes that page.
                if (fileSetting != null) {
                    browerSetting.dismiss();
                }
                saveSetting();
                updateUi(2);
                refreshUi();
                break;
            case R.id.popwindow_file_setting_all_video:
                allVideo.setSelected(true);
                wjj.setSelected(false);
                break;
            case R.id.popwindow_file_setting_wjj:
                allVideo.setSelected(false);
                wjj.setSelected(true);
                break;
            case R.id.activity_main_video:
                drawer.closeDrawers();
                // Chooses page 3 when the all-video setting is stored as true, otherwise the
                // folder page 0, and sets the matching title.
                if(FileSetting.getAllVideo(this)) {
                    pager.setCurrentItem(3, false);
                    titleText.setText("视频");
                }else {
                    pager.setCurrentItem(0, false);
                    titleText.setText("文件夹");
                }
                titleText.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_main_more_down:
                // Message 0 chooses between the login and purchase prompts at handling time;
                // removing first avoids stacking duplicates.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessage(0);
                break;
            case R.id.activity_mian_file_setting:
                browerSetting.showAtLocation(settings, Gravity.CENTER, 0, 0);
                break;
            case R.id.activity_main_exit:
            // The button label decides the action. Logout resets the header and name and blanks
            // all four stored keys, so autoLogin and payWeiXin find no login afterwards.
            if(login.getText().toString().equalsIgnoreCase("微信登录")) {
                loginWeiXin();
            }else{
              headerImg.setImageResource(R.mipmap.header_default);
                name.setText("Hi,游客");
                SharedPreferencesUtils.saveStringData(this, Constant.QQTOKEN,"");
                SharedPreferencesUtils.saveStringData(this,Constant.EXPIRESIN,"");
                SharedPreferencesUtils.saveStringData(this,Constant.OPENID,"");
                SharedPreferencesUtils.saveStringData(this,Constant.NETTOKEN,"");
                updateLoginButton(1);
            }
                break;
            case R.id.activity_main_permission_start:
                permissiomPop.showAtLocation(settings, Gravity.CENTER, 0, 0);
                break;
            case R.id.activity_main_open_vip_start:
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessage(0);
                break;
                case R.id.pop_cancle:
                // Closing the prompt re-checks the VIP banner, since the prompt may have been
                // opened from it.
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                dealMemeberData();
                break;
                case R.id.pop_confirm:
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                // pop_type 0 is the purchase prompt and pays; any other value, that is the login
                // prompt, starts login.
                if(pop_type==0) {
                    payWeiXin();
                }else{
                    loginWeiXin();
                }
                break;
                case R.id.pop_permisssion_tip:
                if(permissiomPop.isShowing()){
                    permissiomPop.dismiss();
                }
                initPerssion();
                break;
        }
    }

     @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1001&&resultCode==RESULT_OK){
            int tyep = data.getIntExtra("pop_type",0);
            if(tyep == 1){
                drawer.openDrawer(Gravity.LEFT);
            }else{
              payWeiXin();
            }

        }
    }
    public void payWeiXin(){
        // Payment needs the server token from updateNetToken; without it the user is told to log
        // in first. The presenter's answer arrives in updatePay.
        if(TextUtils.isEmpty(SharedPreferencesUtils.getStringData(this,Constant.NETTOKEN,""))){
            Toast.makeText(this,"请先微信登录", Toast.LENGTH_LONG).show();
        }else{
            mPersenter.getPay("10","6","万能播放器-年费会员");
        }
    }

    /**
     * Stops with a toast when the WeChat client is not installed. Otherwise the request carries a
     * fresh UUID as its state, and isQuest is set so the finished login is followed by the
     * membership prompt.
     */
    public void loginWeiXin(){
        System.out.println("#########loginWeiXin ");
        //获取微信api接口
        boolean install = BaseApplication.getInstance().getApi().isWXAppInstalled();
        if(!install){
            Toast.makeText(this,"未安装微信客户端，请先下载",Toast.LENGTH_LONG).show();
            return;
        }
        uuid = UUID.randomUUID().toString();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = uuid;
        System.out.println("#########state: "+uuid);
        //调用api接口发送数据到微信,获取回调
        BaseApplication.getInstance().getApi().sendReq(req);
        isQuest =true;
    }

    private Animation operatingAnim;
    /**
     * Starts the spinning refresh icon, which LoadRun later stops. On page 0 the fragment
     * refreshes and the refreshComplate callback from initFragment stops the spin after 100 ms. On
     * page 1 only a fixed one-second delay stops it. On pages 2 and 3 the pager is forced to page
     * 3, and the all-videos refresh stops it 100 ms after completing.
     */
    private void refreshUi() {
        if (currentPosition == 0) {
            menu_back.setVisibility(View.INVISIBLE);
            settings.setVisibility(View.VISIBLE);
        }

        refresh.setAnimation(operatingAnim);
        refresh.startAnimation(operatingAnim);
        ((BaseApplication) getApplication()).setCount(1);
        if (pager.getCurrentItem() == 0) {
            pager.setCurrentItem(0);
            localOrNetFragment.fresh();
        } else if(pager.getCurrentItem() == 1){
            new Handler().postDelayed(new MainActivity.LoadRun(),1000);
        }
        else {
            pager.setCurrentItem(3);
            allVideoFragment.reFresh( new RefreshLisenter() {
                @Override
                public void refreshComplate() {
                    Handler handler = new Handler();
                    handler.postDelayed(new MainActivity.LoadRun(),100);
                }

                @Override
                public void showRefesh(boolean isShow) {

                }

                @Override
                public void showSearch(boolean isShow, int i) {

                }

                @Override
                public void showTitle(String title) {

                }

                @Override
                public void showAd(boolean isShow) {

                }
            });
        }
    }

    /**
     * type is not read; the page and title come only from the stored all-video setting, so calls
     * with 1 and 2 behave the same.
     */
    private void updateUi(int type) {
        if(FileSetting.getAllVideo(this)) {
            pager.setCurrentItem(3, false);
            titleText.setText("视频");
        }else {
            pager.setCurrentItem(0, false);
            titleText.setText("文件夹");
        }
    }

    /**
     * Writes the popup's current controls to storage. initedSettingData reads them back, and
     * updateUi and the video entry use the all-video value.
     */
    private void saveSetting() {
        FileSetting.setAllVideo(this, allVideo.isSelected());
        FileSetting.setWjj(this, wjj.isSelected());
        FileSetting.setSLVLength(this, sltLength.isChecked());
        FileSetting.setShowFile(this, showFile.isChecked());
        FileSetting.setShowKzm(this, showKzm.isChecked());
    }
    private ImageView fileSetting;
    
    /**
     * Restores the collapsed search bar, clears the text and keyboard, and resets the current
     * page's search with an empty query. type goes only to localOrNetFragment: the back key passes
     * 0 and the title back arrow passes 1.
     */
    private void searchBack(int type) {
        no_edit_all.setVisibility(View.VISIBLE);
        edit_all.setVisibility(View.INVISIBLE);
        Log.i("#########", "###########" + (no_search.getVisibility() == View
                .VISIBLE));

        edit.setText("");
        KeyboardUtils.closeKeyboard(edit);
        if(currentPosition == 3){
            allVideoFragment.search("");
        }else {
            localOrNetFragment.search("",type);
        }
    }

    /**
     * Trims the input and stops with a toast when it is empty, so fragments never receive a blank
     * search from here. The query goes to page 3's fragment or else to localOrNetFragment with
     * mode 0.
     */
    private void setSearch() {
        String content = "";
        try {
            content = edit.getText().toString().trim();
        } catch (Exception e) {
        }
        Log.i("@@@@@@@@@@", "@@@@@@@@@@@@content:" + content);
        if (StringUtils.isEmpty(content)) {
            Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        if (currentPosition == 3) {
            allVideoFragment.search(content);
        }else{
            localOrNetFragment.search(content, 0);
        }
       
        KeyboardUtils.closeKeyboard(edit);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setSeleted(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Records the page and sets the tab highlights. Because the third block runs last, the search
     * icon ends visible for every page except 2. For example, page 1 hides it in the second block,
     * then the third block shows it again. The refresh and zong views end invisible for any page.
     */
    public void setSeleted(int currentItem) {
        System.out.print("#############currentItem:" + currentItem);
        currentPosition = currentItem;
        if (currentItem == 0) {
            no_search.setVisibility(View.INVISIBLE);
            bendi.setSelected(true);
            benditext.setSelected(true);
        } else {
            bendi.setSelected(false);
            benditext.setSelected(false);
        }

        if (currentItem == 1) {
            no_search.setVisibility(View.INVISIBLE);
            wenjian.setSelected(true);
            wenjiantext.setSelected(true);
        } else {
            wenjian.setSelected(false);
            wenjiantext.setSelected(false);
        }

        if (currentItem == 2) {
            no_search.setVisibility(View.INVISIBLE);
            shua.setVisibility(View.INVISIBLE);
            zong.setVisibility(View.INVISIBLE);
            yuancheng.setSelected(true);
            yuanchengtext.setSelected(true);
        } else {
            no_search.setVisibility(View.VISIBLE);
            shua.setVisibility(View.INVISIBLE);
            zong.setVisibility(View.INVISIBLE);
            yuancheng.setSelected(false);
            yuanchengtext.setSelected(false);
        }
    }
    public void setActionMode(ActionMode actionMode) {
        this.mActionMode = actionMode;
    }

    public ActionMode getActionMode() {
        return mActionMode;
    }


    /**
     * Nested contract with one boolean back callback; nothing in this class calls it.
     */
    public interface IBackPressedListener {
        boolean onBack();
    }

    /**
     * Static flag for the two-press exit. The first back press sets it and posts a message that
     * clears it after 2000 ms, so only a second press inside that window finishes the activity.
     */
    private static boolean isExit = false;
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再次点击退出应用", Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        menu_back.setVisibility(View.INVISIBLE);
        settings.setVisibility(View.VISIBLE);
            if (currentPosition == 0 && !localOrNetFragment.onBack()) {
                searchBack(0);
            } else {
              exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        bendi.setSelected(true);
        benditext.setSelected(true);
        initPermission();
        updateUi(1);
        if(Constant.isZx){
         clearLoginData();
        }
        
    }

    /**
     * Same reset as the logout button: default header, guest name, all four stored keys blanked,
     * and the button switched back to login.
     */
    private void clearLoginData() {
        headerImg.setImageResource(R.mipmap.header_default);
        name.setText("Hi,游客");
        SharedPreferencesUtils.saveStringData(this, Constant.QQTOKEN,"");
        SharedPreferencesUtils.saveStringData(this,Constant.EXPIRESIN,"");
        SharedPreferencesUtils.saveStringData(this,Constant.OPENID,"");
        SharedPreferencesUtils.saveStringData(this,Constant.NETTOKEN,"");
        updateLoginButton(1);
    }

    /**
     * Without permission the banner shows and firstInit is cleared. With permission the banner
     * hides and initFragment runs only on the first such pass.
     */
    private void initPermission() {
        if(!CheckAudioPermission.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            permissionAll.setVisibility(View.VISIBLE);
          firstInit = false;
        }else{
            permissionAll.setVisibility(View.GONE);
            if(!firstInit){
                initFragment();
            }
            firstInit = true;
        }
    }

    /**
     * The adapter receives the pages in this order: 0 localOrNetFragment, 1 yiSiFragment, 2
     * bendishipin, 3 allVideoFragment.
     */
    private void initFragment() {
        fragments.add(localOrNetFragment);
        fragments.add(yiSiFragment);
        fragments.add(bendishipin);
        fragments.add(allVideoFragment);
        homeAdapter.setData(fragments);
        // The refresh icon, search icon and title follow this fragment's callbacks. The title is
        // applied only while page 0 is selected. The folder title shows the settings icon, and any
        // other title swaps it for the menu-back arrow.
        localOrNetFragment.reFresh(new RefreshLisenter() {
            @Override
            public void refreshComplate() {
                Handler handler = new Handler();
                handler.postDelayed(new MainActivity.LoadRun(),100);
            }

            @Override
            public void showRefesh(boolean isShow) {
                if(isShow){
                    refresh.setVisibility(View.VISIBLE);

                }else{
                    refresh.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void showSearch(boolean isShow, int i) {
                Log.i("########", "###############isSearch:" + isShow + "#######i:" + i);
                if (isShow) {
                    no_search.setVisibility(View.VISIBLE);

                } else {
                    no_search.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void showTitle(String title) {
                if(currentPosition ==0) {
                    titleText.setText(title);
                }
                if(title.equalsIgnoreCase("文件夹")){
                    menu_back.setVisibility(View.INVISIBLE);
                    settings.setVisibility(View.VISIBLE);
                }else {
                    menu_back.setVisibility(View.VISIBLE);
                    settings.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void showAd(boolean isShow) {

            }
        });
    }
    /**
     * Non-static so it can reach the refresh view; running it stops the spin started by refreshUi.
     */
    private  class LoadRun implements Runnable{

        @Override
        public void run() {
            refresh.clearAnimation();
        }
    }
    /**
     * Does nothing below API 23, where there is no runtime prompt. After a stored refusal it sends
     * the user to the settings dialog instead of asking again; otherwise it asks with request code
     * 200, which onRequestPermissionsResult matches.
     */
    private void initPerssion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {


            boolean refuse = SharedPreferencesUtils.getBooleanData(this, Constant.PERMISSION_REFUSE, false);
            if (!refuse)
            {
                new PermissionUtils(this);
                PermissionUtils.needPermission(200);
            } else
            {
                // 提示用户打开权限设置页面
                openPermission();
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onResume();
                } else {
                    SharedPreferencesUtils.saveBooleanData(this, Constant.PERMISSION_REFUSE, true);
                }
                break;

            default:
                break;
        }
    }
    /**
     * The positive button opens this app's details page in system settings, built from a package
     * URI; the negative button only closes the dialog.
     */
    private void openPermission() {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage("需要开启权限才能使用此功能")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        dialog.show();
    }
    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeMessages(0);
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (iad != null) {
            iad.destroy();
        }
    }

    private void initService(){
    }
    /**
     * Created when the activity is constructed on the main thread, so messages are handled on the
     * UI thread. Only what 0 is used, posted by login completion and by the two prompt buttons.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);

            switch (msg.what)
            {
                case 0:
                    // Not logged in to the server: the login prompt. Logged in but not a member:
                    // the purchase prompt. A member gets none.
                    if (TextUtils.isEmpty(SharedPreferencesUtils.getStringData(MainActivity.this, Constant.NETTOKEN, ""))) {
                        // Rebuilding the window on each message picks up the current
                        // Constant.price and sets pop_type to match the prompt shown.
                        intedPopwindow(1);
                        popupWindow.showAtLocation(settings, Gravity.CENTER, 0, 0);
                    } else if (!Constant.isMember) {
                        intedPopwindow(0);
                        popupWindow.showAtLocation(settings, Gravity.CENTER, 0, 0);
                    }
                    break;
            }
        }
    };

    @Override
    public Context getViewContext() {
        return this;
    }
}
