/*
 * Shows a list of private videos behind a four-digit PIN and offers a purchase or login prompt. On
 * first use the PIN is typed twice: the first entry is kept as a verify PIN, and a matching second
 * entry becomes the stored PIN. Once a typed PIN matches the stored one, the entry area hides and
 * the list appears. Tapping a row plays it in IjVideoPlayerActivity, and the row's own click opens
 * a bottom popup to delete the file, unlock it back to the media store or close. Separately, the
 * presenter fetches a price, and message 0 on mHandler runs the purchase check. That message is
 * posted after the price arrives, on resume once a price is known, and whenever the prompt is
 * dismissed.
 */
package com.player.nanjing.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.player.nanjing.R;
import com.player.nanjing.adapter.LocalAdapter;
import com.player.nanjing.bean.PrivateVideoBean;
import com.player.nanjing.constant.Constant;
import com.player.nanjing.bean.Video;
import com.player.nanjing.manager.BaseApplication;
import com.player.nanjing.mvp.presenter.PrivateVideoActivityPersenter;
import com.player.nanjing.mvp.views.IPrivateVideoActivityViews;
import com.player.nanjing.ui.view.CustomPopWindow;
import com.player.nanjing.ui.view.CustomProgress;
import com.player.nanjing.ui.widget.CustomPopupWindow;
import com.player.nanjing.ui.widget.PwdEditText;
import com.player.nanjing.utils.KeyboardUtils;
import com.player.nanjing.utils.PrivateVideoSp;
import com.player.nanjing.utils.ScreenUtils;
import com.player.nanjing.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.List;

public class PrivateVideoActivity extends AppCompatActivity implements View.OnClickListener, LocalAdapter.OnItemViewClickListener, AdapterView.OnItemClickListener, IPrivateVideoActivityViews {

    private PwdEditText pwdEditText;
    private TextView add, pwdTitle, pwdReset;
    private ListView videoCycle;
    private LinearLayout pwdAll;
    private ImageView back;
    private LocalAdapter localAdapter;
    private List<Video> videos;
    private CustomPopWindow popWindow;
    private LinearLayout popDelete, popUnLock, popOut;
    /**
     * Set by onViewClick and read by the delete and unlock handlers, so it must still index the
     * tapped row when they run.
     */
    private int selectPosition;
    private TextView popTitle;
    private PrivateVideoActivityPersenter mPersenter;
    /**
     * 0 for the purchase prompt, 1 for the login prompt; sent back to the caller when the prompt
     * is confirmed.
     */
    private int pop_type = 0;
    /**
     * Empty until the presenter replies; onResume skips the purchase check while it is empty.
     */
    private String price = "";
    private CustomPopupWindow popupWindow;
    private CustomProgress mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_video);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.mainColor), false);
        initView();
        initData();
        // Builds the purchase prompt before any price is known; the handler rebuilds it before
        // each showing.
        intedPopwindow(0);
        updatePwd();
        // Both popups are sized to the full screen width and height.
        initPopwindow(ScreenUtils.getScreenSize()[0], ScreenUtils.getScreenSize()[1]);
        // Needs localAdapter, which initView created.
        updateList();
    }

    private void initData() {
        showProgressDialog();
        mPersenter.getPrice();
    }

    /**
     * Each call inflates a new layout and replaces popupWindow, so the prompt always shows the
     * current price and type. Type 1 hides the price, bottom bar and member image and swaps in the
     * login text; any other type shows them with the fetched price.
     */
    private void intedPopwindow(int type) {
        pop_type = type;
        View cancle = LayoutInflater.from(this).inflate(R.layout.popwindow_cancle, null);
        String content = getResources().getString(R.string.da_shang_content);
        TextView pop_content = cancle.findViewById(R.id.pop_content);
        TextView pop_price_number = cancle.findViewById(R.id.pop_price_number);
        LinearLayout pop_bottom_all = cancle.findViewById(R.id.pop_bottom_all);
        ImageView pop_member = cancle.findViewById(R.id.pop_member);
        LinearLayout pop_price = cancle.findViewById(R.id.pop_price);
        if (type == 1) {
            pop_content.setLineSpacing(1, 1.5f);
            pop_price.setVisibility(View.GONE);
            pop_bottom_all.setVisibility(View.GONE);
            pop_member.setVisibility(View.GONE);
            content = "您好，需要微信一键登录\n请前往登录";
        } else {
            pop_price_number.setText(price);
            pop_content.setLineSpacing(1, 1.0f);
            pop_price.setVisibility(View.VISIBLE);
            pop_bottom_all.setVisibility(View.VISIBLE);
            pop_member.setVisibility(View.VISIBLE);
        }
        popupWindow = new CustomPopupWindow.Builder(this).view(cancle).widthpx(ScreenUtils.getScreenSize()[0]).heightpx(ScreenUtils.getScreenSize()[1]).addViewOnclick(R.id.pop_cancle, this).addViewOnclick(R.id.pop_confirm, this).setContent(R.id.pop_content, content).isFocusable(true).build();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removing first keeps at most one check queued. Posting again on dismiss means a
                // prompt closed without a choice reappears while the user is still not logged in
                // or not a member.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    public void initPopwindow(int width, int height) {
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_private_video, null);
        popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(view)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .size(width, height)
                .create();
        popDelete = view.findViewById(R.id.popwindow_private_video_delete);
        popTitle = view.findViewById(R.id.popwindow_private_video_title);
        popUnLock = view.findViewById(R.id.popwindow_private_video_unlock);
        popOut = view.findViewById(R.id.popwindow_private_video_out);
        popUnLock.setOnClickListener(this);
        popDelete.setOnClickListener(this);
        popOut.setOnClickListener(this);
    }

    public void showPopwindow(View view) {
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void closePopwindow() {
        if (popWindow != null) {
            // Only the row popup is closed here; popupWindow is not.
            popWindow.dissmiss();
        }
    }

    private void initView() {
        mPersenter = new PrivateVideoActivityPersenter(this, this);
        pwdEditText = findViewById(R.id.activity_private_video_pwd);
        add = findViewById(R.id.activity_private_video_add);
        videoCycle = findViewById(R.id.activity_private_video_videos);
        pwdAll = findViewById(R.id.activity_private_video_pwd_all);
        pwdTitle = findViewById(R.id.activity_private_video_pwd_title);
        back = findViewById(R.id.activity_private_video_back);
        pwdReset = findViewById(R.id.activity_private_video_pwd_reset);
        localAdapter = new LocalAdapter(this);
        localAdapter.setListener(this);
        videoCycle.setAdapter(localAdapter);
        videoCycle.setOnItemClickListener(this);
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        pwdReset.setOnClickListener(this);

        pwdEditText.requestFocus();
        pwdEditText.setSpace(50);
        videoCycle.setDividerHeight(1);
        videoCycle.setDivider(new ColorDrawable(Color.parseColor("#272733")));
        // Clearing the verify PIN on every start means a setup left half done begins again from
        // the first entry.
        PrivateVideoSp.saveVerfyPwd("");
        pwdEditText.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Acts only when the field is full and the field length is four.
                if (text.length() == pwdEditText.getTextLength()) {
                    if (text.length() == 4) {
                        String pwd = PrivateVideoSp.getPwd();
                        String verfyPwd = PrivateVideoSp.getVerfyPwd();
                        // First setup entry: kept as the verify PIN, and the field is cleared for
                        // the second entry.
                        if (TextUtils.isEmpty(pwd) && TextUtils.isEmpty(verfyPwd)) {
                            PrivateVideoSp.saveVerfyPwd(text);
                            pwdTitle.setText("再次确认密码");
                            pwdEditText.setText("");
                        } else if (TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(verfyPwd)) {
                            if (text.equalsIgnoreCase(verfyPwd)) {
                                PrivateVideoSp.savePwd(text);
                                PrivateVideoSp.saveVerfyPwd("");
                                pwdAll.setVisibility(View.INVISIBLE);
                                videoCycle.setVisibility(View.VISIBLE);
                                KeyboardUtils.closeKeyboard(pwdEditText);
                            } else {
                                Toast.makeText(PrivateVideoActivity.this, "密码错误", Toast.LENGTH_LONG).show();
                            }
                        }
                        // pwd was read before the setup branches, so it is still empty right after
                        // a PIN is saved. The toast below is therefore skipped during setup.
                        // Example: with stored PIN 1234, typing 1234 opens the list, and typing
                        // 1235 shows the toast and clears the field.
                        if (pwd.equalsIgnoreCase(text)) {
                            pwdAll.setVisibility(View.INVISIBLE);
                            videoCycle.setVisibility(View.VISIBLE);
                            KeyboardUtils.closeKeyboard(pwdEditText);
                        } else {
                            if (!TextUtils.isEmpty(pwd)) {
                                Toast.makeText(PrivateVideoActivity.this, "密码错误", Toast.LENGTH_LONG).show();
                                pwdEditText.setText("");
                            }
                        }
                    }
                }
            }
        });
    }

    private void updatePwd() {
        String pwd = PrivateVideoSp.getPwd();
        // With no stored PIN the screen asks for a new one and shows the reset link; with a PIN it
        // asks for the PIN and hides the reset link.
        if (TextUtils.isEmpty(pwd)) {
            pwdReset.setVisibility(View.VISIBLE);
            pwdTitle.setText("请设置密码");
        } else {
            pwdReset.setVisibility(View.INVISIBLE);
            pwdTitle.setText("请输入PIN码");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs the purchase check on each return to the screen, once the first price reply has
        // arrived.
        if (!TextUtils.isEmpty(price)) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_private_video_back:
                finish();
                break;
            case R.id.activity_private_video_add:
                Intent intent = new Intent(this, SelectVideoActivity.class);
                startActivityForResult(intent, 1001);
                break;
            case R.id.activity_private_video_pwd_reset:
                // Clears both the stored and verify PINs, so the next entry starts setup again.
                PrivateVideoSp.savePwd("");
                PrivateVideoSp.saveVerfyPwd("");
                pwdEditText.setText("");
                updatePwd();
                break;
            case R.id.popwindow_private_video_out:
                closePopwindow();
                break;
            case R.id.popwindow_private_video_delete:
                closePopwindow();
                String privatePath = videos.get(selectPosition).getPrivatePath();
                // The row is removed when the file is deleted or already missing; if deletion
                // fails, the row stays.
                if (new File(privatePath).exists()) {
                    boolean delete = new File(privatePath).delete();
                    if (delete) {
                        removeVideo();
                    } else {
                        Toast.makeText(this, "删除文件失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    removeVideo();
                }
                break;
            case R.id.popwindow_private_video_unlock:
                closePopwindow();
                Video video = videos.get(selectPosition);
                // Registers the private file with its original path and mime type, then drops the
                // row; the file itself is not deleted here.
                PrivateVideoSp.addMedia(video.getPrivatePath(), video.getPath(), video.getMimeType());
                removeVideo();
                break;
            case R.id.pop_cancle:
                // Declining the prompt closes the whole screen.
                finish();
                break;
            case R.id.pop_confirm:
                // The incoming intent is reused as the result, with pop_type added so the caller
                // knows which prompt was confirmed.
                Intent intent1 = getIntent();
                intent1.putExtra("pop_type", pop_type);
                setResult(RESULT_OK, intent1);
                finish();
                break;
        }
    }

    private void removeVideo() {
        // Must run before anything changes videos or selectPosition, since the tapped row is found
        // by index.
        Video video = videos.get(selectPosition);
        //移除数据并且保存
        PrivateVideoBean privateVideoBean = new PrivateVideoBean();
        videos.remove(video);
        privateVideoBean.setVideos(videos);
        // The remaining list is wrapped in a bean and stored, then handed to the adapter so the
        // view matches storage.
        PrivateVideoSp.removeVideo(privateVideoBean);
        localAdapter.setListVideos(videos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("#########Z", "###############requestCode：" + requestCode);
        // 1001 marks a return from SelectVideoActivity; the list is reloaded whatever the result
        // code, so cancelled picks also refresh it.
        if (requestCode == 1001) {
            updateList();
        }
    }

    private void updateList() {
        // Replaces videos with the stored list; the same list object is shared with the adapter.
        videos = PrivateVideoSp.getAllVideo().getVideos();
        localAdapter.setListVideos(videos);
    }

    @Override
    public void onViewClick(View view, int position) {
        this.selectPosition = position;
        // The popup title shows the tapped video's display name, and the popup is anchored to the
        // list.
        popTitle.setText(videos.get(position).getDisplayName());
        showPopwindow(videoCycle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closePopwindow();
        // Leaves no half-finished setup PIN behind for the next visit.
        PrivateVideoSp.saveVerfyPwd("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The whole list goes to the application object and the row index goes in the intent.
        BaseApplication.getInstance().setVideos(videos);
        Intent intent = new Intent(this, IjVideoPlayerActivity.class);
        intent.putExtra("url", videos.get(position).getPrivatePath());
        intent.putExtra("videoType", 1);
        // modeType 1 marks a local private file; NetworkAcitivity sends 0 for a typed address.
        intent.putExtra("modeType", 1);
        intent.putExtra("index", position);
        startActivity(intent);
    }

    @Override
    public void updatePrice(String price, String msg) {
        closeProgressDialog();
        // Stored so each rebuild of the purchase prompt shows it, and so onResume starts running
        // the check.
        this.price = price;
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 0) {
                // The purchase check: the login prompt without a net token, the purchase prompt
                // for a non-member; a member gets none.
                if (TextUtils.isEmpty(SharedPreferencesUtils.getStringData(PrivateVideoActivity.this, Constant.NETTOKEN, ""))) {
                    intedPopwindow(1);
                    popupWindow.showAtLocation(videoCycle, Gravity.CENTER, 0, 0);
                } else if (!Constant.isMember) {
                    intedPopwindow(0);
                    popupWindow.showAtLocation(videoCycle, Gravity.CENTER, 0, 0);
                }
            }
        }
    };

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFailed() {

    }

    public void showProgressDialog() {
        // Closing first keeps at most one progress dialog open; cancelling it by the user clears
        // mDialog so close does nothing.
        closeProgressDialog();
        mDialog = CustomProgress.show(this, getResources().getString(R.string.progress_content), true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mDialog = null;
                    }
                });
    }

    public void closeProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public Context getViewContext() {
        return null;
    }
}
