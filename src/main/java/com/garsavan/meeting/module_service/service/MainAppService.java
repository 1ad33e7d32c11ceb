/*
 * Functions the main app opens to the conference and other modules: saving or clearing invited
 * members, and sharing rooms or web pages to WeChat and QQ.
 */
package com.garsavan.meeting.module_service.service;

/**
 * 主表示其功能开放给会议等其他模块的使用*/

public interface MainAppService {

    void saveInviteMemberToDB();

    void clearInviteMember();

    /**微信分享时为表示不同类型的描述*/
    void shareToWX(String roomId);
    /**QQ分享时为表示不同类型的描述*/
    void shareToQQ(String roomId);
    /**分享到微信*/
    void shareWebToWX(String title, String description, String webUrl, String imgUrl);
    /**分享到QQ*/
    void shareWebToQQ(String title, String description, String webUrl, String imgUrl);
}
