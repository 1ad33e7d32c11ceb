/*
 * Serializable index-bar item for a group that holds its member list. getTarget returns groupName
 * directly, with no fallback for a null or empty name.
 */
package com.garsavan.spap_meeting.data.model.viewmodel;

import com.garsavan.meeting.lib_common.widget.indexbar.bean.BaseIndexPinyinBean;

import java.io.Serializable;
import java.util.List;

/**
 * SPAP群组
 */

public class SpapGroupViewModel extends BaseIndexPinyinBean implements Serializable {
    public String groupId;
    public String groupName;
    public List<SpapGroupMemberViewModel> members;

    @Override
    public String getTarget() {
        return groupName;
    }
}
