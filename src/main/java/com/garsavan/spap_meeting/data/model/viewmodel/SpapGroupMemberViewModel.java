/*
 * Serializable index-bar item for one group member. getTarget returns nickname with no fallback;
 * isSelected defaults to true and status to false.
 */
package com.garsavan.spap_meeting.data.model.viewmodel;

import com.garsavan.meeting.lib_common.widget.indexbar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

/**
 * SPAP群组成员
 */

public class SpapGroupMemberViewModel extends BaseIndexPinyinBean implements Serializable{
    public String groupId;
    public long uid;
    public String nickname;
    public String face;
    public String tag;

    public boolean status;
    public boolean isSelected = true;

    @Override
    public String getTarget() {
        return nickname;
    }
}
