/*
 * Holds the signed-in user's session data in the private "spap_meeting_user" preferences: ticket,
 * token, tourist token, user id, a JSON copy of UserInfoData, and several flags and counters. One
 * instance is created lazily through a holder class, and every accessor writes with apply().
 * clear() wipes all of these keys at once.
 */
package com.garsavan.spap_meeting.data.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.garsavan.spap_meeting.application.MeetingApplication;
import com.garsavan.spap_meeting.data.model.response.UserInfoData;
import com.garsavan.spap_meeting.utils.GsonUtil;

public class UserSP {

    private SharedPreferences mSharedPreferences;

    private UserSP() {
        mSharedPreferences = MeetingApplication.getContext().getSharedPreferences("spap_meeting_user", Context.MODE_PRIVATE);
    }

    /**
     * Holder idiom: UserSP is constructed only when getInstance first touches UserHolder. JVM
     * class initialization makes this creation thread-safe, and the application context must
     * already exist at that moment.
     */
    private static class UserHolder {
        private static final UserSP INSTANCE = new UserSP();
    }

    public static UserSP getInstance() {
        return UserHolder.INSTANCE;
    }

    public void clear() {
        mSharedPreferences.edit().clear().apply();
    }

    public void setTicket(String ticket) {
        mSharedPreferences.edit().putString("ticket", ticket).apply();
    }

    /*获取ticket*/
    public String getTicket() {
        // The ticket, token and tourist getters default to null, which tells "never saved" apart
        // from an empty string.
        return mSharedPreferences.getString("ticket", null);
    }

    public void setToken(String token) {
        mSharedPreferences.edit().putString("token", token).apply();
    }

    public String getToken() {
        return mSharedPreferences.getString("token", null);
    }

    public void setTouristToken(String tourist) {
        mSharedPreferences.edit().putString("tourist_login", tourist).apply();
    }

    public String getTouristToken() {
        return mSharedPreferences.getString("tourist_login", null);
    }

    /**
     * 保存userID
     */
    public void setUserID(long userID) {
        mSharedPreferences.edit().putLong("user_id", userID).apply();
    }

    public long getUserID() {
        // 0 is returned when no user id has been saved.
        return mSharedPreferences.getLong("user_id", 0);
    }

    /**
     * 保存userInfo
     *
     * @param userInfo
     */
    public void setUserInfo(UserInfoData userInfo) {
        // The whole object is serialized to a JSON string with GsonUtil.
        mSharedPreferences.edit().putString("user_info", GsonUtil.toJson(userInfo)).apply();
    }

    public UserInfoData getUserInfo() {
        // When nothing has been saved, null is passed straight to GsonUtil.toBean.
        String userInfoStr = mSharedPreferences.getString("user_info", null);
        return GsonUtil.toBean(userInfoStr, UserInfoData.class);
    }

    /**
     * 第一次登录
     *
     * @param isFrist
     */
    public void setIsFirst(Boolean isFrist) {
        // The Boolean argument is auto-unboxed, so passing null throws NullPointerException.
        mSharedPreferences.edit().putBoolean("is_first", isFrist).apply();
    }

    public boolean getIsFirst() {
        return mSharedPreferences.getBoolean("is_first", false);
    }

    public void setIsWeChatLogin() {
        // Only ever stores true. Within this class, only clear() resets it.
        mSharedPreferences.edit().putBoolean("is_wechat_login", true).apply();
    }

    public boolean getIsWeChatLogin() {
        return mSharedPreferences.getBoolean("is_wechat_login", false);
    }

    public void setIsPwd(String isPwd) {
        mSharedPreferences.edit().putString("is_pwd", isPwd).apply();
    }

    public String getIsPwd() {
        // These string flags default to "" rather than null.
        return mSharedPreferences.getString("is_pwd", "");
    }

    public void setIsNickName(String isNickName) {
        mSharedPreferences.edit().putString("is_nickname", isNickName).apply();
    }

    public String getIsNickName() {
        return mSharedPreferences.getString("is_nickname", "");
    }

    public void setNoticeCount(int number) {
        mSharedPreferences.edit().putInt("notice_count", number).apply();
    }

    public int getNoticeCount() {
        // The notice count defaults to 0 when it has never been set.
        return mSharedPreferences.getInt("notice_count", 0);
    }

    public void setIsChangePwd(Boolean flag) {
        mSharedPreferences.edit().putBoolean("is_change_password", flag).apply();
    }

    public boolean getIsChangePwd() {
        return mSharedPreferences.getBoolean("is_change_password", false);
    }
}
