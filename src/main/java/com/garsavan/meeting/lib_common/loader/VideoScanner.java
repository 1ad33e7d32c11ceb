/*
 * Passes ImageScanner the video table's address and a column list that ends in the duration, and
 * overrides readMore to copy that duration onto each MediaFile it is handed.
 */
package com.garsavan.meeting.lib_common.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.garsavan.meeting.lib_common.data.MediaFile;

/**
 * Lists the device's videos from the MediaStore, newest first, with their durations.
 */
public class VideoScanner extends ImageScanner {

    private static final String[] PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DURATION};

    public VideoScanner(Context context) {
        super(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION);
    }

    @Override
    protected void readMore(Cursor cursor, MediaFile file) {
        // Index 4 is DURATION's place in PROJECTION, so the column order and this index must
        // change together; MediaStore gives the value in milliseconds.
        file.duration = cursor.getLong(4);
    }
}
