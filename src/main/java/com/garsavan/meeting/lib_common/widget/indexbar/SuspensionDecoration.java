/*
 * Draws letter group titles in a RecyclerView and keeps the current one pinned at the top.
 * getItemOffsets reserves mTitleHeight above every item whose tag differs from the previous item's
 * tag. onDraw paints each of those titles into that gap, under the items. onDrawOver paints the
 * first visible child's tag on top of everything, and shifts it up when the next item opens a new
 * group. All three read tags through tagAt, so mDatas must be indexed exactly like the adapter's
 * layout positions.
 */
package com.garsavan.meeting.lib_common.widget.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.garsavan.meeting.lib_common.widget.indexbar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Draws a group title (the index letter) above the first item of each letter and keeps the
 * current letter's title floating at the top of the list; the next title pushes it up. The data
 * must be in the adapter's order and carry index tags (sorted by CubeIndexBar or
 * IndexBarDataHelperImpl).
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private static final int TITLE_TEXT_COLOR = 0xFF8A8F99;

    /**
     * Read by index only, so index i must be the item at layout position i; setmDatas swaps the
     * list but does not redraw.
     */
    private List<? extends BaseIndexPinyinBean> mDatas;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept so setMarginLeft can convert dp after construction.
     */
    private final float mDensity;
    private final int mTitleHeight;
    private int mMarginLeft;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        mDensity = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 28dp at density 3 gives 84.5, stored
        // as 84 px.
        mTitleHeight = (int) (28 * mDensity + 0.5f);
        mMarginLeft = (int) (16 * mDensity + 0.5f);
        mBgPaint.setColor(0xFFF5F6F8);
        mTextPaint.setColor(TITLE_TEXT_COLOR);
        // Given in sp, so the size follows the user's font scale as well as density.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmDatas(List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int color) {
        mBgPaint.setColor(color);
        return this;
    }

    /** Left margin of the title text, in dp. */
    public SuspensionDecoration setMarginLeft(int marginLeftDp) {
        // 20dp at density 1.5 gives 30.5, stored as 30 px.
        mMarginLeft = (int) (marginLeftDp * mDensity + 0.5f);
        return this;
    }

    private String tagAt(int position) {
        // A missing list or an out-of-range position gives null, which hasTitle treats as no
        // title; this covers position - 1 at 0 and position + 1 past the end.
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position).getBaseIndexTag();
    }

    /** The first item of a letter gets a title. */
    private boolean hasTitle(int position) {
        String tag = tagAt(position);
        // Tags A, A, B give titles at positions 0 and 2 only; a null tag never gets a title.
        return tag != null && (position == 0 || !tag.equals(tagAt(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (hasTitle(position)) {
            // The reserved top gap is exactly where onDraw paints the title, so both must use the
            // same test.
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (hasTitle(position)) {
                // The title's bottom follows the child's top, less its top margin, plus its
                // translation, so the title moves with item animations.
                int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
                drawTitle(c, left, right, bottom - mTitleHeight, tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        // Child 0's layout position decides which tag floats.
        View first = parent.getChildAt(0);
        int position = ((RecyclerView.LayoutParams) first.getLayoutParams()).getViewLayoutPosition();
        String tag = tagAt(position);
        if (tag == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // save and restore keep the push-up translation from reaching anything drawn later on this
        // canvas.
        c.save();
        // When the next item starts another letter, its title pushes the floating one up.
        if (hasTitle(position + 1) && first.getBottom() < top + mTitleHeight) {
            // With top 0, height 84 and the first item's bottom at 50, this shifts by -34, so the
            // floating title ends where the first item ends and the next title starts.
            c.translate(0, first.getBottom() - top - mTitleHeight);
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, tag);
        c.restore();
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        c.drawRect(left, top, right, top + mTitleHeight, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean centres the glyphs:
        // top 0, height 84, ascent -30, descent 8 gives 42 + 11 = 53.
        float baseline = top + mTitleHeight / 2f - (fm.ascent + fm.descent) / 2;
        c.drawText(tag, left + mMarginLeft, baseline, mTextPaint);
    }
}
