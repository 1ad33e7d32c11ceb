/*
 * Callback for a successful login with the user view model, and for logout with a message.
 */
package com.garsavan.spap_meeting.listener;

import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;

/**
 * @Description: 登录监听
 */
public interface OnLoginListener {
    void loginSuccess(UserViewModel userViewModel);

    void loginOut(String message);
}
