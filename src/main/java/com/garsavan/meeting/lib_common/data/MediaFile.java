package com.garsavan.meeting.lib_common.data;

/**
 * One image or video found in the MediaStore.
 */
public class MediaFile {
    public String path;
    public String mimeType;
    /** MediaStore bucket (folder) id and name. */
    public long folderId;
    public String folderName;
    /** Milliseconds; 0 for images. */
    public long duration;
}
