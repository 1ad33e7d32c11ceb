/*
 * Wraps a single UserInfoData under user, which is null until assigned.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

/**
 * Description：用户信息
 */

public class UserData extends BaseData {
    public UserInfoData user;
}
