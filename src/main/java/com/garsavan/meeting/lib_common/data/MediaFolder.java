package com.garsavan.meeting.lib_common.data;

import java.util.ArrayList;

/**
 * A named group of media files; the first file serves as the cover.
 */
public class MediaFolder {
    public long folderId;
    public String folderName;
    public ArrayList<MediaFile> mediaFileList = new ArrayList<>();

    public MediaFolder(long folderId, String folderName) {
        this.folderId = folderId;
        this.folderName = folderName;
    }
}
