/*
 * Four-digit entry field drawn by hand. onDraw draws four underlines, with gaps set by setSpace,
 * in place of the normal text, plus a filled dot above each position already typed.
 * setOnTextChangeListener forwards the whole text after each change.
 */
package com.player.nanjing.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 四位 PIN 输入框: 画出四个格子, 已输入的位显示圆点, space 为格子间距
 */
public class PwdEditText extends EditText {
    private static final int TEXT_LENGTH = 4;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSpace;

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCursorVisible(false);
        // The colour is read once here, so a later text-colour change does not recolour the lines
        // or dots.
        mPaint.setColor(getCurrentTextColor());
        mPaint.setStrokeWidth(3);
    }

    public void setSpace(int space) {
        mSpace = space;
        invalidate();
    }

    public int getTextLength() {
        return TEXT_LENGTH;
    }

    public void setOnTextChangeListener(final OnTextChangeListener listener) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes the full current text, not only the changed part.
                listener.onTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * super.onDraw is not called, so neither the typed characters nor a cursor are drawn.
     * Characters past the fourth get no dot.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Each underline's width: with width 400 and space 20, each gets (400 - 60) / 4 = 85 px,
        // and the left edges fall at 0, 105, 210 and 315.
        float size = (getWidth() - mSpace * (TEXT_LENGTH - 1)) / (float) TEXT_LENGTH;
        // Lines sit 2 px above the bottom edge so the 3 px stroke is not clipped by the view.
        float bottom = getHeight() - 2;
        for (int i = 0; i < TEXT_LENGTH; i++) {
            float left = i * (size + mSpace);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(left, bottom, left + size, bottom, mPaint);
            if (i < length()) {
                mPaint.setStyle(Paint.Style.FILL);
                // Dots are vertically centred with radius size / 8, about 10.6 px for the 85 px
                // width above.
                canvas.drawCircle(left + size / 2, getHeight() / 2f, size / 8, mPaint);
            }
        }
    }
}
