/*
 * Shared constants for the photo selector: compression mode identifiers, a compression size
 * ceiling, activity request codes, intent extra keys and the cache folder name.
 */
package com.player.nanjing.video.conf;

/**
 * 常量管理类
 */
public class PhotoSelectorConfig {
    /**
     * Luban压缩
     */
    public final static int LU_BAN_COMPRESS_MODE = 1;
    /**
     * 系统压缩
     */
    public final static int SYSTEM_COMPRESS_MODE = 2;
    /**
     * Evaluates to 100 * 1024 = 102400.
     */
    public static final int MAX_COMPRESS_SIZE = 100 * 1024;


    /**
     * Request codes 23 and 24 differ so a result handler can tell preview results from camera
     * results.
     */
    public static final int REQUEST_CODE_PREVIEW = 23;
    /**
     * 拍照请求码
     */
    public static final int REQUEST_CODE_CAMERA = 24;

    public static final String EXTRA_RESULT_SELECTED_ITEMS = "extra_result_selected_items";
    /**
     * 是否点击了用选择的图片按钮
     */
    public static final String EXTRA_RESULT_APPLY = "extra_result_apply";
    /**
     * 创建的文件夹名
     */
    public static String DEFAULT_CACHE_DIR = "picture_cache";
}
