/*
 * Queries one MediaStore table with no filter, sorted by DATE_ADDED newest first, and turns each
 * row that has a path into a MediaFile. It reads columns by position, so every projection must
 * begin with the data path, MIME type, bucket id and bucket name in that order. A subclass passes
 * its own table and longer projection and reads the extra columns in readMore.
 */
package com.garsavan.meeting.lib_common.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.garsavan.meeting.lib_common.data.MediaFile;

import java.util.ArrayList;

/**
 * Lists the device's images from the MediaStore, newest first.
 */
public class ImageScanner {

    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    private final Context mContext;
    private final Uri mUri;
    private final String[] mProjection;

    public ImageScanner(Context context) {
        this(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION);
    }

    /** A scanner of another MediaStore table; its projection starts with the four columns above. */
    protected ImageScanner(Context context, Uri uri, String[] projection) {
        // The application context is kept, so a scanner that outlives an activity does not hold
        // that activity.
        mContext = context.getApplicationContext();
        mUri = uri;
        mProjection = projection;
    }

    public ArrayList<MediaFile> queryMedia() {
        ArrayList<MediaFile> list = new ArrayList<>();
        Cursor cursor = mContext.getContentResolver().query(mUri, mProjection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor from the resolver gives an empty list.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no file path are skipped, so every returned MediaFile has a path.
                if (path == null) {
                    continue;
                }
                MediaFile file = new MediaFile();
                file.path = path;
                file.mimeType = cursor.getString(1);
                file.folderId = cursor.getLong(2);
                file.folderName = cursor.getString(3);
                // readMore runs for each kept row after the four shared columns are set, and the
                // base version leaves duration at 0.
                readMore(cursor, file);
                list.add(file);
            }
        } finally {
            // The cursor is closed in finally, even if readMore throws.
            cursor.close();
        }
        return list;
    }

    /** Reads the columns a subclass adds after the first four. */
    protected void readMore(Cursor cursor, MediaFile file) {
    }
}
