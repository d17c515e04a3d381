/*
 * Plain mutable record of one video from the media library; MediaLoader.query fills it and
 * VideoUtils.convert turns it into a Video. It has no logic beyond its getters and setters.
 */
package com.player.nanjing.video.bean;

/**
 * 媒体库中的一个视频: 日期以秒计 (dateTaken 可能为空), duration 以毫秒计。
 */
public class FileBean {
    private String path;
    private String title;
    private String displayName;
    private String mimeType;
    /**
     * Byte count from the media store, 0 when absent.
     */
    private long size;
    /**
     * Seconds since the epoch, like dateModified; VideoUtils.convert falls back to dateModified
     * when this is zero or less.
     */
    private long dateAdded;
    private long dateModified;
    /**
     * Boxed so that null can mean no taken time; MediaLoader stores it in seconds, e.g.
     * 1500000000123 ms becomes 1500000000.
     */
    private Long dateTaken;
    private long duration;
    /**
     * Width and height are narrowed to int from the cursor's long values, and are 0 when unknown.
     */
    private int width;
    private int height;
    /**
     * MediaLoader fills this with the bucket name or, if that is empty, with the parent
     * directory's name.
     */
    private String folderName;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public Long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(Long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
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

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
