/*
 * A page of notices, with total held apart from the size of noticeList.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

import java.util.List;

/**
 * Description：会议通知列表
 */

public class NoticeListData extends BaseData {
    public int	total;
    public List<NoticeData> noticeList;
}
