/*
 * Holds count as a String, so Integer.parseInt on it throws for null or for non-digit text.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

/**
 * Description：检查是否有未读通知
 */

public class NoticeCheck extends BaseData {
    public String count;
}
