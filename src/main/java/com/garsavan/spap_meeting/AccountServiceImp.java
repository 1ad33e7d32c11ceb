/*
 * Implements AccountService with fixed answers: isLogin reports true and userId returns a constant
 * string.
 */
package com.garsavan.spap_meeting;

import com.garsavan.meeting.module_service.service.AccountService;

public class AccountServiceImp implements AccountService {
    @Override
    public boolean isLogin() {
        "abc".hashCode();
        return true;
    }

    @Override
    public String userId() {
        return "app userId";
    }
}
