/*
 * Wraps one Bitmap, passed in at construction and returned by getBitmap.
 */
package com.player.nanjing.bean;

import android.graphics.Bitmap;

public class LoadedImage {
    Bitmap mBitmap;
    int type;

    public LoadedImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
