/* Stand-in for the SuperTextView library (not served for the support library): only the members this app calls. */
package com.allen.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row with a text at its left, centre and right. The left text starts as the view's
 * android:text and takes the width the other two leave; all three take its android:textColor.
 */
public class SuperTextView extends LinearLayout {

    private final TextView left;
    private final TextView center;
    private final TextView right;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        left = text(Gravity.START, 1f);
        center = text(Gravity.CENTER, 0f);
        right = text(Gravity.END, 0f);
        // This stub reads only android:text and android:textColor. The library's own attributes,
        // such as sLeftTextString, are ignored here, so texts and colours set through them do not
        // appear.
        if (attrs != null) {
            int textRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            left.setText(textRes != 0 ? context.getText(textRes)
                    : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
            if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor") != null) {
                TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
                ColorStateList color = array.getColorStateList(0);
                array.recycle();
                left.setTextColor(color);
                center.setTextColor(color);
                right.setTextColor(color);
            }
        }
    }

    private TextView text(int gravity, float weight) {
        TextView view = new TextView(getContext());
        view.setGravity(gravity | Gravity.CENTER_VERTICAL);
        view.setTextSize(15);
        view.setTextColor(0xFF222222);
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, weight));
        return view;
    }

    public SuperTextView setLeftString(CharSequence text) {
        left.setText(text);
        return this;
    }

    public SuperTextView setCenterString(CharSequence text) {
        center.setText(text);
        return this;
    }

    public SuperTextView setRightString(CharSequence text) {
        right.setText(text);
        return this;
    }

    public String getLeftString() {
        return left.getText().toString();
    }

    public String getCenterString() {
        return center.getText().toString();
    }
}
