/*
 * Static factories that build, but never start, animators for a view: a combined X and Y scale
 * set, a vertical translation, and width or height changes applied through layout params. Each
 * returns the animator with its duration already set, so the caller starts it or nests it in a
 * larger set.
 */
package com.player.nanjing.video.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 属性动画工具类
 * 1、属性缩放动画
 */
public class PropertyAnimationUtils {
    /**
     * 图片缩放动画
     *
     * @param view      图片控件
     * @param fromScale 开始缩放倍数
     * @param toScale   结束缩放倍数
     * @param duration  时间
     */
    public static AnimatorSet createScaleAnimator(View view, float fromScale, float toScale, long duration) {

        AnimatorSet animatorSet = new AnimatorSet();
        //对Y方向进行缩放，共需要时两个参数，第一个是参照系时一开始的属性，第二个对需要达到的属性
        ObjectAnimator animator_scale_y = ObjectAnimator.ofFloat(view, "scaleY", fromScale, toScale);
        //动画时间
        animator_scale_y.setDuration(duration);
        //对X方向进行缩放
        ObjectAnimator animator_scale_x = ObjectAnimator.ofFloat(view, "scaleX", fromScale, toScale);
        //动画时间
        animator_scale_x.setDuration(duration);

        // Both axes share the same range and duration, so running them together keeps the view's
        // proportions while it scales, e.g. 1.0 to 1.5 on both axes at once.
        animatorSet.playTogether(animator_scale_x, animator_scale_y);

        return animatorSet;

    }

    public static ValueAnimator createTranslationYAnimator(View view, int from, int to, long duration) {
        // The int positions are widened to float because translationY is a float property; the
        // values are offsets from the view's laid-out position, not absolute coordinates.
        ObjectAnimator animator_trans_y = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator_trans_y.setDuration(duration);
        return animator_trans_y;
    }

    /**
     * 高度变化动画
     */
    public static ValueAnimator createHeightAnimator(final View view, int start, int end, long duration) {
        // Unlike the scale and translation animators, this one drives no view property itself; the
        // update listener below writes each animated value into the view's layout params.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        //动画值监听   动画变化的，执行这个回调方法
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // ofInt produces Integer values, so this cast matches the start and end passed in.
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                // Passing the params back through setLayoutParams requests a new layout pass;
                // changing the height field alone would not resize the view.
                view.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(duration);
        return animator;
    }

    /**
     * 宽度变化动画
     */
    public static ValueAnimator createWidthAnimator(final View view, int start, int end, long duration) {
        // Mirrors createHeightAnimator but writes the width; the view must already have layout
        // params by the time the animation runs.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        //动画值监听   动画变化的，执行这个回调方法
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = value;
                view.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(duration);
        return animator;
    }
}
