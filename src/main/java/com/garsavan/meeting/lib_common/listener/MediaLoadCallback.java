package com.garsavan.meeting.lib_common.listener;

import com.garsavan.meeting.lib_common.data.MediaFolder;

import java.util.ArrayList;

/**
 * Receives the media folders a load task found; called on the task's thread.
 */
public interface MediaLoadCallback {

    void loadMediaSuccess(ArrayList<MediaFolder> mediaFolderList);
}
