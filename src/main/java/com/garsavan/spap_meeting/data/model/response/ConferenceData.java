/*
 * Describes a meeting and whether the current user belongs to it, nesting the meeting in
 * Conference and its attendees in MembersBean. All fields are public with no accessors, so any
 * field never assigned stays 0, false or null.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.base.BaseModel;

import java.util.List;

/**
 * Description：会议信息
 */

public class ConferenceData extends BaseData {

    public boolean isMember;
    public Conference conference;


    /**
     * Static nested, so it can be built without a ConferenceData instance; unlike the outer class
     * it implements BaseModel instead of extending BaseData.
     */
    public static class Conference implements BaseModel {
        public long beginTime;
        public long createTime;
        public long endTime;
        public long masterCube;
        public long masterUid;
        public long realTime;
        public String conNo;
        public String masterUname;
        public String password;
        public String place;
        public String topic;
        //"mobile":"手机号码",
        public String mobile;
        public int conid;
        public int fileCount;
        public int isDelete;
        public int isPwd;
        public int memberNum;
        public int state;
        //费用
        public long costMoney;

        public int type;

        /**
         * Null until assigned, so code reading members should check it before iterating.
         */
        public List<MembersBean> members;

        /**
         * One attendee, with long ids and times and int flags; it neither extends BaseData nor
         * implements BaseModel.
         */
        public static class MembersBean {
            public long createTime;

            public long joinTime;

            public long leaveTime;

            public long memberCube;

            public long uid;

            public long updateTime;

            public String email;

            public String headShot;

            public String uname;

            public int isAdmin;

            public int isMaster;

            public int leaveType;

            public int memberStatus;

            public int silenced;

            public String mobile;
        }
    }

}
