/*
 * Holds a folder's display name and the FileBean videos added to it.
 */
package com.player.nanjing.video.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个文件夹: 显示的名字和其中的视频。
 */
public class FolderBean {
    private String folderName;
    /**
     * Starts empty and is returned live, so callers add files through getFileList.
     */
    private List<FileBean> fileList = new ArrayList<>();

    public FolderBean(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<FileBean> getFileList() {
        return fileList;
    }
}
