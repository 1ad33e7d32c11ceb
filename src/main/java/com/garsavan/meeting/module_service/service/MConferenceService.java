package com.garsavan.meeting.module_service.service;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.garsavan.meeting.module_service.BookMemberBean;

import java.util.ArrayList;

/**
 * Conference module calls exposed to other modules. Invitees passed through syncInviteInfo or
 * inviteWhenCreate are for use when a conference is created.
 */
public interface MConferenceService {

    /** 跳转到视频会议页面，并跳转到对应功能模块 */

    /** 创建会议 */
    void createConference(FragmentActivity activity);

    /** 加入会议 */
    void joinConference(FragmentActivity activity);

    /** 我的会议 */
    void myConference();

    /** 预定会议 */
    void bookConference();

    /**显示或者隐藏会议在其他页面*/
    void needHideOrShowFloating(boolean isShow, Activity activity);

    /**是否存在会议*/
    boolean hasConference();

    /**回到正在进行的会议窗口*/
    void showNotificationOnHomePress(Activity activity);

    /**跳转到会议窗口*/
    void checkOSVersionAndJump2Conference(Activity activity);

    /**销毁会议*/
    void destroyConference(Activity activity);

    /**注销登录*/
    void logout();

    /**同步登录的账号信息*/
    void syncUserData(String userId,String userName, String accountToken, String mobile, String email, String tkyToken);

    /**同步邀请的人员置服务内，创会时使用*/
    void syncInviteInfo(ArrayList<BookMemberBean> beans);

    /**创会时添加一个的需要邀请的人员*/
    void inviteWhenCreate(BookMemberBean bean);

    /**是否存在邀请的人员*/
    BookMemberBean getInvite();

    /**更改用户显示在会议中的名字*/
    void updateNickname(String name);

    /**获取快速预定联系人列表*/
    ArrayList<BookMemberBean> getBookMembers();

    /**获取麦克风状态*/
    boolean getMicState();

    /**改变麦克风状态*/
    void changeMicState();

    /**获取Camera状态*/
    boolean getCameraState();

    /**改变Camera状态*/
    void changeCameraState();

    /**结束会议界面*/
    void finishConferenceActivity();
}
