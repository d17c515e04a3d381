/*
 * Wraps a PopupWindow built by a builder. PopupWindowBuilder collects the content view, size,
 * focus and outside-touch settings, and create() builds the window from them once. The wrapper
 * then offers only showing at a position and dismissing.
 */
package com.player.nanjing.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 对 PopupWindow 的简单封装, 由 PopupWindowBuilder 创建
 */
public class CustomPopWindow {
    private PopupWindow mPopupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        mPopupWindow = new PopupWindow(builder.view, builder.width, builder.height, builder.focusable);
        mPopupWindow.setOutsideTouchable(builder.outsideTouchable);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android versions. A transparent one keeps the content's own look.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private View view;
        /**
         * width and height start at 0, so size() must be called or the window has no visible area.
         */
        private int width;
        private int height;
        /**
         * Defaults to false. A focusable window takes key events such as back, and a non-focusable
         * one leaves them to the activity.
         */
        private boolean focusable;
        private boolean outsideTouchable;

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * Values are passed straight to PopupWindow, so pixel sizes and ViewGroup.LayoutParams
         * constants such as WRAP_CONTENT both work.
         */
        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
