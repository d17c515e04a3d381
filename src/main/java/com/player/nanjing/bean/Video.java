/*
 * Describes one video file with its current and pre-hiding locations, its media metadata and a
 * selection flag. Every field has a plain getter and setter, so a JSON library can write the
 * object and rebuild it field by field. Field names therefore act as the saved keys.
 */
package com.player.nanjing.bean;

/**
 * 一个视频: path 为原路径, privatePath 为隐藏后的路径; date 以秒计, duration 以毫秒计。
 */
public class Video {
    private String path;
    /**
     * Null until set, like every String field here; path keeps the original location alongside it.
     */
    private String privatePath;
    private String mimeType;
    private String title;
    private String displayName;
    /**
     * Kept as a string of epoch seconds. DateUtil.timeStamp2Date parses this form and multiplies
     * it by 1000 to get milliseconds.
     */
    private String date;
    /**
     * Milliseconds, unlike date: 90000 means a clip of 1 min 30 s.
     */
    private long duration;
    private long size;
    private int width;
    private int height;
    private String thumbnailsPath;
    /**
     * Per-item flag for multi-select screens. It lives in the bean itself, so one Video object
     * placed in two lists has the same selection in both.
     */
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPrivatePath() {
        return privatePath;
    }

    public void setPrivatePath(String privatePath) {
        this.privatePath = privatePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getThumbnailsPath() {
        return thumbnailsPath;
    }

    public void setThumbnailsPath(String thumbnailsPath) {
        this.thumbnailsPath = thumbnailsPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "Video{path='" + path + "', title='" + title + "', mimeType='" + mimeType
                + "', duration=" + duration + ", size=" + size + ", selected=" + selected + "}";
    }
}
