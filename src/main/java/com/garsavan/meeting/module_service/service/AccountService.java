package com.garsavan.meeting.module_service.service;

/**
 * The app's account, as a module service: whether a user is logged in, and who.
 */
public interface AccountService {

    boolean isLogin();

    String userId();
}
