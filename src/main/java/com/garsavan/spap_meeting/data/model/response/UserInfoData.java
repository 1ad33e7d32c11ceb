/*
 * Flat user profile: String details including password and unique id, long ids, times and
 * durations, and int flags such as sex and isDelete.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

public class UserInfoData extends BaseData {
    public String company;
    public String headShot;
    public String mobile;
    public String nickName;
    public String password;
    public String remark;
    public String uniqueId;

    public long createTime;
    public long durCon;
    public long durExperience;
    public long updateTime;
    public long durSurplus;
    public long uid;

    public int isConcat;
    public int isFirst;
    public int uniqueType;
    public int isDelete;
    public int sex;
}
