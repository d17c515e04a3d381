/*
 * Lists the local videos that MediaLoader finds, filters them by a search string, pages them into
 * a ListView, and gives each item a popup for sending, copying the path, deleting and showing
 * details. MediaLoader calls onLoadFinished, which stores the full scan in saveListVideos and
 * hands refreshRun to ThreadPoolController. refreshRun filters into allLocalVideo, cuts the first
 * page into listVideos and posts message 0. mHander applies that message to the adapter and the
 * empty view, then calls any stored RefreshLisenter. search reruns only the filter, while reFresh
 * rescans media too. The popup finds its item through the shared position field, which the
 * long-click and item-view callbacks set.
 */
package com.player.nanjing.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.player.nanjing.R;
import com.player.nanjing.adapter.LocalAdapter;
import com.player.nanjing.bean.LocalVideoBean;
import com.player.nanjing.bean.Video;
import com.player.nanjing.interfaces.RefreshLisenter;
import com.player.nanjing.manager.BaseApplication;
import com.player.nanjing.mvp.presenter.LocalVideoFragmentPersenter;
import com.player.nanjing.ui.IjVideoPlayerActivity;
import com.player.nanjing.ui.view.CustomPopWindow;
import com.player.nanjing.utils.DateUtil;
import com.player.nanjing.utils.FileUtils;
import com.player.nanjing.utils.ScreenUtils;
import com.player.nanjing.utils.StringUtils;
import com.player.nanjing.utils.ThreadPoolController;
import com.player.nanjing.utils.VideoUtils;
import com.player.nanjing.video.bean.FileBean;
import com.player.nanjing.video.bean.FolderBean;
import com.player.nanjing.video.loader.MediaLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AllVideoFragment extends Fragment implements AdapterView.OnItemLongClickListener, LocalAdapter.OnItemViewClickListener, MediaLoader.MediaCallBack {
    View view = null;
    private ListView listView;
    private LocalVideoFragmentPersenter mPersenter;
    private LocalAdapter mJieVideoListViewAdapter;
    private LinearLayout no;
    private PullToRefreshLayout pullToRefreshLayout;
    private RefreshLisenter refreshLisenter;
    /**
     * The page currently shown. The adapter, the item-click index and the popup position all index
     * into this list, and refreshRun and loadMore replace the reference rather than edit it.
     */
    private List<Video> listVideos = new ArrayList<>();
    private ListView menu;
    /**
     * Search text, where empty means no filter; search stores it even before the view exists, so
     * the first load is already filtered by it.
     */
    private String content = "";
    /**
     * Every video from the last media scan, unfiltered, kept so a new search can refilter without
     * rescanning.
     */
    private List<Video> saveListVideos = new ArrayList<>();
    private int currentPage = 0;
    /**
     * At 10000 items per page, load-more turns on only when the presenter counts more than one
     * page for the filtered list.
     */
    private int pageSize = 10000;
    private int totalPage = 1;
    private boolean updatePending;
    /**
     * Filtered list that pages are cut from; refreshRun clears and refills this same instance, and
     * a successful delete removes from it.
     */
    private List<Video> allLocalVideo = new ArrayList<>();

    /**
     * Starts over at page 0 with a new list object instead of clearing the old one.
     */
    private void clearPage() {
        currentPage = 0;
        listVideos = new ArrayList<>();
    }

    /**
     * Stores the filter and reruns refreshRun over the last scan without rescanning media; before
     * onCreateView the adapter is null, so only the text is kept and the first onLoadFinished
     * applies it.
     */
    public void search(String searchContent) {
        this.content = searchContent;
        if (mJieVideoListViewAdapter == null) {
            return;
        }
        // Rows are emptied at once so stale results vanish while the filter runs.
        mJieVideoListViewAdapter.clear();
        if (listVideos != null) {
            listVideos.clear();
        }
        ThreadPoolController.getInstance().fetchData(refreshRun);
    }

    private final MediaLoader mMediaLoader = new MediaLoader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_local_video, container, false);
        mPersenter = new LocalVideoFragmentPersenter(getActivity());
        listView = view.findViewById(R.id.fragment_ben_di_listview);
        pop_show = view.findViewById(R.id.fragment_all);
        menu = view.findViewById(R.id.fragment_ben_di_menu);
        menu.setVisibility(View.GONE);
        no = view.findViewById(R.id.fragment_ben_di_no);
        pullToRefreshLayout = view.findViewById(R.id.fragment_ben_di_refreshLayout);
        pullToRefreshLayout.setCanRefresh(false);
        pullToRefreshLayout.setCanLoadMore(false);
        // The loader reports back through onLoadFinished on this fragment; loadMedia starts the
        // first scan.
        mMediaLoader.onCreate(getActivity(), this);
        mMediaLoader.loadMedia();
        mJieVideoListViewAdapter = new LocalAdapter(getActivity());
        listView.setAdapter(mJieVideoListViewAdapter);
        mJieVideoListViewAdapter.setListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows with an empty path are ignored. Tapping row 2 passes index 2 together with
                // the whole page list, so the player indexes into the same list the adapter shows.
                if (listVideos.get(i).getPath() != null && !listVideos.get(i).getPath().equals("")) {
                    BaseApplication.getInstance().setVideos(listVideos);
                    Intent intent = new Intent(getActivity(), IjVideoPlayerActivity.class);

                    LocalVideoBean bean = new LocalVideoBean(listVideos.get(i).getDisplayName(), "", 0L, listVideos.get(i).getPath());

                    intent.putExtra("video", bean);
                    intent.putExtra("url", bean.getPath());
                    intent.putExtra("title", bean.getTitle());
                    intent.putExtra("index", i);
                    intent.putExtra("videoType", 1);//本地视频
                    intent.putExtra("modeType", 1);//本地
                    getActivity().startActivity(intent);
                }
            }
        });
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
            }

            @Override
            public void loadMore() {
                // Moves to the next page and stops load-more on the last one: with totalPage 3,
                // page 1 gives 1 >= 2 false and page 2 gives 2 >= 2 true.
                currentPage++;
                listVideos = mPersenter.getLocalVideo(allLocalVideo, currentPage, pageSize);
                mHander.sendEmptyMessage(0);
                System.out.println("@@@@@@@@@@@@@@@currentPage:" + currentPage + "@@@@@@@@@@@@@totalPage:" + totalPage);
                if (currentPage >= totalPage - 1) {
                    pullToRefreshLayout.setCanLoadMore(false);
                }
                pullToRefreshLayout.finishLoadMore();
            }
        });


        listView.setOnItemLongClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the list update that onPause held back.
        if (updatePending) {
            mHander.sendEmptyMessage(0);
        }
    }

    /**
     * The listener is kept so refreshComplate fires from mHander after the rescan ends.
     */
    public void reFresh(RefreshLisenter refreshLisenter) {
        if (mJieVideoListViewAdapter == null) {
            return;
        }
        this.refreshLisenter = refreshLisenter;
        mJieVideoListViewAdapter.clear();
        if (listVideos != null) {
            listVideos.clear();
        }
        // The rescan comes back through onLoadFinished, which reruns the filter with the current
        // search text.
        mMediaLoader.loadMedia();

    }

    private CustomPopWindow popWindow;

    /**
     * Each call builds a new popup from a fresh layout and, through handleLogic, rebinds the pane
     * and text fields to it, so those fields always refer to the latest popup.
     */
    public void initPopwindow(int width, int heigt) {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_layout, null);
        handleLogic(popView);
        popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(popView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .size(width, heigt)
                .create();
    }
    private FrameLayout pop_show;
    private LinearLayout opera, deail;

    private TextView date, size, route, title, screenSize;

    private void handleLogic(View contentView) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read before closing, using the index stored when the popup opened.
                String filePath = listVideos.get(position).getPath();
                closePopwindow();
                switch (v.getId()) {
                    case R.id.pop_window_send:
                        FileUtils.onOperationSend(getActivity(), new File(filePath));
                        break;
                    case R.id.pop_window_copy:
                        break;
                    case R.id.pop_window_copy_path:
                        FileUtils.onOperationCopy(getActivity(), filePath);
                        break;
                    case R.id.pop_window_delete:
                        boolean flag = FileUtils.onOperationDelete(new File(filePath));
                        Log.i("", "############flag:" + flag);
                        // On success the same Video object is dropped from the shown page, the
                        // full scan and the filtered list, so a later search or load-more does not
                        // bring it back. The view then jumps to the row that moved into the slot:
                        // deleting row 3 of 5 leaves 4 rows and shows the new row 3, while
                        // deleting row 4 of 5 leaves 4 rows and skips the jump.
                        if (flag) {
                            Video deleted = listVideos.remove(position);
                            saveListVideos.remove(deleted);
                            allLocalVideo.remove(deleted);
                            mJieVideoListViewAdapter.setListVideos(listVideos);
                            if (position < listVideos.size()) {
                                listView.setSelectionFromTop(position, 0);
                            }
                        }
                        break;
                    case R.id.pop_window_rename: {
                        // the "rename" entry shows the detail popup
                        initPopwindow(ScreenUtils.getScreenSize()[0] * 4 / 5, 1000);
                        // initPopwindow has to run before the texts are set, because it rebinds
                        // date, size, screenSize, route and title to the new, centered detail
                        // popup, sized 4/5 of the screen width by 1000.
                        showDetailPopwindow();
                        Video video = listVideos.get(position);

                        date.setText("日期：" + DateUtil.timeStamp2Date(video.getDate(), null));
                        size.setText("大小：" + video.getSize() + "(byte)");
                        screenSize.setText("分辨率：" + video.getWidth() + "*" + video.getHeight());
                        route.setText("路径：" + video.getPath());
                        title.setText("标题：" + video.getTitle());
                    }
                    break;
                }
            }
        };
        contentView.findViewById(R.id.pop_window_copy).setOnClickListener(listener);
        contentView.findViewById(R.id.pop_window_copy_path).setOnClickListener(listener);
        contentView.findViewById(R.id.pop_window_rename).setOnClickListener(listener);
        contentView.findViewById(R.id.pop_window_send).setOnClickListener(listener);
        contentView.findViewById(R.id.pop_window_delete).setOnClickListener(listener);

        opera = contentView.findViewById(R.id.pop_window_opera);
        deail = contentView.findViewById(R.id.pop_window_detail);
        date = contentView.findViewById(R.id.pop_window_detail_date);
        size = contentView.findViewById(R.id.pop_window_detail_size);
        route = contentView.findViewById(R.id.pop_window_detail_path);
        title = contentView.findViewById(R.id.pop_window_detail_title);
        screenSize = contentView.findViewById(R.id.pop_window_detail_screen);
    }

    /**
     * Shows the operations pane at the top right, 150 in from the edge and 50 below the row's
     * vertical position from ScreenUtils.getLocation.
     */
    public void showPopwindow(View v) {
        opera.setVisibility(View.VISIBLE);
        deail.setVisibility(View.GONE);
        popWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 150, ScreenUtils.getLocation(v)[1] + 50);
    }

    public void showDetailPopwindow() {
        opera.setVisibility(View.GONE);
        deail.setVisibility(View.VISIBLE);
        popWindow.showAtLocation(pop_show, Gravity.CENTER, 0, 0);
    }

    /**
     * Does nothing when no popup has been built yet.
     */
    public void closePopwindow() {
        if (popWindow != null) {
            popWindow.dissmiss();
        }
    }

    /**
     * Decodes a frame of the given kind, then scales and crops it to width by height;
     * OPTIONS_RECYCLE_INPUT recycles the full-size frame once the scaled one exists.
     */
    private Bitmap getVideoThumbnail(String videoPath, int width, int height,
                                     int kind) {
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Item index shared between the opening callbacks and the popup's click listener.
     */
    private int position;

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        initPopwindow(300, 700);
        position = i;
        showPopwindow(view);
        return true;
    }

    @Override
    public void onViewClick(View view, int position) {
        initPopwindow(300, 700);
        this.position = position;
        showPopwindow(view);
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment; message 0, the only one used, means apply listVideos to the
     * screen.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mJieVideoListViewAdapter.setListVideos(listVideos);

                Log.i("@@@@@@@@@@", "@@@@@@@@@@@@listVideosssssss:" + listVideos.size());
                // An empty page hides the list and shows the empty view instead.
                if (listVideos.size() == 0) {
                    no.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);

                } else {
                    no.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.VISIBLE);

                }
                // Fires after every list update, not only after reFresh, for as long as a listener
                // is stored.
                if (refreshLisenter != null) {
                    refreshLisenter.refreshComplate();
                }
            }

        }
    };

    @Override
    public void onLoadFinished(ArrayList<FileBean> fileBeans, ArrayList<FolderBean> folderBeans) {
        // Completion is reported once, by mHander, after refreshRun has rebuilt the list.
        saveListVideos = VideoUtils.getAllVideo(folderBeans);
        System.out.println("!!!!!!!!!!!!!!saveListVideos:" + saveListVideos.size());
        ThreadPoolController.getInstance().fetchData(refreshRun);
    }

    // Serialized, so overlapping runs never share allLocalVideo; each publishes a new page list.
    private Runnable refreshRun = new Runnable() {

        @Override
        public synchronized void run() {
            System.out.println("!!!!!!!!!!refreshRun");
            if (allLocalVideo == null) {
                allLocalVideo = new ArrayList<>();
            } else {
                allLocalVideo.clear();
            }
            // Case-sensitive substring match on the title: with content "cat", "my cat" is kept
            // and "Cat clip" is not.
            if (!StringUtils.isEmpty(content)) {
                for (int i = 0; i < saveListVideos.size(); i++) {
                    if (saveListVideos.get(i).getTitle().contains(content)) {
                        allLocalVideo.add(saveListVideos.get(i));
                    }
                }
            } else {
                allLocalVideo.addAll(saveListVideos);
            }

            System.out.println("!!!!!!!!!!refreshRun212143");
            clearPage();
            System.out.println("!!!!!!!!!!allLocalVideo:" + allLocalVideo.size());
            // Page count and first page come from the presenter; a count of 1 or less turns
            // load-more off and more turns it on, while pull-refresh stays off either way.
            totalPage = mPersenter.getVideoPage(allLocalVideo, pageSize);
            System.out.println("!!!!!!!!!!totalPage:" + totalPage);
            listVideos = mPersenter.getLocalVideo(allLocalVideo, currentPage, pageSize);
            System.out.println("!!!!!!!!!!listVideos:" + listVideos.size());
            if (totalPage <= 1) {
                pullToRefreshLayout.setCanLoadMore(false);
                pullToRefreshLayout.setCanRefresh(false);
            } else {
                pullToRefreshLayout.setCanLoadMore(true);
                pullToRefreshLayout.setCanRefresh(false);
            }

            mHander.sendEmptyMessage(0);
        }
    };


    @Override
    public void onLoaderReset() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Holds a pending list update back until onResume, so it is not applied while paused.
        updatePending = mHander.hasMessages(0);
        mHander.removeMessages(0);
        // Closes any open popup so it is not left over the paused screen.
        closePopwindow();
    }
}
