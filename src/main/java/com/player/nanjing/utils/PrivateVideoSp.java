/*
 * Hides videos by renaming each file to its name without the extension, and keeps the list of
 * hidden videos as one JSON string. When PermissionUtils.hasPermission reports true, that JSON
 * lives in the file FileUtil manages; otherwise it lives in shared preferences under
 * "private_video". getAllVideo reads from whichever store the same check picks, so saveVideo
 * merges new videos into what is already there, and removeVideo replaces the stored list outright.
 * addMedia renames a file back and has the media scanner index it. Two password strings are kept
 * in shared preferences beside the list.
 */
package com.player.nanjing.utils;

import android.text.TextUtils;
import android.util.Log;

import com.player.nanjing.bean.PrivateVideoBean;
import com.player.nanjing.bean.Video;
import com.player.nanjing.manager.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrivateVideoSp {

    /**
     * 保存视频
     */
    public static void saveVideo(List<Video> list) {

        // Each file is renamed first, so the private path stored with the list is the renamed
        // file, or the file's own path where it could not be renamed.
        for (int i = 0;i < list.size();i ++){
            String privatePath = removeMedia(list.get(i).getPath(),list.get(i).getMimeType());
            list.get(i).setPrivatePath(privatePath);
        }

        PrivateVideoBean bean;
        if (list != null && list.size() > 0){

            // The stored list is loaded and the new videos are appended to it, so the whole merged
            // list is written back, not just the new entries.
            bean = getAllVideo();

            bean.addVideos(list);

            String videoJson = GsonUtil.beanToString(bean);

            Log.i("##############","#############videoJson:"+videoJson);

            if (PermissionUtils.hasPermission(BaseApplication.getContext())){
                // The old file is deleted before the new JSON is written, so the file holds only
                // the latest full list.
                FileUtil.deleteFile(BaseApplication.getContext());
                FileUtil.saveContent(BaseApplication.getContext(),videoJson);
            }else {
                SharedPreferencesUtils.saveStringData(BaseApplication.getContext(),"private_video",videoJson);
            }
        }
    }

    public static PrivateVideoBean getAllVideo(){

        String videoJson = "";
        PrivateVideoBean videoBean;

        if (PermissionUtils.hasPermission(BaseApplication.getContext())){
            videoJson = FileUtil.ReadTxtFile(FileUtil.getFileName());
        }else {
            videoJson = SharedPreferencesUtils.getStringData(BaseApplication.getContext(),"private_video","");
        }

        // An empty store gives a fresh bean with an empty list, so the size logged below and the
        // list callers get are not null on first use.
        if (TextUtils.isEmpty(videoJson)){
            videoBean = new PrivateVideoBean();
            videoBean.setVideos(new ArrayList<Video>());
        }else {
            videoBean = GsonUtil.stringToBean(videoJson,PrivateVideoBean.class);
        }

        Log.i("##############","#############getVideos:"+videoBean.getVideos().size());

        return videoBean;
    }

    public static void removeVideo(PrivateVideoBean haveVideoBean) {

        // The given bean becomes the whole stored list, so callers must pass the list with the
        // removed videos already left out.
        String videoJson = GsonUtil.beanToString(haveVideoBean);

        Log.i("##############","#############videoJson:"+videoJson);

        if (PermissionUtils.hasPermission(BaseApplication.getContext())){
            FileUtil.deleteFile(BaseApplication.getContext());
            FileUtil.saveContent(BaseApplication.getContext(),videoJson);
        }else {
            SharedPreferencesUtils.saveStringData(BaseApplication.getContext(),"private_video",videoJson);
        }
    }

    public static int getSelectCount(List<Video> videos) {
        int count = 0;
        for (int i = 0;i < videos.size();i ++){
            if (videos.get(i).isSelected())count ++;
        }
        return count;
    }

    public static List<Video> getSelectVideo(List<Video> videos) {

        List<Video> videoList = new ArrayList<>();
        for (int i = 0;i < videos.size();i ++){
            if (videos.get(i).isSelected())videoList.add(videos.get(i));
        }

        return videoList;
    }

    /**
     * mediaType must contain "/" or the split index throws. Only the file name's extension is
     * removed, e.g. "/sdcard/v.mp4" becomes "/sdcard/v" and "/a.b/v.mp4" becomes "/a.b/v". Where
     * that name is taken or the rename fails, the file stays and its own path is returned.
     */
    public static String removeMedia(String filePath,String mediaType) {

        Log.i("#############","###############mediaType:"+mediaType);

        // For "video/mp4" this gives "mp4". The value is only logged.
        String type = mediaType.split("\\/")[1];

        Log.i("#############","###############type:"+type);

        File srcFileName = new File(filePath);

        String name = srcFileName.getName();
        // "/sdcard/v.mp4" gives "/sdcard/v". A name with no dot keeps filePath, which already
        // exists, so the check below returns filePath unchanged.
        String desFileName = name.contains(".") ? new File(srcFileName.getParent(), name.substring(0, name.lastIndexOf("."))).getPath() : filePath;

        // Existence is checked before renaming, so a file already at the target path is never
        // replaced.
        if (new File(desFileName).exists() || !srcFileName.renameTo(new File(desFileName))) {
            return filePath;
        }

        Log.i("#############","###############filePath:"+filePath);

        return desFileName;
    }

    /**
     * The media scanner is asked to scan desFilePath whatever renameTo returned.
     */
    public static void addMedia(String filePath,String desFilePath,String mediaType) {
        File srcFileName = new File(filePath);
        srcFileName.renameTo(new File(desFilePath));

        MediaScanner.getInstanc(BaseApplication.getContext()).scanFile(desFilePath, mediaType);
    }

    /**
     * Both passwords are stored as given, and the getters return "" when none has been saved.
     */
    public static void savePwd(String pwd){
        SharedPreferencesUtils.saveStringData(BaseApplication.getContext(),"private_pwd",pwd);
    }

    public static void saveVerfyPwd(String pwd){
        SharedPreferencesUtils.saveStringData(BaseApplication.getContext(),"verfy_pwd",pwd);
    }

    public static String getVerfyPwd(){
        return SharedPreferencesUtils.getStringData(BaseApplication.getContext(),"verfy_pwd","");
    }

    public static String getPwd(){
        return SharedPreferencesUtils.getStringData(BaseApplication.getContext(),"private_pwd","");
    }

}
