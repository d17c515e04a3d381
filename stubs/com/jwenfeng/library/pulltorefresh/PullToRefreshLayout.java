// Stand-in for the PullToRefreshLayout library (com.jwenfeng.library.pulltorefresh, not served
// here): not the real library; a plain FrameLayout holding its child (a ListView). It has no pull
// gestures, so the listener is stored but never called. The setters only store flags and touch no
// views, since the fragments call them from a background thread.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {

    private volatile boolean mCanRefresh = true;
    private volatile boolean mCanLoadMore = true;
    private BaseRefreshListener mListener;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanRefresh(boolean canRefresh) {
        mCanRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    /** Nothing to finish: the stand-in never starts a refresh. */
    public void finishRefresh() {
    }

    /** Nothing to finish: the stand-in never starts a load-more. */
    public void finishLoadMore() {
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        mListener = listener;
    }
}
