/*
 * Callback for adding a member to, or removing one from, a selection; each call carries that
 * member's view model.
 */
package com.garsavan.spap_meeting.listener;

import com.garsavan.spap_meeting.data.model.viewmodel.SelectMemberViewModel;

/**
 * @Description: 选择成员监听
 */

public interface OnSelectMemberListener {
    void selectUser(SelectMemberViewModel data);

    void removeUser(SelectMemberViewModel data);
}
