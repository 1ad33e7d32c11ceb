/* Stand-in for Kongzue TabBar's TabBarView (not served from Maven Central): only the members this app calls. */
package com.kongzue.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom bar of equal-width tabs, each an icon above its label. The focused tab is selected
 * (so icon selectors show their selected state) and its label takes the theme's accent color.
 */
public class TabBarView extends LinearLayout {

    /** Called when the user taps a tab, after it took the focus. */
    public interface OnTabChangeListener {
        void onTabChanged(View v, int index);
    }

    private final List<TextView> tabViews = new ArrayList<>();
    private final int focusColor;
    private final int normalColor = Color.GRAY;
    private OnTabChangeListener listener;

    public TabBarView(Context context) {
        this(context, null);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedValue value = new TypedValue();
        focusColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? value.data : Color.BLACK;
    }

    /** Replaces the tabs; none has the focus until {@link #setNormalFocusIndex(int)}. */
    public TabBarView setTab(List<Tab> tabs) {
        removeAllViews();
        tabViews.clear();
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            TextView view = new TextView(getContext());
            view.setText(tab.name);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            view.setTextColor(normalColor);
            view.setPadding(0, pad, 0, pad);
            view.setCompoundDrawablesWithIntrinsicBounds(0, tab.iconResId, 0, 0);
            view.setCompoundDrawablePadding(pad / 2);
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setNormalFocusIndex(index);
                    if (listener != null) {
                        listener.onTabChanged(v, index);
                    }
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabViews.add(view);
        }
        return this;
    }

    /** Gives the tab at index the focus (without calling the listener). */
    public TabBarView setNormalFocusIndex(int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView view = tabViews.get(i);
            view.setSelected(i == index);
            view.setTextColor(i == index ? focusColor : normalColor);
        }
        return this;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }
}
