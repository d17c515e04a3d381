/*
 * Orders FileBean items newest first, using the taken date when present and the modified date
 * otherwise, and breaks equal times by title in reverse order.
 */
package com.player.nanjing.video.utils;

import com.player.nanjing.video.bean.FileBean;

import java.util.Comparator;

/**
 * 多级排序:
 * 按时间降序排列，时间相同时按标题降序排列
 */
public class MediaComparator implements Comparator<FileBean> {
    @Override
    public int compare(FileBean m1, FileBean m2) {
        //比较时间
        final Long dateTaken = getTime(m1);
        final Long dateTaken2 = getTime(m2);
        // Comparing the second item against the first reverses the order: times 5 and 9 give a
        // positive result, so the item with 9 sorts first.
        int compare = dateTaken2.compareTo(dateTaken);
        //如果时间相同,比较名字
        if (compare == 0) {
            // Titles are compared reversed as well, so "b" sorts before "a".
            compare = m2.getTitle().compareTo(m1.getTitle());
        }
        return compare;
    }

    private long getTime(FileBean mediaEntity) {
        // Falls back to the modified date only when the taken date is null.
        return mediaEntity.getDateTaken() != null ? mediaEntity.getDateTaken() : mediaEntity.getDateModified();
    }


}
