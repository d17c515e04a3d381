/*
 * Builds text with coloured, non-underlined spans. setSpannable makes two marked titles clickable
 * and routes the clicks to listener callbacks, and setColor colours one key without any click
 * action.
 */
package com.player.nanjing.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.player.nanjing.R;
import com.player.nanjing.interfaces.SpannerListener;

public class SpannableUtil {

    public static SpannableStringBuilder setSpannable(final Context mContext, final String data, final SpannerListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(data);

        // The first span starts at the first "《" and calls onServiceClick.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null)listener.onServiceClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.btn_color));
                ds.setUnderlineText(false); // 去掉下划线
            }
        }, data.indexOf("《"), data.indexOf("《") + 6, 0);//二三参数分别是起始和结束下标
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null)listener.onYinSiClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.btn_color));
                ds.setUnderlineText(false); // 去掉下划线
            }

        }, data.lastIndexOf("《"), data.lastIndexOf("《") + 6, 0);//二三参数分别是起始和结束下标

        return builder;
    }

    public static SpannableStringBuilder setColor(final Context mContext, final String data, final String key) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(data);
        // A ClickableSpan is used only for its draw-state hook, so onClick does nothing.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.btn_color));
                ds.setUnderlineText(false); // 去掉下划线
            }
        }, data.indexOf(key), data.indexOf(key) + key.length(), 0);//二三参数分别是起始和结束下标

        return builder;
    }
}
