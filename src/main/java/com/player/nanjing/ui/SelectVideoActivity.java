/*
 * Lets the user pick videos from device folders and save the picks. MediaLoader is started in
 * initAdapter and calls back onLoadFinished, which fills the folder menu. Tapping a folder turns
 * its files into Video items, hides the menu and shows either the video list or an empty view.
 * Tapping a video flips its selection in the adapter, and updateBottomUi then refreshes the count
 * and the save button. Save stores the selected videos through PrivateVideoSp and finishes with
 * result 200 only when at least one is selected. The back button and the back key return from the
 * video list to the menu and reset the bottom bar.
 */
package com.player.nanjing.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.player.nanjing.R;
import com.player.nanjing.adapter.MenuAdapter;
import com.player.nanjing.adapter.SelectVideoAdapter;
import com.player.nanjing.bean.Video;
import com.player.nanjing.utils.PrivateVideoSp;
import com.player.nanjing.utils.VideoUtils;
import com.player.nanjing.video.bean.FileBean;
import com.player.nanjing.video.bean.FolderBean;
import com.player.nanjing.video.loader.MediaLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoActivity extends AppCompatActivity implements
        MediaLoader.MediaCallBack,
        View.OnClickListener {
    /**
     * Bound to this activity as both context and callback in initAdapter; its results arrive in
     * onLoadFinished.
     */
    private final MediaLoader mMediaLoader = new MediaLoader();
    private ListView listView;
    private ListView menu;
    private FrameLayout video;
    private TextView selectCount;
    private LinearLayout no;
    private MenuAdapter menuAdapter;
    private SelectVideoAdapter mJieVideoListViewAdapter;
    private ImageView back;
    private TextView title;
    private LinearLayout bottom;
    private TextView save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        initView();
    }


    private void initView() {
        listView = findViewById(R.id.activity_select_local_listview);
        menu = findViewById(R.id.activity_select_local_menu);
        video = findViewById(R.id.activity_select_listview_video);
        selectCount = findViewById(R.id.activity_select_count);
        no = findViewById(R.id.activity_select_local_no);
        back = findViewById(R.id.activity_select_video_back);
        title = findViewById(R.id.activity_select_title);
        bottom = findViewById(R.id.activity_select_bottom);
        save = findViewById(R.id.activity_select_save);
        initAdapter();

    }

    private void initAdapter() {
        menuAdapter = new MenuAdapter(this);
        menu.setAdapter(menuAdapter);
        // menuAdapter is created before loading starts because onLoadFinished writes its result
        // straight into it.
        mMediaLoader.onCreate(this,this);
        mMediaLoader.loadMedia();
        mJieVideoListViewAdapter = new SelectVideoAdapter(this);
        listView.setAdapter(mJieVideoListViewAdapter);
        listView.setDividerHeight(1);
        listView.setDivider(new ColorDrawable(Color.parseColor("#272733")));
        menu.setDividerHeight(1);
        menu.setDivider(new ColorDrawable(Color.parseColor("#272733")));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The current selection is read from the row's icon, so the adapter gets the
                // flipped value first and the icon is then set to match.
                ImageView iv = view.findViewById(R.id.video_menu);
                mJieVideoListViewAdapter.updateItemData(i,!iv.isSelected());
                iv.setSelected(!iv.isSelected());
                // The count is recomputed over the adapter's whole list on each tap, so it covers
                // every selection in the open folder.
                updateBottomUi(mJieVideoListViewAdapter.getData(),false);
            }
        });

        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the folder list held by menuAdapter, and that folder's files
                // become the Video rows shown on the right.
                List<Video> videos = VideoUtils.convert(menuAdapter.getData().get(i).getFileList());
                title.setText(menuAdapter.getData().get(i).getFolderName());
                menu.setVisibility(View.INVISIBLE);
                video.setVisibility(View.VISIBLE);
                // For an empty folder the adapter keeps its previous list and is only hidden, and
                // the bottom bar's visibility is left unchanged.
                if (videos.size()>0){
                    mJieVideoListViewAdapter.setListVideos(videos);
                    bottom.setVisibility(View.VISIBLE);
                    no.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.VISIBLE);
                }else {
                    no.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The screen opens on the folder menu; the video panel is shown only after a folder is
        // tapped.
        menu.setVisibility(View.VISIBLE);
        select();

    }

    private void select() {

        save.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onLoadFinished(ArrayList<FileBean> fileBeans, ArrayList<FolderBean> buckets) {
        // Folders pass through VideoUtils.clearNoFile before display; only the bucket list is used
        // here.
        menuAdapter.setData(VideoUtils.clearNoFile(buckets));

    }

    @Override
    public void onLoaderReset() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_select_save:
                // PrivateVideoSp picks the selected entries out of the adapter's data; with none
                // selected, the tap does nothing and the screen stays open.
                List<Video> videos = PrivateVideoSp.getSelectVideo(mJieVideoListViewAdapter.getData());
                if(videos.size()>0){
                    PrivateVideoSp.saveVideo(videos);
                    // Result code 200 with an empty Intent tells the calling screen that videos
                    // were saved.
                    setResult(200,new Intent());
                    finish();
                }
                break;
            case R.id.activity_select_video_back:
                // An invisible menu marks the video-list state, so back steps up to the folders;
                // from the folder list it leaves the screen.
                if (menu.getVisibility()==View.INVISIBLE){
                    menu.setVisibility(View.VISIBLE);
                    bottom.setVisibility(View.INVISIBLE);
                    video.setVisibility(View.INVISIBLE);
                    title.setText("文件夹");
                    // A reset ignores the list passed in: it sets the count to "0" and clears both
                    // selected states without counting.
                    updateBottomUi(new ArrayList<>(),true);
                }else {
                    finish();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a folder's videos are shown, the back key returns to the folder list
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (menu.getVisibility()==View.INVISIBLE)){
            // Same steps as the on-screen back button; returning true stops the activity from
            // closing.
            menu.setVisibility(View.VISIBLE);
            video.setVisibility(View.INVISIBLE);
            bottom.setVisibility(View.INVISIBLE);
            title.setText("文件夹");
            updateBottomUi(new ArrayList<>(),true);
            return true;
        }else {
            // Other keys, and any key on the folder list, fall through to the default handling.
            return super.onKeyDown(keyCode,event);
        }
    }

    /**
     * Keeps the count label and the save button in one shared selected state. For example, three
     * selected videos give "3" with both views selected, and none gives "0" with both cleared.
     */
    public void updateBottomUi(List<Video> videos, boolean isReset) {
        if(isReset){
            selectCount.setSelected(false);
            save.setSelected(false);
            selectCount.setText("0");
        }else {
            int selectCount = PrivateVideoSp.getSelectCount(videos);
            this.selectCount.setText(selectCount+"");
            if (selectCount==0){
                this.selectCount.setSelected(false);
                save.setSelected(false);
            }else {
                this.selectCount.setSelected(true);
                save.setSelected(true);
            }

        }

    }
}
