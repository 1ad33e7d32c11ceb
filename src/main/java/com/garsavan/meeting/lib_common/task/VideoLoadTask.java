/*
 * A Runnable that scans device videos and hands them, grouped into folders by
 * MediaHandler.getVideoFolder, to a callback. The work runs on whatever thread executes run, and
 * the callback is invoked on that same thread.
 */
package com.garsavan.meeting.lib_common.task;

import android.content.Context;

import com.garsavan.meeting.lib_common.data.MediaFile;
import com.garsavan.meeting.lib_common.listener.MediaLoadCallback;
import com.garsavan.meeting.lib_common.loader.MediaHandler;
import com.garsavan.meeting.lib_common.loader.VideoScanner;

import java.util.ArrayList;

/**
 * 加载视频文件任务
 */
public class VideoLoadTask implements Runnable {
    private VideoScanner mVideoScanner;
    private Context mContext;
    private MediaLoadCallback mMediaLoadCallback;

    public VideoLoadTask(Context context, MediaLoadCallback mediaLoadCallback) {
        mContext = context;
        mMediaLoadCallback = mediaLoadCallback;
        // The scanner is always created here, so the null check in run always passes.
        mVideoScanner = new VideoScanner(context);
    }


    @Override
    public void run() {
        // Starts as an empty list, so the folder grouping gets a list even if no scan happens.
        ArrayList<MediaFile> mediaList = new ArrayList<>();

        if (mVideoScanner != null) {
            mediaList = mVideoScanner.queryMedia();
        }

        // A null callback means the scan still runs but its result is discarded.
        if (mMediaLoadCallback != null) {
            mMediaLoadCallback.loadMediaSuccess(MediaHandler.getVideoFolder(mContext, mediaList));
        }
    }
}
