/*
 * Field-only BaseViewModel for a user's profile; the is-prefixed flags are stored as ints, not
 * booleans, and time as a long.
 */
package com.garsavan.spap_meeting.data.model.viewmodel;

import com.garsavan.spap_meeting.data.model.BaseViewModel;

public class UserViewModel extends BaseViewModel {
    public long uid;
    public String nickname;
    public String remark;
    public String mobile;
    public String avatar;
    public long cid;
    public int sex;
    public String company;
    public long time;
    public int isFirst;//是否首次登录
    public int isPwd;//是否设置登录密码(邮箱登录)
    public int isNickName;//是否设置昵称
    public int isConcat;//是否存在通讯录(通讯录界面用)
}
