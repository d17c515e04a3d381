/*
 * PopupWindow subclass built through Builder. The builder takes an inflated content view and lets
 * callers set click listeners and texts on its children. It also sets size and focus, and build()
 * creates the window with a transparent background.
 */
package com.player.nanjing.ui.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 弹窗: Builder 设置内容, 大小, 点击事件与文字
 */
public class CustomPopupWindow extends PopupWindow {

    private CustomPopupWindow(Builder builder) {
        super(builder.view, builder.width, builder.height, builder.focusable);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static class Builder {
        private View view;
        /**
         * Both sizes default to WRAP_CONTENT, so the window fits its content unless widthpx,
         * heightpx or isFullScreen changes them.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean focusable;

        public Builder(Context context) {
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        public Builder widthpx(int width) {
            this.width = width;
            return this;
        }

        public Builder heightpx(int height) {
            this.height = height;
            return this;
        }

        /**
         * 铺满屏幕
         */
        public Builder isFullScreen(boolean isFullScreen) {
            // false leaves any earlier size alone rather than resetting it to WRAP_CONTENT. Later
            // widthpx or heightpx calls still override either case.
            if (isFullScreen) {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            return this;
        }

        /**
         * view() must be called before this and before setContent. The id must also exist in that
         * view, or findViewById returns null and the call throws.
         */
        public Builder addViewOnclick(int id, View.OnClickListener listener) {
            view.findViewById(id).setOnClickListener(listener);
            return this;
        }

        /**
         * The id must name a TextView or a subclass of it, otherwise the cast throws
         * ClassCastException.
         */
        public Builder setContent(int id, String content) {
            ((TextView) view.findViewById(id)).setText(content);
            return this;
        }

        public Builder isFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }
    }
}
