/*
 * Paints a short text centred on a filled circle or rectangle that spans the drawable's bounds,
 * for avatar-style images. Callers get a Builder from builder() and may call round() to choose the
 * circle. build() then fixes the text, colours and font size into the two paints that draw()
 * reuses on every call. Alpha and colour filters are applied to both paints alike.
 */
package com.garsavan.meeting.lib_common.widget.textdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable of a text on a filled shape (a circle when round), used for text avatars.
 */
public class TextDrawable extends Drawable {

    private final String mText;
    private final boolean mRound;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int textColor, int color, int fontSize, boolean round) {
        // A null text becomes empty, so draw() never hands null to drawText.
        mText = text == null ? "" : text;
        mRound = round;
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(fontSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mShapePaint.setColor(color);
    }

    public static IBuilder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (mRound) {
            // The diameter is the shorter side: bounds of 100×60 get a circle of radius 30 at
            // their centre, with the left and right strips left bare.
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                    Math.min(bounds.width(), bounds.height()) / 2f, mShapePaint);
        } else {
            canvas.drawRect(bounds, mShapePaint);
        }
        // Centres the text vertically. Ascent is negative, so subtracting half of (descent +
        // ascent) moves the baseline below the centre: ascent -28 and descent 8 put it at centre +
        // 10.
        float baseline = bounds.exactCenterY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mText, bounds.exactCenterX(), baseline, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mShapePaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mShapePaint.setColorFilter(colorFilter);
        mTextPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported for both shapes, since the circle leaves the corners of the bounds undrawn and
        // alpha can be lowered.
        return PixelFormat.TRANSLUCENT;
    }

    public interface IBuilder {
        IBuilder round();

        TextDrawable build(String text, int textColor, int color, int fontSize);
    }

    /**
     * Holds only the round flag, so one builder can make several drawables; once round() is
     * called, every later build is round.
     */
    private static class Builder implements IBuilder {
        private boolean mRound;

        @Override
        public IBuilder round() {
            mRound = true;
            return this;
        }

        @Override
        public TextDrawable build(String text, int textColor, int color, int fontSize) {
            return new TextDrawable(text, textColor, color, fontSize, mRound);
        }
    }
}
