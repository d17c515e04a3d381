// Stand-in for the PullToRefreshLayout library (com.jwenfeng.library.pulltorefresh, not served
// here): not the real library; the listener the fragments hand to PullToRefreshLayout.
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {

    void refresh();

    void loadMore();
}
