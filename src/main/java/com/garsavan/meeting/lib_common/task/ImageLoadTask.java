/*
 * A Runnable that scans device images and hands them, grouped into folders by
 * MediaHandler.getImageFolder, to a callback. The work runs on whatever thread executes run, and
 * the callback is invoked on that same thread.
 */
package com.garsavan.meeting.lib_common.task;

import android.content.Context;

import com.garsavan.meeting.lib_common.data.MediaFile;
import com.garsavan.meeting.lib_common.listener.MediaLoadCallback;
import com.garsavan.meeting.lib_common.loader.ImageScanner;
import com.garsavan.meeting.lib_common.loader.MediaHandler;

import java.util.ArrayList;

/**
 * 加载图片文件任务
 */
public class ImageLoadTask implements Runnable {
    private ImageScanner mImageScanner;
    private Context mContext;
    private MediaLoadCallback mMediaLoadCallback;

    public ImageLoadTask(Context context, MediaLoadCallback mediaLoadCallback) {
        mContext = context;
        mMediaLoadCallback = mediaLoadCallback;
        // The scanner is always created here, so the null check in run always passes.
        mImageScanner = new ImageScanner(context);
    }

    @Override
    public void run() {
        // Starts as an empty list, so the folder grouping gets a list even if no scan happens.
        ArrayList<MediaFile> mediaList = new ArrayList<>();

        if (mImageScanner != null) {
            mediaList = mImageScanner.queryMedia();
        }

        // A null callback means the scan still runs but its result is discarded.
        if (mMediaLoadCallback != null) {
            mMediaLoadCallback.loadMediaSuccess(MediaHandler.getImageFolder(mContext, mediaList));
        }
    }
}
