/*
 * Wraps one boolean answer, which is false when the field is never set.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

/**
 * Description：判断用户是否已经加入某会议
 */

public class ConferenceMemberIsJoin extends BaseData {
    public boolean isJoin;
}
