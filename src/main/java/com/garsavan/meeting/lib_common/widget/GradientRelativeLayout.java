package com.garsavan.meeting.lib_common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose background fades from a start colour (left) to an end colour (right).
 */
public class GradientRelativeLayout extends RelativeLayout {

    private int startColor;
    private int endColor;

    public GradientRelativeLayout(Context context) {
        this(context, null);
    }

    public GradientRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateBackground();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        updateBackground();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        updateBackground();
    }

    private void updateBackground() {
        setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor}));
    }
}
