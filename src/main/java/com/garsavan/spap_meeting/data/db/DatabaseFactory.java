/*
 * Static factory that hands out the local database DAOs, one getter per model type. Each call
 * constructs a new DAO. CategoryDao, ContactDao and FriendDao, like their base BaseDao, hold no
 * fields, so callers can create one per use or keep one without sharing state. Every DAO opens its
 * own Realm through DatabaseHelper only when its Observable is subscribed, so the factory itself
 * never touches the database.
 */
package com.garsavan.spap_meeting.data.db;

import com.garsavan.spap_meeting.data.db.dao.CategoryDao;
import com.garsavan.spap_meeting.data.db.dao.ContactDao;
import com.garsavan.spap_meeting.data.db.dao.FriendDao;
import com.garsavan.spap_meeting.data.db.dao.GroupMemberDao;
import com.garsavan.spap_meeting.data.db.dao.GroupSummaryDao;
import com.garsavan.spap_meeting.data.db.dao.MeetingDao;
import com.garsavan.spap_meeting.data.db.dao.PhoneDao;
import com.garsavan.spap_meeting.data.db.dao.RecentCallDao;
import com.garsavan.spap_meeting.data.db.dao.RecentDao;
import com.garsavan.spap_meeting.data.db.dao.UserDao;
import com.garsavan.spap_meeting.data.model.dbmodel.ApiLogDao;

public class DatabaseFactory {

    public static UserDao getUserDao() {
        return new UserDao();
    }

    public static MeetingDao getMeetingDao() {
        return new MeetingDao();
    }

    public static CategoryDao getCategoryDao() {
        return new CategoryDao();
    }

    public static FriendDao getFriendDao() {
        return new FriendDao();
    }

    public static RecentDao getRecentDao() {
        return new RecentDao();
    }

    public static GroupSummaryDao getGroupSummaryDao() {
        return new GroupSummaryDao();
    }

    public static GroupMemberDao getGroupMemberDao() {
        return new GroupMemberDao();
    }

    public static PhoneDao getPhoneDao() { return new PhoneDao(); }

    public static ApiLogDao getApiLogDao() {
        return new ApiLogDao();
    }

    public static ContactDao getContactDao() {
        return new ContactDao();
    }

    public static RecentCallDao getRecentCallDao(){
        return new RecentCallDao();
    }
}
