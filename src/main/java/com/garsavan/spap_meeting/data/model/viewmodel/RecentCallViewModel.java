/*
 * Field-only BaseViewModel for one call-history entry: number, nickname, times, and int codes for
 * type and state.
 */
package com.garsavan.spap_meeting.data.model.viewmodel;

import com.garsavan.spap_meeting.data.model.BaseViewModel;

public class RecentCallViewModel extends BaseViewModel {

    public String callNumber;
    public String nickname;
    public long communicationTime;
    public int callType;
    public int callState;
    public long createTime;
}
