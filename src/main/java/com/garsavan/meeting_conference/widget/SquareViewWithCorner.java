/*
 * Card view kept square: it takes its width from the parent's measure spec and reruns the card's
 * own measurement with that width on both axes.
 */
package com.garsavan.meeting_conference.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

/**
 *
 * Square any View
 */
public class SquareViewWithCorner extends CardView{

    public SquareViewWithCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareViewWithCorner(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass only reads the width the parent allows; super.onMeasure overwrites it
        // below.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
