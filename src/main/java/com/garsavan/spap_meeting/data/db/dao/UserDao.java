package com.garsavan.spap_meeting.data.db.dao;

import com.garsavan.spap_meeting.data.db.BaseDao;
import com.garsavan.spap_meeting.data.model.dbmodel.UserDBModel;

/**
 * 用户信息
 *
 */
public class UserDao extends BaseDao<UserDBModel> {
}
