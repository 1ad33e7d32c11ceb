/*
 * Adds equal spacing around the cells of a RecyclerView laid out by a GridLayoutManager. When
 * scrolling vertically, leftRight is split between columns and topBottom is placed below every row
 * and above the first row. When scrolling horizontally, the two axes swap. The layout manager and
 * item params are cast to grid types, so it needs a GridLayoutManager.
 */
package com.garsavan.spap_meeting.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * cardview 样式的间隔器
 */
public class CardDividerItem extends RecyclerView.ItemDecoration {
    private int leftRight;
    private int topBottom;

    public CardDividerItem(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        //根据当前item的位置、RecyclerView的列数来设置位移，使得最后的结果正好是item宽度平分+item之间的空隙，之和正好为屏幕宽度
        int position = parent.getChildAdapterPosition(view);
        int spanCount = manager.getSpanCount();
        if (manager.getOrientation() == GridLayoutManager.VERTICAL) {
            //纵向滑动
            //根据指定的列数
            if (manager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0) {
                //第一行
                outRect.top = topBottom;
            }
            outRect.bottom = topBottom;
            // An item spanning the whole row gets the full leftRight gap on both sides.
            if (params.getSpanSize() == spanCount) {
                //占满一行，则有边距
                outRect.left = leftRight;
                outRect.right = outRect.left;
            } else {
                //非独占整排，则根据指定的列数平分空隙
                //其中一边的空隙为（指定列数r-当前项数i的位移）/列总数 * 间距m
                outRect.left = (int) (leftRight * ((spanCount - params.getSpanIndex()) / (float) spanCount));
                //另外一边的距离为 间距m * （列总数+1）/列总数 - 左边的间隙大小
                outRect.right = (int) ((float) leftRight * (spanCount + 1) / (float) spanCount - outRect.left);
            }

        } else {
            //横向滑动
            //横向滚动根据指定的行数，其他和上面差不多
            if (manager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0) {
                //第一列，则置左边空隙为间隔大小
                outRect.left = leftRight;
            }
            outRect.right = leftRight;
            if (params.getSpanSize() == spanCount) {
                //占满一列有上下边距
                outRect.top = topBottom;
                outRect.bottom = outRect.top;
            } else {
                //与上面处理方式一致
                outRect.top = (int) (topBottom * ((spanCount - params.getSpanIndex()) / (float) spanCount));
                // Example with spanCount 2 and topBottom 12: span 0 gets top 12 and bottom 18 - 12
                // = 6, and span 1 gets top 6 and bottom 12.
                outRect.bottom = (int) ((float) topBottom * (spanCount + 1) / (float) spanCount - outRect.top);
            }

        }
    }
}
