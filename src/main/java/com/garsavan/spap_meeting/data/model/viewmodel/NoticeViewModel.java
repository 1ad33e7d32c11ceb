/*
 * Field-only BaseViewModel for one notice entry; flags such as isRead and isDelete are stored as
 * ints rather than booleans, and times as long values.
 */
package com.garsavan.spap_meeting.data.model.viewmodel;

import com.garsavan.spap_meeting.data.model.BaseViewModel;

public class NoticeViewModel extends BaseViewModel {

    public long nid;
    public long noticeUid;
    public String subTitle;
    public int type;
    public int isRead;
    public String topic;
    public String conNo;
    public String title;
    public long beginTime;
    public long endTime;
    public long createTime;
    public long updateTime;
    public int isDelete;
    public String conCode;
    public int count;
}
