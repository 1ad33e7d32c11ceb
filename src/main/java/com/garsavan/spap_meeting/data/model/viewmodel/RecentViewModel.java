/*
 * Field-only BaseViewModel for a recent-contact row; isSelected starts true and status starts
 * false.
 */
package com.garsavan.spap_meeting.data.model.viewmodel;

import com.garsavan.spap_meeting.data.model.BaseViewModel;

public class RecentViewModel extends BaseViewModel {

    public long id;
    public String avatar;
    public String nickName;
    public String email;
    public String mobile;
    public String tag;
    public boolean status;
    public boolean isSelected = true;
}
