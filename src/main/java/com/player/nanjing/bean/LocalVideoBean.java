/*
 * Holds one local video's title, thumbnail, duration and path for the playback screen. Being
 * Serializable lets it travel as an Intent or Bundle extra, and only title and path have getters.
 */
package com.player.nanjing.bean;

import java.io.Serializable;

/**
 * 传给播放页的本地视频
 */
public class LocalVideoBean implements Serializable {
    private String title;
    private String thumbnail;
    private long duration;
    private String path;

    public LocalVideoBean(String title, String thumbnail, long duration, String path) {
        this.title = title;
        this.thumbnail = thumbnail;
        this.duration = duration;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
