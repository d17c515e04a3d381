package com.player.nanjing.utils;

import com.player.nanjing.bean.Video;
import com.player.nanjing.video.bean.FileBean;
import com.player.nanjing.video.bean.FolderBean;
import com.player.nanjing.video.utils.MediaComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 媒体库数据 (FileBean / FolderBean) 与列表所用的 Video 之间的转换。
 */
public class VideoUtils {

    /**
     * One Video per file, in the same order. date is the added time in seconds as a string;
     * thumbnailsPath stays empty.
     */
    public static List<Video> convert(List<FileBean> files) {
        List<Video> videos = new ArrayList<>();
        if (files == null) {
            return videos;
        }
        for (FileBean file : files) {
            Video video = new Video();
            video.setPath(file.getPath());
            video.setTitle(file.getTitle());
            video.setDisplayName(file.getDisplayName());
            video.setMimeType(file.getMimeType());
            video.setSize(file.getSize());
            video.setDate(String.valueOf(file.getDateAdded() > 0 ? file.getDateAdded() : file.getDateModified()));
            video.setDuration(file.getDuration());
            video.setWidth(file.getWidth());
            video.setHeight(file.getHeight());
            video.setThumbnailsPath("");
            videos.add(video);
        }
        return videos;
    }

    /**
     * Returns a new ArrayList holding only the folders that have at least one file.
     */
    public static List<FolderBean> clearNoFile(List<FolderBean> folders) {
        ArrayList<FolderBean> result = new ArrayList<>();
        if (folders == null) {
            return result;
        }
        for (FolderBean folder : folders) {
            if (folder.getFileList() != null && folder.getFileList().size() > 0) {
                result.add(folder);
            }
        }
        return result;
    }

    /**
     * Every video of every folder once (same path counted once), newest first as MediaComparator
     * orders them.
     */
    public static List<Video> getAllVideo(List<FolderBean> folders) {
        List<FileBean> files = new ArrayList<>();
        Set<String> paths = new HashSet<>();
        if (folders != null) {
            for (FolderBean folder : folders) {
                for (FileBean file : folder.getFileList()) {
                    if (paths.add(file.getPath())) {
                        files.add(file);
                    }
                }
            }
        }
        Collections.sort(files, new MediaComparator());
        return convert(files);
    }
}
