/*
 * Wraps a list of mobile-number strings, which is null when never assigned.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

import java.util.List;

/**
 * Description：会议邀请成员返回的无效电话号码
 */

public class InviteData extends BaseData {
    public List<String> cancelMobiles;
}
