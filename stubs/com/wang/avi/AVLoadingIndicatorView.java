/* Stand-in for AVLoadingIndicatorView (not served from Maven Central): only the members this app calls. */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading animation: a ring of eight balls, the largest and most opaque one going round,
 * the others shrinking and fading behind it.
 */
public class AVLoadingIndicatorView extends View {

    private static final int BALLS = 8;
    private static final long TURN_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int defaultSize;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        defaultSize = (int) (48 * getResources().getDisplayMetrics().density);
    }

    /**
     * Picks the animation by name. The stand-in draws one, the spinning ring of fading balls
     * ("BallSpinFadeLoaderIndicator"), whatever the name.
     */
    public void setIndicator(String indicatorName) {
        invalidate();
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Makes the view visible; it animates whenever it is visible. */
    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec),
                resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float maxRadius = size / 10f;
        float ring = size / 2f - maxRadius;
        int lead = (int) (SystemClock.uptimeMillis() % TURN_MS * BALLS / TURN_MS);
        int color = paint.getColor();
        for (int i = 0; i < BALLS; i++) {
            // 0 for the leading ball, up to BALLS - 1 for the one just ahead of it.
            int behind = (lead - i + BALLS) % BALLS;
            float fade = 1f - behind / (float) BALLS;
            double angle = 2 * Math.PI * i / BALLS - Math.PI / 2;
            paint.setAlpha((int) (Color.alpha(color) * (0.3f + 0.7f * fade)));
            canvas.drawCircle(cx + (float) (ring * Math.cos(angle)), cy + (float) (ring * Math.sin(angle)),
                    maxRadius * (0.4f + 0.6f * fade), paint);
        }
        paint.setColor(color);
        // Next frame; the loop stops by itself while the view isn't drawn.
        postInvalidateOnAnimation();
    }
}
