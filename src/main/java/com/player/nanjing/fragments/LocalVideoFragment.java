/*
 * Shows local videos on two levels: a folder list filled by MediaLoader, and the videos of a
 * chosen folder, with search, paging, playback and per-file actions. MediaLoader reports folders
 * through onLoadFinished into the menu adapter. Tapping a folder copies its files into
 * saveListVideos. On a pool thread, refreshRun then filters them by the search text into
 * allLocalVideo and cuts a page into listVideos. The list adapter is only updated when mHander
 * handles message 0. A long press on a row or a tap on its button records position and opens an
 * operations popup; the delete popup then removes filePath from disk and from all three lists.
 */
package com.player.nanjing.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.player.nanjing.adapter.MenuAdapter;
import com.player.nanjing.bean.LocalVideoBean;
import com.player.nanjing.bean.Video;
import com.player.nanjing.interfaces.RefreshLisenter;
import com.player.nanjing.manager.BaseApplication;
import com.player.nanjing.mvp.presenter.LocalVideoFragmentPersenter;
import com.player.nanjing.ui.IjVideoPlayerActivity;
import com.player.nanjing.ui.view.CustomPopWindow;
import com.player.nanjing.ui.widget.CustomPopupWindow;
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

public class LocalVideoFragment extends Fragment implements AdapterView.OnItemLongClickListener, MediaLoader.MediaCallBack, LocalAdapter.OnItemViewClickListener, View.OnClickListener {

    /**
     * Root inflated in onCreateView; null until then.
     */
    View view = null;
    /**
     * Rows of the page now shown; position and the item click handlers index into it, and
     * clearPage, refreshRun and loadMore replace it.
     */
    private List<Video> listVideos;
    private ListView listView;
    private LocalAdapter mJieVideoListViewAdapter;
    private PullToRefreshLayout pullToRefreshLayout;
    private LinearLayout no;
    private ListView menu;
    private MenuAdapter menuAdapter;
    private LocalVideoFragmentPersenter mPersenter;
    //用于展示删除对话框
    private CustomPopupWindow deletePop;
    //长按点击弹出对话框对应Item的下标
    private int position;
    /**
     * Every video of the opened folder, unfiltered; refreshRun reads it and a successful delete
     * removes from it.
     */
    private List<Video> saveListVideos = new ArrayList<Video>();
    private CustomPopWindow popWindow;
    private LinearLayout deail;
    private LinearLayout opera;
    private FrameLayout pop_show;
    private TextView date;
    private TextView size;
    private TextView route;
    private TextView title;
    private TextView screenSize;


    private RefreshLisenter refreshLisenter;
    private CustomPopupWindow popupWindowTip;
    /**
     * Search text; empty means no filter. It is stored even when search returns early, so the next
     * refreshRun still applies it.
     */
    private String content = "";
    private final MediaLoader mMediaLoader = new MediaLoader();
    /**
     * Path of the row last acted on in the operations popup; the delete confirmation in onClick
     * deletes this file.
     */
    private String filePath = "";
    /**
     * Zero-based index of the page in listVideos; clearPage resets it and loadMore advances it.
     */
    private int currentPage = 0;
    /**
     * Rows per page passed to the presenter.
     */
    private int pageSize = 100000;
    /**
     * Page count from the presenter for allLocalVideo; loadMore switches itself off once
     * currentPage reaches totalPage - 1.
     */
    private int totalPage = 1;
    /**
     * Set in onPause when a message 0 was dropped, so onResume can send it again.
     */
    private boolean updatePending;
    /**
     * The saveListVideos entries that match content, rebuilt in refreshRun; paging reads from it.
     */
    private List<Video> allLocalVideo = new ArrayList<Video>();
    private FrameLayout video;


    /**
     * Message 0 pushes listVideos to the adapter and swaps the empty view and the list; message 1
     * shows the empty-folder tip. It is built without a looper argument, so it handles messages on
     * the looper of the thread that constructed the fragment.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mJieVideoListViewAdapter.setListVideos(listVideos);

                    // An empty page, for example a search with no match, shows the no view instead
                    // of the list.
                    if (listVideos.size() == 0) {
                        no.setVisibility(View.VISIBLE);
                        pullToRefreshLayout.setVisibility(View.INVISIBLE);

                    } else {
                        no.setVisibility(View.INVISIBLE);
                        pullToRefreshLayout.setVisibility(View.VISIBLE);

                    }
                    if (refreshLisenter != null) {
                        refreshLisenter.refreshComplate();
                    }
                    // Ends any load-more spinner, also after a search or a folder change.
                    pullToRefreshLayout.finishLoadMore();
                    break;
                case 1:
                    // A new tip popup is built each time it is shown.
                    initTipPop();
                    popupWindowTip.showAtLocation(menu, Gravity.CENTER, 0, 0);


                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Applies a search to the opened folder. Non-empty text tells the listener showSearch(false,
     * 2); empty text with type 1 tells it showSearch(true, 3); then the list is rebuilt off the
     * main thread.
     */
    public void search(String content, int type) {
        Log.i("######", "##########content;" + content);
        this.content = content;
        // Before onCreateView there is no adapter yet; the text is still kept in content for the
        // next refreshRun.
        if (mJieVideoListViewAdapter == null) {
            return;
        }
        // Clears the rows at once so old results are not shown while refreshRun is running.
        mJieVideoListViewAdapter.clear();
        if (refreshLisenter != null && !TextUtils.isEmpty(content)) {
            refreshLisenter.showSearch(false, 2);

        }
        if (TextUtils.isEmpty(content)) {
            if (type == 1) {
                refreshLisenter.showSearch(true, 3);

            }
        }
        ThreadPoolController.getInstance().fetchData(refreshRun);
    }

    /**
     * Submitted to ThreadPoolController, so the adapter is only updated through mHander, never
     * from here. It rebuilds allLocalVideo from saveListVideos on every run, so an earlier filter
     * never narrows a later one. Runs are serialized, and each publishes a new page list.
     */
    private Runnable refreshRun = new Runnable() {
        @Override
        public synchronized void run() {
            /**
             * 根据条件设置列表中数据
             */
            if (allLocalVideo == null) {
                allLocalVideo = new ArrayList<Video>();
            } else {
                allLocalVideo.clear();
            }

            // Case-sensitive substring match on the title: content "ab" keeps the title "cab" but
            // not "AB".
            if (!StringUtils.isEmpty(content)) {
                for (int i = 0; i < saveListVideos.size(); i++) {
                    if (saveListVideos.get(i).getTitle().contains(content)) {
                        allLocalVideo.add(saveListVideos.get(i));
                    }
                }
            } else {
                allLocalVideo.addAll(saveListVideos);
            }
            // A new filter always starts again from page 0.
            clearPage();

            // Both values come from the filtered list, so paging and load-more follow the current
            // search.
            totalPage = mPersenter.getVideoPage(allLocalVideo, pageSize);
            listVideos = mPersenter.getLocalVideo(allLocalVideo, currentPage, pageSize);
            // Pull-down refresh stays off in both branches; load-more is only enabled when there
            // is a second page.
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_local_video, container, false);
        System.out.print("################LocalVideoFragment.onCreateView");

        // The delete popup is built first; its buttons route to onClick.
        intedPopwindow();
        // The presenter must exist before refreshRun is submitted below, because the run calls it.
        mPersenter = new LocalVideoFragmentPersenter(getActivity());
        listView = view.findViewById(R.id.fragment_ben_di_listview);
        menu = view.findViewById(R.id.fragment_ben_di_menu);
        video = view.findViewById(R.id.fragment_ben_di_listview_video);
        pop_show = view.findViewById(R.id.fragment_all);
        no = view.findViewById(R.id.fragment_ben_di_no);
        pullToRefreshLayout = view.findViewById(R.id.fragment_ben_di_refreshLayout);
        menuAdapter = new MenuAdapter(getActivity());
        menu.setAdapter(menuAdapter);
        // Registers this fragment as the callback; the result of loadMedia comes back through
        // onLoadFinished or onLoaderReset.
        mMediaLoader.onCreate(getActivity(), this);
        mMediaLoader.loadMedia();
        // saveListVideos is still empty here, so this run produces an empty page; when the
        // handler's thread is the main thread, message 0 only runs after onCreateView returns,
        // once the adapter below exists.
        ThreadPoolController.getInstance().fetchData(refreshRun);

        //设置刷新支持
        pullToRefreshLayout.setCanRefresh(false);
        pullToRefreshLayout.setCanLoadMore(false);
        mJieVideoListViewAdapter = new LocalAdapter(getActivity());
        mJieVideoListViewAdapter.setListener(this);
        listView.setAdapter(mJieVideoListViewAdapter);
        listView.setDividerHeight(1);
        listView.setDivider(new ColorDrawable(Color.parseColor("#272733")));
        menu.setDividerHeight(1);
        menu.setDivider(new ColorDrawable(Color.parseColor("#272733")));
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {

            }

            @Override
            public void loadMore() {
                // Example: with totalPage 3, the first call loads page 1 and the second page 2,
                // after which load-more is switched off; listVideos takes the presenter's result
                // for the new page.
                currentPage++;
                listVideos = mPersenter.getLocalVideo(allLocalVideo, currentPage, pageSize);
                mHander.sendEmptyMessage(0);

                System.out.println("@@@@@@@@@@@@@@@currentPage:" + currentPage + "@@@@@@@@@@@@@totalPage:" + totalPage);
                if (currentPage >= (totalPage - 1)) {
                    pullToRefreshLayout.setCanLoadMore(false);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without a path are ignored.
                if (listVideos.get(position).getPath() == null || listVideos.get(position).getPath().equals(""))
                    return;
                // The player receives the whole page through BaseApplication, plus the index of
                // the tapped row inside it.
                BaseApplication.getInstance().setVideos(listVideos);
                Intent intent = new Intent(getActivity(), IjVideoPlayerActivity.class);
                LocalVideoBean bean = new LocalVideoBean(listVideos.get(position).getDisplayName(), "", 0L, listVideos.get(position).getPath());
                intent.putExtra("video", bean);
                intent.putExtra("url", bean.getPath());
                intent.putExtra("index", position);
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("videoType", 1);
                intent.putExtra("modeType", 1);
                getActivity().startActivity(intent);


            }
        });
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // A folder with files opens its video list. An empty folder stays on the folder
                // list, refreshes the current list through message 0 and then shows the tip
                // through message 1, in that order.
                if (menuAdapter.getData().get(i).getFileList().size() > 0) {
                    menu.setVisibility(View.INVISIBLE);
                    video.setVisibility(View.VISIBLE);
                    if (refreshLisenter != null) {
                        refreshLisenter.showTitle(menuAdapter.getData().get(i).getFolderName());
                    }


                    // saveListVideos is the unfiltered source that later searches filter.
                    // listVideos is what clearPage replaces before the first page is fetched.
                    listVideos = VideoUtils.convert(menuAdapter.getData().get(i).getFileList());
                    saveListVideos = VideoUtils.convert(menuAdapter.getData().get(i).getFileList());
                    Log.i("########", "###############refreshLisenter:" + refreshLisenter);
                    if (refreshLisenter != null) {
                        refreshLisenter.showSearch(true, 0);

                    }
                    // Rebuilds page 0 for the new folder, using the current search text.
                    ThreadPoolController.getInstance().fetchData(refreshRun);
                } else {
                    mHander.sendEmptyMessage(0);
                }
                if (menuAdapter.getData().get(i).getFileList().size() == 0) {

                    mHander.sendEmptyMessage(1);
                }


                // Sent on every folder tap, empty or not.
                if (refreshLisenter != null) {
                    refreshLisenter.showAd(true);
                }
            }
        });
        menu.setVisibility(View.VISIBLE);
        listView.setOnItemLongClickListener(this);
        return view;
    }

    /**
     * Cancel is hidden; confirm routes to onClick, which dismisses the tip.
     */
    private void initTipPop() {
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.pop_tip, null);
        TextView content = view1.findViewById(R.id.pop_tip_content);
        TextView cancle = view1.findViewById(R.id.pop_tip_cancle);
        TextView confirm = view1.findViewById(R.id.pop_tip_confirm);
        content.setText("该文件夹内没有视频文件");
        cancle.setVisibility(View.GONE);
        confirm.setText("确定");
        popupWindowTip = new CustomPopupWindow.Builder(getActivity()).view(view1).widthpx(ScreenUtils.getScreenSize()[0])
                .heightpx(ScreenUtils.getScreenSize()[1]).isFocusable(true).build();
        cancle.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    /**
     * Resets paging before a new result set; refreshRun calls it before it asks the presenter for
     * page 0.
     */
    private void clearPage() {
        currentPage = 0;
        listVideos = new ArrayList<Video>();
    }

    /**
     * @return 是否关闭fragment
     */
    public boolean onBack() {
        // An invisible menu means a folder is open. In that case it goes back to the folder list
        // and returns false so the fragment stays; at the folder level it returns true.
        if (menu.getVisibility() == View.INVISIBLE) {
            menu.setVisibility(View.VISIBLE);
            video.setVisibility(View.INVISIBLE);
            if (refreshLisenter != null) {
                refreshLisenter.showSearch(false, 1);
                refreshLisenter.showTitle("文件夹");
                // The spinners and load-more are only reset when a listener is set.
                pullToRefreshLayout.finishRefresh();
                pullToRefreshLayout.finishLoadMore();
                pullToRefreshLayout.setCanLoadMore(false);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (updatePending) {
            // Sends again the list update that onPause removed from the queue.
            mHander.sendEmptyMessage(0);
        }
    }

    /**
     * The argument must not be null, because the title is set on it at once.
     */
    public void setRefreshLisenter(RefreshLisenter refreshLisenter) {
        this.refreshLisenter = refreshLisenter;
        refreshLisenter.showTitle("文件夹");
    }

    /**
     * 刷新本地视频列表
     */
    public void reFresh() {
        // Returns to the folder level before reloading, so the folder list that appears is the
        // reloaded one.
        menu.setVisibility(View.VISIBLE);
        video.setVisibility(View.INVISIBLE);
        if (refreshLisenter != null) {
            refreshLisenter.showTitle("文件夹");
        }
        // Completion is reported once the load ends, in onLoadFinished or onLoaderReset.
        mMediaLoader.loadMedia();
    }

    /**
     * Builds a fresh popup on every call, and handleLogic points opera, deail and the detail
     * TextViews at its views, so the show and close methods act on the last popup built. It must
     * run before showPopwindow or showDetailPopwindow.
     */
    public void initPopwindow(int width, int height) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_layout, null);
        handleLogic(view);
        popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(view).setFocusable(true)
                .setOutsideTouchable(true)
                .size(width, height)
                .create();

    }

    /**
     * Full-screen, focusable delete confirmation; both of its buttons go to onClick.
     */
    private void intedPopwindow() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_delete, null);
        deletePop = new CustomPopupWindow.Builder(getActivity()).
                view(view).widthpx(ScreenUtils.getScreenSize()[0]).heightpx(ScreenUtils.getScreenSize()[1])
                .addViewOnclick(R.id.pop_delete_cancle, this)
                .addViewOnclick(R.id.pop_delete_confirm, this)
                .isFocusable(true)
                .build();
    }

    /**
     * 操作
     *
     * @param view
     */
    private void handleLogic(View view) {

        // filePath is read from the row at position before the switch, so a later delete
        // confirmation deletes that file; the current popup is closed first.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filePath = listVideos.get(position).getPath();
                closePopwindow();
                switch (v.getId()) {

                    case R.id.pop_window_copy_path:
                        FileUtils.onOperationCopy(getActivity(), filePath);
                        break;

                    case R.id.pop_window_send:
                        FileUtils.onOperationSend(getActivity(), new File(filePath));
                        break;
                    case R.id.pop_window_delete:
                        // The file is only deleted after the confirm button is handled in onClick.
                        deletePop.showAtLocation(listView, Gravity.CENTER, 0, 0);
                        break;
                    case R.id.pop_window_rename:
                        // This entry opens the detail panel in a new popup, 4/5 of the screen
                        // width and 1000 px tall, for example 864 px wide on a 1080 px screen. It
                        // replaces the popup just closed.
                        initPopwindow(ScreenUtils.getScreenSize()[0] * 4 / 5, 1000);
                        showDetailPopwindow();
                        Video video = listVideos.get(position);

                        date.setText("日期：" + DateUtil.timeStamp2Date(video.getDate(), null));
                        size.setText("大小：" + video.getSize() + "(byte)");
                        screenSize.setText("分辨率：" + video.getWidth() + "*" + video.getHeight());
                        route.setText("路径：" + video.getPath());
                        title.setText("标题：" + video.getTitle());
                        break;


                }

            }
        };
        // pop_window_copy has no case in the switch, so tapping it only closes the popup.
        view.findViewById(R.id.pop_window_copy).setOnClickListener(clickListener);
        view.findViewById(R.id.pop_window_copy_path).setOnClickListener(clickListener);
        view.findViewById(R.id.pop_window_rename).setOnClickListener(clickListener);
        view.findViewById(R.id.pop_window_send).setOnClickListener(clickListener);
        view.findViewById(R.id.pop_window_delete).setOnClickListener(clickListener);
        opera = view.findViewById(R.id.pop_window_opera);
        deail = view.findViewById(R.id.pop_window_detail);
        date = view.findViewById(R.id.pop_window_detail_date);
        size = view.findViewById(R.id.pop_window_detail_size);
        route = view.findViewById(R.id.pop_window_detail_path);
        title = view.findViewById(R.id.pop_window_detail_title);
        screenSize = view.findViewById(R.id.pop_window_detail_screen);
    }

    public void showPopwindow(View view) {
        opera.setVisibility(View.VISIBLE);
        deail.setVisibility(View.GONE);
        // Anchored top-right, 150 px from the right edge and 50 px below the second value returned
        // by ScreenUtils.getLocation for the row; a value of 600 gives 650.
        popWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 150, ScreenUtils.getLocation(view)[1] + 50);

    }

    public void showDetailPopwindow() {
        opera.setVisibility(View.GONE);
        deail.setVisibility(View.VISIBLE);
        // Centers the detail panel over pop_show.
        popWindow.showAtLocation(pop_show, Gravity.CENTER, 0, 0);

    }

    public void closePopwindow() {
        // The null check is needed because onPause and handleLogic can call this before any popup
        // has been built.
        if (popWindow != null) {
            popWindow.dissmiss();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Each long press builds a new 300×700 popup; position is set before any popup action
        // reads it.
        initPopwindow(300, 700);
        position = i;

        showPopwindow(view);
        // Returning true consumes the press, so the item click that starts playback does not also
        // fire.
        return true;
    }

    @Override
    public void onLoadFinished(ArrayList<FileBean> fileBeans, ArrayList<FolderBean> folderBeans) {
        if (refreshLisenter != null) {
            refreshLisenter.refreshComplate();
        }
        // Folders are passed through VideoUtils.clearNoFile before the empty check and the menu
        // update.
        folderBeans = (ArrayList<FolderBean>) VideoUtils.clearNoFile(folderBeans);
        if (folderBeans.size() > 0) {
            no.setVisibility(View.INVISIBLE);
            pullToRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            no.setVisibility(View.VISIBLE);
            pullToRefreshLayout.setVisibility(View.INVISIBLE);
        }
        menuAdapter.setData(folderBeans);

    }

    @Override
    public void onLoaderReset() {
        if (refreshLisenter != null) {
            refreshLisenter.refreshComplate();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // A pending list update (message 0) is held back until onResume. The popup is closed so it
        // is not left over the paused screen.
        updatePending = mHander.hasMessages(0);
        mHander.removeMessages(0);
        closePopwindow();
    }

    @Override
    public void onViewClick(View view, int position) {
        initPopwindow(300, 700);
        this.position = position;

        showPopwindow(view);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.pop_delete_cancle:
                //删除对话框取消消息
                if (deletePop.isShowing()) {
                    deletePop.dismiss();
                }
                break;
            case R.id.pop_delete_confirm:
                //删除对话框确定消息
                if (deletePop.isShowing()) {
                    deletePop.dismiss();
                }

                // filePath was set when the delete entry was chosen in the operations popup.
                File file = new File(filePath);
                boolean isSuccess = FileUtils.onOperationDelete(file);
                if (isSuccess) {
                    // The same object is removed from all three lists, so a later search or
                    // load-more does not bring it back; if the delete fails, nothing changes.
                    Video deleted = listVideos.remove(position);
                    saveListVideos.remove(deleted);
                    allLocalVideo.remove(deleted);
                    mJieVideoListViewAdapter.setListVideos(listVideos);

                    // Keeps the view at the same index, which now holds the next row: deleting row
                    // 4 of 10 scrolls to the old row 5, while deleting row 9 of 10 leaves 9 rows
                    // and skips the scroll.
                    if (position < listVideos.size()) {
                        listView.setSelectionFromTop(position, 0);
                    }
                }
                break;
            case R.id.pop_tip_confirm:
                //提示对话框确定消息
                if (popupWindowTip != null && popupWindowTip.isShowing()) {

                    popupWindowTip.dismiss();
                }
                break;
        }
    }


}
