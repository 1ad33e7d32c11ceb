/*
 * Groups scanned files into folders, where the result's first folder holds every file and each
 * later folder holds the files of one bucket id. A LinkedHashMap keeps the buckets in the order
 * their first file appeared. For example, files A (bucket 5), B (bucket 7) and C (bucket 5) give
 * all [A, B, C], then 5 [A, C], then 7 [B].
 */
package com.garsavan.meeting.lib_common.loader;

import android.content.Context;

import com.garsavan.meeting.lib_common.R;
import com.garsavan.meeting.lib_common.data.MediaFile;
import com.garsavan.meeting.lib_common.data.MediaFolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups scanned media into folders: first one folder with everything ("all images" / "all
 * videos"), then one per MediaStore bucket, in the order the files came.
 */
public class MediaHandler {

    public static ArrayList<MediaFolder> getImageFolder(Context context, List<MediaFile> mediaFiles) {
        return group(context.getString(R.string.lc_all_images), mediaFiles);
    }

    public static ArrayList<MediaFolder> getVideoFolder(Context context, List<MediaFile> mediaFiles) {
        return group(context.getString(R.string.lc_all_videos), mediaFiles);
    }

    private static ArrayList<MediaFolder> group(String allName, List<MediaFile> mediaFiles) {
        // The all folder uses id -1, and its name comes from the caller's string resource.
        MediaFolder all = new MediaFolder(-1, allName);
        Map<Long, MediaFolder> folders = new LinkedHashMap<>();
        // A null or empty list yields just the empty all folder.
        if (mediaFiles != null) {
            for (MediaFile file : mediaFiles) {
                all.mediaFileList.add(file);
                MediaFolder folder = folders.get(file.folderId);
                if (folder == null) {
                    // A bucket takes its name from the first file seen with its id.
                    folder = new MediaFolder(file.folderId, file.folderName);
                    folders.put(file.folderId, folder);
                }
                folder.mediaFileList.add(file);
            }
        }
        ArrayList<MediaFolder> result = new ArrayList<>();
        result.add(all);
        result.addAll(folders.values());
        return result;
    }
}
