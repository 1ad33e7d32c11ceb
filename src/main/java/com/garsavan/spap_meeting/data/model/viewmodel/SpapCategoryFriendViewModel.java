/*
 * Field holder for one friend group with its member list, plus an accessor for createTime and a
 * debug string.
 */
package com.garsavan.spap_meeting.data.model.viewmodel;

import com.garsavan.spap_meeting.data.model.BaseViewModel;

import java.util.List;

public class SpapCategoryFriendViewModel extends BaseViewModel {
    public String cgId;//分组Id
    public String cgName;//分组名称
    public int friendCount;//组内人数
    public boolean isOpen;//展开状态
    public boolean isDefault;//是否来源于系统分组

    public long createTime;
    public long updateTime;
    public List<SpapFriendViewModel> contactList;

    public long getCreateTime() {
        return createTime;
    }

    /**
     * contactList is added through the list's own toString, so each member's toString runs and a
     * null list prints as null; large groups give long strings.
     */
    @Override
    public String toString() {
        return "SpapCategoryFriendViewModel{" +
                "cgId='" + cgId + '\'' +
                ", cgName='" + cgName + '\'' +
                ", friendCount=" + friendCount +
                ", isOpen=" + isOpen +
                ", isDefault=" + isDefault +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", contactList=" + contactList +
                '}';
    }
}
