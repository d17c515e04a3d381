/*
 * Callbacks for a download: its start, success with a message, or failure.
 */
package com.player.nanjing.interfaces;

public interface DownLoadListener {

    void onSuccess(String msg);

    void onFailed();
    void startDownload();
}
