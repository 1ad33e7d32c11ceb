/*
 * Flat record of one meeting's times, codes, host, place, topic and int status fields.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

/**
 * Description：会议详情
 */

public class MeetingInfoData extends BaseData {


    public long beginTime;
    public long createTime;
    public long costTime;
    public long endTime;
    public long updateTime;
    public long realTime;
    public String conCode;
    public String conNo;
    public String masterUname;
    public String place;
    public String topic;
    public int conid;
    /**
     * masterUid and costMoney are int here but long in ConferenceData.Conference, so copying from
     * here into Conference widens without loss.
     */
    public int masterUid;
    public int memberNum;
    public int isPwd;
    public int costMoney;
    public int costType;
    public int eid;
    public int esid;
    public int isDelete;
    public int state;
    public int type;
}
