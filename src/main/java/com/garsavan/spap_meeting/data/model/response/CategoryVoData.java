/*
 * Carries one contact category: its String id, name, default flag, member count and two long
 * timestamps.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

public class CategoryVoData extends BaseData {


    public int memCount;

    public String cgId;
    public String cgName;
    public boolean isDefault;
    public long createTime;
    public long updateTime;
}
