/*
 * Serializable index-bar item for one friend. getTarget returns nickname alone, so remark plays no
 * part in indexing and a null nickname is passed through unchanged.
 */
package com.garsavan.spap_meeting.data.model.viewmodel;

import com.garsavan.meeting.lib_common.widget.indexbar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

public class SpapFriendViewModel extends BaseIndexPinyinBean implements Serializable {
    public long uid;
    public long spapId;
    public String nickname;
    public String remark;
    public String face;
    public String cgId;//关注分组id
    public String tag;

    public boolean status;
    public boolean isSelected = true;

    @Override
    public String getTarget() {
        return nickname;
    }
}
