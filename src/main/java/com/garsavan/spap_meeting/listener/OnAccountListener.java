package com.garsavan.spap_meeting.listener;

/**
 * @Description: 账号变动
 */

public interface OnAccountListener {


    // 禁用账号
    void userDisabled(long uid);

    // 提交手机修改密码
    void updateUserPwd(String mobile);

    // 登录成功
    void loginIn(String mobile);

    //账号切换前后数据处理
    void beforeAndAfterTheSwitch();
}
