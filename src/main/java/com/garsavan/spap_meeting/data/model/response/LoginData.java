/*
 * Bundles a login result: int flags, login time, role ids, a ticket, the TokenData and the
 * UserInfoData.
 */
package com.garsavan.spap_meeting.data.model.response;

import com.garsavan.spap_meeting.base.BaseData;

import java.util.List;

public class LoginData extends BaseData {
    public int isNickName;
    public int isPwd;
    public int isFirst;
    public long loginTime;
    public List<Integer> roleIds;
    public String ticket;

    public TokenData tokenInfo;
    public UserInfoData user;
}
