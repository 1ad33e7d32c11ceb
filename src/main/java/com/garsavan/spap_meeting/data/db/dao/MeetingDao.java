/*
 * Realm access for MeetingDBModel records, adding nothing beyond BaseDao.
 */
package com.garsavan.spap_meeting.data.db.dao;

import com.garsavan.spap_meeting.data.db.BaseDao;
import com.garsavan.spap_meeting.data.model.dbmodel.MeetingDBModel;

public class MeetingDao extends BaseDao<MeetingDBModel> {


}
