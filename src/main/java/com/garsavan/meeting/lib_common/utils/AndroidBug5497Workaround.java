package com.garsavan.meeting.lib_common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * In a full-screen or translucent-status-bar activity, adjustResize does not shrink the content
 * when the soft keyboard opens. This sets the content's height to the part of the window left
 * visible above the keyboard, and restores it when the keyboard closes.
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams mLayoutParams;
    private final int mOriginalHeight;
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mOriginalHeight = mLayoutParams.height;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect visible = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        mChildOfContent.getLocationInWindow(location);
        int usableHeight = visible.bottom - location[1];
        if (usableHeight == mUsableHeightPrevious) {
            return;
        }
        mUsableHeightPrevious = usableHeight;
        int fullHeight = mChildOfContent.getRootView().getHeight() - location[1];
        // More than a quarter of the height hidden means the keyboard is up.
        if (fullHeight - usableHeight > fullHeight / 4) {
            mLayoutParams.height = usableHeight;
        } else {
            mLayoutParams.height = mOriginalHeight;
        }
        mChildOfContent.requestLayout();
    }
}
