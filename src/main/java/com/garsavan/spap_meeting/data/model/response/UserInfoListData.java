/*
 * Wraps the users list of UserInfoData, which is null until assigned.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

import java.util.List;

/**
 * Description：根据用户账户查询用户列表
 */

public class UserInfoListData extends BaseData {
    public List<UserInfoData> users;
}
