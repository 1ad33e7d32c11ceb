/*
 * Field-only BaseViewModel for one candidate member in a selection list.
 */
package com.garsavan.spap_meeting.data.model.viewmodel;

import com.garsavan.spap_meeting.data.model.BaseViewModel;

public class SelectMemberViewModel extends BaseViewModel {
    public String tag;
    public int type;//类型
    public long uid;
    public String nickname;
    public String avatar;
    public String mobile;
    public String email;
    public long updateTime;

    public boolean status;
    public boolean isSelected = true;

    public int addDataType;
    public boolean isAdd;//是否已经添加到与会人中

    public SelectMemberViewModel() {
    }

    /**
     * Sets only seven identity fields; status, updateTime, addDataType and isAdd keep their zero
     * or false defaults, and isSelected stays true.
     */
    public SelectMemberViewModel(String tag,int type, long uid, String nickname, String avatar, String mobile, String email) {
        this.tag = tag;
        this.type = type;
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.mobile = mobile;
        this.email = email;
    }
}
