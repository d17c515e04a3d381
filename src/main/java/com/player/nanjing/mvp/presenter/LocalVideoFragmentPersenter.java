/*
 * Pages an in-memory video list: one method returns a slice of it, the other counts its pages.
 */
package com.player.nanjing.mvp.presenter;

import android.content.Context;

import com.player.nanjing.bean.Video;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoFragmentPersenter  {

    private Context mContext;


    public LocalVideoFragmentPersenter(Context context){
        this.mContext = context;
    }


    /**
     * Returns indices 0 to page*size+size-1, that is, every item up to and including page number
     * page, counting pages from 0. For example, page 1 with size 10 returns the first 20 videos.
     */
    public List<Video> getLocalVideo(List<Video> videos,int page,int size){
        List<Video> videoList = new ArrayList<>();
        int max = (page) * (size);
        int min = 0;
        for(int i = 0;i<videos.size();i++){
            if(i >= min && i < max + size){
                videoList.add(videos.get(i));
            }
        }
        return videoList;
    }

    /**
     * Ceiling division: 25 videos with size 10 gives 2 + 1 = 3 pages. A size of 0 throws
     * ArithmeticException.
     */
    public int getVideoPage(List<Video> videos,int size){
        int count = videos.size();
        int page = count / size;
        if(count % size > 0){
            page = page+1;
        }
        return page;
    }
}
