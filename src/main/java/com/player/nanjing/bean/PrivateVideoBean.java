/*
 * Wraps the hidden-video list so the whole list can be written to JSON and read back as one
 * object.
 */
package com.player.nanjing.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 私密视频列表, 以 JSON 保存
 */
public class PrivateVideoBean {
    private List<Video> videos;

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    /**
     * Creates the list lazily, so appending still works when a JSON read left videos null; a null
     * list argument throws.
     */
    public void addVideos(List<Video> list) {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        videos.addAll(list);
    }
}
