package com.garsavan.meeting.lib_common.widget.searchview;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.garsavan.meeting.lib_common.R;

/**
 * A search box that shows a row of icons (e.g. the picked people) before its text field. Each
 * icon carries a tag. Tapping an icon, or pressing delete in the empty field, removes an icon and
 * reports it to the OnIconRemoveListener; removeIconView removes one without reporting.
 */
public class IconSearchView extends LinearLayout {

    public interface OnIconRemoveListener {
        void onIconRemove(View view, Object tag);
    }

    private final HorizontalScrollView mIconScroll;
    private final LinearLayout mIconContainer;
    private final EditText mEditText;
    private OnIconRemoveListener mOnIconRemoveListener;

    public IconSearchView(Context context) {
        this(context, null);
    }

    public IconSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.lc_icon_search_view, this);
        mIconScroll = findViewById(R.id.lc_icon_scroll);
        mIconContainer = findViewById(R.id.lc_icon_container);
        mEditText = findViewById(R.id.lc_search_edit);
        mEditText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && mEditText.getText().length() == 0 && mIconContainer.getChildCount() > 0) {
                removeByUser(mIconContainer.getChildAt(mIconContainer.getChildCount() - 1));
                return true;
            }
            return false;
        });
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    public void setOnIconRemoveListener(OnIconRemoveListener listener) {
        mOnIconRemoveListener = listener;
    }

    /** Appends the icon at the end of the row and scrolls the row to it. */
    public void addIconView(View view, Object tag) {
        view.setTag(tag);
        view.setOnClickListener(this::removeByUser);
        mIconContainer.addView(view);
        mIconScroll.setVisibility(VISIBLE);
        mIconScroll.post(() -> mIconScroll.smoothScrollTo(mIconContainer.getWidth(), 0));
    }

    /** Removes the icon with this tag, without calling the listener. */
    public void removeIconView(Object tag) {
        for (int i = 0; i < mIconContainer.getChildCount(); i++) {
            View child = mIconContainer.getChildAt(i);
            if (tag == null ? child.getTag() == null : tag.equals(child.getTag())) {
                removeIcon(child);
                return;
            }
        }
    }

    public void clearText() {
        mEditText.setText("");
    }

    private void removeByUser(View icon) {
        removeIcon(icon);
        if (mOnIconRemoveListener != null) {
            mOnIconRemoveListener.onIconRemove(icon, icon.getTag());
        }
    }

    private void removeIcon(View icon) {
        mIconContainer.removeView(icon);
        if (mIconContainer.getChildCount() == 0) {
            mIconScroll.setVisibility(GONE);
        }
    }

    /**
     * The icon row takes at most the width left after the text field's minimum width, and
     * scrolls beyond that.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                && mIconContainer.getChildCount() > 0) {
            int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()
                    - mEditText.getMinimumWidth();
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mIconContainer.measure(unspecified, unspecified);
            ViewGroup.LayoutParams lp = mIconScroll.getLayoutParams();
            lp.width = Math.max(0, Math.min(mIconContainer.getMeasuredWidth(), available));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
