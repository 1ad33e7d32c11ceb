package com.garsavan.meeting.module_service.service;

import android.content.Context;

/**
 * 房间控制接口
 */

public interface ConferenceComponentService {
    /**同步用户信息*/
    void syncLoginData(String accountId, String accountToken, String name, String ticket, Boolean isTourists);
    /**检查是否存在会议并回到会议中*/
    void backToConferenceMain(Context context);
    /**是否在会议中*/
    boolean isInConference();
    /**注销当前账号*/
    void logoutCurAccount();
    /**去往会议主界面*/
    void toConferenceMain(Context context);
    /**加入会议界面*/
    void toConferenceJoin(Context context);
    /**是否需要隐藏或显示悬浮窗*/
    void needHideOrShowFloating(Boolean isFront, Context context);
}
