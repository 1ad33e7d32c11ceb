package com.garsavan.meeting.lib_common.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.garsavan.meeting.lib_common.data.MediaFile;

import java.util.ArrayList;

/**
 * Lists the device's videos from the MediaStore, newest first.
 */
public class VideoScanner {

    private static final String[] PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DURATION};

    private final Context mContext;

    public VideoScanner(Context context) {
        mContext = context.getApplicationContext();
    }

    public ArrayList<MediaFile> queryMedia() {
        ArrayList<MediaFile> list = new ArrayList<>();
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                MediaFile file = new MediaFile();
                file.path = path;
                file.mimeType = cursor.getString(1);
                file.folderId = cursor.getLong(2);
                file.folderName = cursor.getString(3);
                file.duration = cursor.getLong(4);
                list.add(file);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
