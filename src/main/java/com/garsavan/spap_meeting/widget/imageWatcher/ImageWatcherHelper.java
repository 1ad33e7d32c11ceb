/*
 * Collects viewer settings through chained setters. Each show builds a fresh ImageWatcher, copies
 * those settings into it, adds it over the activity's content view and opens it at the given
 * position. Settings changed after a show reach only the next viewer. A call made while the last
 * viewer is still showing does nothing.
 */
package com.garsavan.spap_meeting.widget.imageWatcher;

import android.app.Activity;
import android.net.Uri;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Configures an {@link ImageWatcher} for an activity and lays it over the activity's content when
 * shown; the watcher removes itself again when closed.
 */
public class ImageWatcherHelper {

    private final Activity mActivity;
    private final ImageWatcher.Loader mLoader;
    private int mTranslucentStatus;
    private int mErrorImageRes;
    private ImageWatcher.OnPictureLongPressListener mOnPictureLongPressListener;
    private ImageWatcher.OnStateChangedListener mOnStateChangedListener;
    /**
     * The most recent viewer, kept only to tell whether it is still showing.
     */
    private ImageWatcher mWatcher;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        mActivity = activity;
        mLoader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    /**
     * @param statusBarHeightDp height of a translucent status bar over the content, in dp
     */
    public ImageWatcherHelper setTranslucentStatus(int statusBarHeightDp) {
        mTranslucentStatus = statusBarHeightDp;
        return this;
    }

    public ImageWatcherHelper setErrorImageRes(int errorImageRes) {
        mErrorImageRes = errorImageRes;
        return this;
    }

    public ImageWatcherHelper setOnPictureLongPressListener(ImageWatcher.OnPictureLongPressListener listener) {
        mOnPictureLongPressListener = listener;
        return this;
    }

    public ImageWatcherHelper setOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
        return this;
    }

    /**
     * Opens the viewer at position; see {@link ImageWatcher#show}.
     */
    public void show(int position, SparseArray<ImageView> imageGroup, List<Uri> urlList) {
        // Nothing opens for a finishing activity or without pictures: a null or empty list returns
        // before any view is made.
        if (mActivity.isFinishing() || urlList == null || urlList.isEmpty()) {
            return;
        }
        // A second show while a viewer is up is ignored rather than stacking another viewer on
        // top.
        if (mWatcher != null && mWatcher.isShowing()) {
            return;
        }
        mWatcher = new ImageWatcher(mActivity);
        mWatcher.setLoader(mLoader);
        mWatcher.setErrorImageRes(mErrorImageRes);
        mWatcher.setTranslucentStatus(mTranslucentStatus);
        mWatcher.setOnPictureLongPressListener(mOnPictureLongPressListener);
        mWatcher.setOnStateChangedListener(mOnStateChangedListener);

        ViewGroup content = mActivity.findViewById(android.R.id.content);
        // The viewer fills the whole content view and is attached before its show runs, so it
        // opens over the activity's layout.
        content.addView(mWatcher, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWatcher.show(position, imageGroup, urlList);
    }
}
