package com.garsavan.meeting.lib_common.widget.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.garsavan.meeting.lib_common.widget.indexbar.bean.BaseIndexPinyinBean;
import com.garsavan.meeting.lib_common.widget.indexbar.helper.IndexBarDataHelperImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A vertical letter index beside a contact list. Touching a letter scrolls the list, through its
 * LinearLayoutManager, to the first item of that letter.
 */
public class CubeIndexBar extends View {

    private static final String[] ALL_INDEXES = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
            IndexBarDataHelperImpl.OTHER_TAG};

    private final IndexBarDataHelperImpl mDataHelper = new IndexBarDataHelperImpl();
    private final List<String> mIndexDatas = new ArrayList<>(Arrays.asList(ALL_INDEXES));
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private LinearLayoutManager mLayoutManager;
    /** true: only the letters present in the data are shown; false: A..Z and "#". */
    private boolean isNeedRealIndex;
    private boolean isSourceDatasAlreadySorted;

    private static final int TEXT_COLOR = 0xFF8A8F99;
    private static final int PRESSED_TEXT_COLOR = 0xFF2F80ED;
    private static final int PRESSED_BACKGROUND = 0x33999999;
    private final float mMaxCellHeight;
    private int mPressedIndex = -1;

    public CubeIndexBar(Context context) {
        this(context, null);
    }

    public CubeIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CubeIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mMaxCellHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
    }

    public CubeIndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        updateIndexDatas();
        return this;
    }

    public CubeIndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /** true when the list given to setSourceData is already in index order. */
    public CubeIndexBar setSourceDataAlreadySorted(boolean alreadySorted) {
        isSourceDatasAlreadySorted = alreadySorted;
        return this;
    }

    /**
     * The list shown beside the bar, in the adapter's order. It is sorted in place unless marked
     * as already sorted.
     */
    public CubeIndexBar setSourceData(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        if (sourceDatas != null) {
            if (isSourceDatasAlreadySorted) {
                mDataHelper.convert(sourceDatas);
            } else {
                mDataHelper.sortSourceData(sourceDatas);
            }
        }
        updateIndexDatas();
        return this;
    }

    /** Sorts the list in place by index letter (A..Z, then "#"). */
    public void sortData(List<? extends BaseIndexPinyinBean> datas) {
        mDataHelper.sortSourceData(datas);
    }

    private void updateIndexDatas() {
        mIndexDatas.clear();
        if (isNeedRealIndex) {
            if (mSourceDatas != null) {
                for (BaseIndexPinyinBean bean : mSourceDatas) {
                    String tag = bean.getBaseIndexTag();
                    if (tag != null && !mIndexDatas.contains(tag)) {
                        mIndexDatas.add(tag);
                    }
                }
            }
        } else {
            mIndexDatas.addAll(Arrays.asList(ALL_INDEXES));
        }
        mPressedIndex = -1;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int desiredWidth = (int) (mPaint.measureText("W") + getPaddingLeft() + getPaddingRight()
                + mMaxCellHeight / 2);
        int desiredHeight = (int) (Math.max(1, mIndexDatas.size()) * Math.min(mMaxCellHeight, (fm.descent - fm.ascent) * 2))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    private float cellHeight() {
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(mMaxCellHeight, contentHeight / (float) Math.max(1, mIndexDatas.size()));
    }

    /** Top of the first letter; the letters sit vertically centred. */
    private float indexTop() {
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (contentHeight - cellHeight() * mIndexDatas.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndexDatas.isEmpty()) {
            return;
        }
        if (mPressedIndex >= 0) {
            canvas.drawColor(PRESSED_BACKGROUND);
        }
        float cell = cellHeight();
        float top = indexTop();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            mPaint.setColor(i == mPressedIndex ? PRESSED_TEXT_COLOR : TEXT_COLOR);
            float baseline = top + cell * i + cell / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mIndexDatas.get(i), x, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexDatas.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
                    // Keeps a surrounding pager from taking the drag along the letters.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                int index = (int) ((event.getY() - indexTop()) / cellHeight());
                index = Math.max(0, Math.min(mIndexDatas.size() - 1, index));
                if (index != mPressedIndex) {
                    mPressedIndex = index;
                    scrollToIndex(mIndexDatas.get(index));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPressedIndex = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void scrollToIndex(String tag) {
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
