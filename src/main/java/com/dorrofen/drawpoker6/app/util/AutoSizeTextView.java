/*
 * A TextView that shrinks its text until it fits the space inside its padding. Changes to size,
 * text or text size set a pending-check flag, and the next onDraw calls Resize before drawing.
 * Resize lowers the size one pixel at a time. It first fits the wrapped text to the inner height,
 * then shrinks further until the widest unwrapped line fits the inner width. Callers can read and
 * clear a flag that records whether any shrinking took place.
 */
package com.dorrofen.drawpoker6.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoSizeTextView extends TextView {

    public static final String TAG = "AutoSizeTextView";

    private TextPaint mTextPaint;
    private Rect mTextBounds;

    /**
     * Set by size, text and text-size changes, and cleared by Resize; onDraw only resizes while it
     * is true.
     */
    private boolean mCheckSizing = false;
    /**
     * True only while Resize runs; onDraw skips drawing entirely during that time.
     */
    private volatile boolean mSizing = false;

    /**
     * Once set, only clearSizeChanged resets it, so it stays true across later Resize calls.
     */
    private boolean mSizeChanged = false;    // has TextView been sized down?

    /**
     * These mirror the values passed to setLineSpacing, so that measured layouts use the same line
     * spacing as the rendered text.
     */
    private float mSpacingMultiple = 1.0f;
    private float mSpacingAdd = 0.0f;

    public AutoSizeTextView(Context context) {
        super(context);
        Initialize();
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Initialize();
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Initialize();
    }

    private void Initialize() {
        mTextPaint = new TextPaint();
        mTextBounds = new Rect();
    }

    public boolean isSizeChanged() { return mSizeChanged; }

    public void clearSizeChanged() { mSizeChanged = false; }

    /**
     * Returns the final size in pixels, truncated to int. A positive new_size is the starting size
     * instead of the paint's current size. Resizing only ever shrinks; it never enlarges the text.
     */
    public int Resize(int new_size) {
        mSizing = true;

        final CharSequence text = getText();
        // Measured sizes are zero before the first layout, which sends the call to the
        // cannot-resize branch.
        final int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // This is the view's own paint, so the size set during measuring changes the paint used
        // for drawing.
        final TextPaint textPaint = getPaint();
        int textHeight;
        int textWidth;

        float currentTextSize = textPaint.getTextSize();
        if (new_size > 0) {
            currentTextSize = new_size;
        }

        if (text != null && viewHeight > 0 && viewWidth > 0 && currentTextSize > 0) {
            // fit to height
            textHeight = getTextHeight(text, textPaint, viewWidth, currentTextSize);
            if (textHeight > viewHeight) {
                Log.i(TAG, "View Height: " + viewHeight);
                Log.i(TAG, "New Height : " + textHeight);
                Log.i(TAG, "TextSize   : " + currentTextSize);
                // Example: with 100 px of inner height and text whose wrapped layout is 120 px
                // tall at 40 px, the size steps to 39, 38 and so on until the layout height is at
                // most 100.
                while (textHeight > viewHeight) {
                    mSizeChanged = true;
                    currentTextSize--;
                    // Calling setTextSize sets mCheckSizing to true again; the reset at the end of
                    // this method keeps onDraw from resizing a second time.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
                    textHeight = getTextHeight(text, textPaint, viewWidth, currentTextSize);
                }
                Log.i(TAG, "Resized TextHeight: " + textHeight);
                Log.i(TAG, "Resized TextSize  : " + currentTextSize);
            }

            // fit to width
            textWidth = getTextWidth(text, textPaint, viewWidth, currentTextSize);
            // The height pass runs first, and this pass can only shrink the size further, so the
            // height still fits afterward. Once this loop ends, each line fits the width without
            // wrapping.
            if (textWidth > viewWidth) {
                Log.i(TAG, "View Width: " + viewWidth);
                Log.i(TAG, "New Width : " + textWidth);
                Log.i(TAG, "TextSize  : " + currentTextSize);
                while (textWidth > viewWidth) {
                    mSizeChanged = true;
                    currentTextSize--;
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
                    textWidth = getTextWidth(text, textPaint, viewWidth, currentTextSize);
                }
                Log.i(TAG, "Resized TextWidth: " + textWidth);
                Log.i(TAG, "Resized TextSize : " + currentTextSize);
            }

            mCheckSizing = false;
            mSizing = false;
            return (int) currentTextSize;
        }
        else {
            Log.i(TAG, "cannot resize: viewHeight= " + viewHeight + " viewWidth= " + viewWidth
                    + " currentTextSize= " + currentTextSize + " ");
            mCheckSizing = false;
            mSizing = false;
            return (int) currentTextSize;
        }
    }

    private int getTextHeight(CharSequence source, TextPaint paint, int width, float textSize) {

        paint.setTextSize(textSize);
        // The layout wraps at the inner width, so its height grows with the number of wrapped
        // lines.
        StaticLayout result = new StaticLayout(source, paint, width, Layout.Alignment.ALIGN_NORMAL, mSpacingMultiple, mSpacingAdd, true);
        return result.getHeight();
    }

    private int getTextWidth(CharSequence source, TextPaint paint, int width, float textSize) {

        paint.setTextSize(textSize);
        // The widest line as it is without wrapping: a layout wrapped to width is never wider.
        return (int) Math.ceil(Layout.getDesiredWidth(source, paint));
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mCheckSizing = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int old_w, int old_h) {
        super.onSizeChanged(w, h, old_w, old_h);
        mCheckSizing = true;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        mCheckSizing = true;
    }

    @Override
    public void setLineSpacing(float add, float multiple) {
        super.setLineSpacing(add, multiple);
        mSpacingMultiple = multiple;
        mSpacingAdd = add;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A draw request that arrives in the middle of Resize draws nothing, rather than drawing
        // at a size that is still being measured.
        if (mSizing) {
            Log.i(TAG, " mSizing = true");
        }
        else {
            // Resizing before super.onDraw means this frame is already drawn at the fitted size.
            if (mCheckSizing) {
                // resize, then draw
                Resize(0);
            }
            super.onDraw(canvas);
        }
    }
}
