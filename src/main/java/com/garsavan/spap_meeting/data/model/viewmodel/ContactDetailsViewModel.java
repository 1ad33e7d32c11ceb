/*
 * Plain data holder, extending BaseViewModel, for one contact's detail fields. It has no logic, so
 * callers read and write every field directly.
 */
package com.garsavan.spap_meeting.data.model.viewmodel;

import com.garsavan.spap_meeting.data.model.BaseViewModel;

public class ContactDetailsViewModel extends BaseViewModel {

    public long uid;
    public long spapId;
    public String niceName;
    public String face;
    public String remarkName;//备注
    public String cubeId;
    public int sex;
    public long birthday;

    public String cgId;//关注分组id
    public String cgName;//关注分组名称
    public String lface;//好友大头像
    public String sface;//好友小头像
}
