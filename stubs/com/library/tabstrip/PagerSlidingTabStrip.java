/* Stand-in for PagerSlidingTabStrip (not served from Maven Central): only the members this app calls. */
package com.library.tabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a {@link ViewPager} (labelled by the adapter's page titles), with
 * an indicator under the current tab that follows the pager's scrolling. Tapping a tab shows its
 * page. A bottom underline spans the strip and dividers separate the tabs.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dividerWidth;
    private final int underlineHeight;
    private final int dividerPadding;
    private final int tabPadding;

    private ViewPager pager;
    private int currentPosition;
    private float currentOffset;
    private int selectedPosition;

    private int indicatorColor = 0xFF666666;
    private int indicatorHeight;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private int textSizePx;
    private int tabBackgroundResId;
    private boolean shouldExpand;
    private boolean indicatorFollowsText;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) (1 * density);
        dividerWidth = Math.max(1, (int) (1 * density));
        dividerPadding = (int) (12 * density);
        tabPadding = (int) (16 * density);
        textSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds the tabs from the pager's adapter (set it first) and follows the pager from now on. */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                scrollToTab(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateTabStyles();
            }

            // Does nothing here, whereas PagerSlidingTabStrip scrolls the current tab into place
            // when the pager settles.
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tabsContainer.addView(tab, params);
        }
        // Only resets the state. The strip does not scroll to the current tab here, while
        // PagerSlidingTabStrip scrolls to it once the tabs are laid out.
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentOffset = 0f;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            child.setBackgroundResource(tabBackgroundResId);
            if (child instanceof TextView) {
                TextView tab = (TextView) child;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
                tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            params.width = shouldExpand ? 0 : LayoutParams.WRAP_CONTENT;
            params.weight = shouldExpand ? 1f : 0f;
            child.setLayoutParams(params);
        }
        invalidate();
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int x = tab.getLeft() + (int) (offset * tab.getWidth());
        // Keeps the current tab a little in from the left edge.
        smoothScrollTo(Math.max(0, x - tabPadding * 2), 0);
    }

    /** Drawn over the tabs, so tab backgrounds don't hide the indicator. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        int width = tabsContainer.getWidth();

        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, width, height, paint);

        paint.setColor(dividerColor);
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + dividerWidth,
                    height - dividerPadding, paint);
        }

        // The indicator slides from the current tab toward the next as the pager scrolls.
        float[] current = indicatorSpan(tabsContainer.getChildAt(currentPosition));
        float left = current[0];
        float right = current[1];
        if (currentOffset > 0f && currentPosition < count - 1) {
            float[] next = indicatorSpan(tabsContainer.getChildAt(currentPosition + 1));
            left += currentOffset * (next[0] - left);
            right += currentOffset * (next[1] - right);
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    /** The tab's width, or only its text's width when the indicator follows the text. */
    private float[] indicatorSpan(View tab) {
        if (indicatorFollowsText && tab instanceof TextView) {
            TextView text = (TextView) tab;
            float textWidth = text.getPaint().measureText(text.getText().toString());
            float center = (tab.getLeft() + tab.getRight()) / 2f;
            return new float[]{center - textWidth / 2f, center + textWidth / 2f};
        }
        return new float[]{tab.getLeft(), tab.getRight()};
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    /** In pixels. */
    public void setIndicatorHeight(int heightPx) {
        indicatorHeight = heightPx;
        invalidate();
    }

    /** true: the indicator is as wide as the tab's text instead of the whole tab. */
    public void setIndicatorinFollower(boolean followsText) {
        indicatorFollowsText = followsText;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabStyles();
    }

    /** In pixels. */
    public void setTextSize(int textSizePx) {
        this.textSizePx = textSizePx;
        updateTabStyles();
    }

    /** A drawable resource for each tab's background; 0 for none. */
    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
        updateTabStyles();
    }

    /** true: the tabs share the strip's width equally. */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }
}
