/*
 * One notice record: long ids and times, meeting codes, title texts, and int delete, read and type
 * flags, all public.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

/**
 * Description：会议通知详情
 */

public class NoticeData extends BaseData {

    public long beginTime;
    public long createTime;
    public long endTime;
    public long nid;
    public long noticeUid;
    public long updateTime;
    public String conNo;
    public String conCode;
    public String subTitle;
    public String title;
    public String topic;
    public int isDelete;
    public int isRead;
    public int type;

}
