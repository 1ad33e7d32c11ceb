/*
 * One contact record: text details, long uids and times, and int cid and sex, all public and
 * defaulting to null or 0.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

public class ContactData extends BaseData {


    public String nickName;

    public String headShot;
    public String mobile;
    public String remark;
    public String company;

    public long contactsUid;
    public long createTime;
    public long updateTime;
    public long masterUid;
    public int cid;

    public int sex;
}
