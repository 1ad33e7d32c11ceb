package com.garsavan.spap_meeting.data.repository;

import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.api.ApiFactory;
import com.garsavan.spap_meeting.data.model.response.UserData;
import com.garsavan.spap_meeting.data.model.response.UserInfoListData;

import io.reactivex.Observable;

import java.util.List;

/**
 * Every method forwards to ApiFactory; nothing is cached or validated here.
 */
public class UserRepository {

    /**
     * volatile so the double-checked getInstance never hands out a half-built instance.
     */
    private static volatile UserRepository mInstance;

    private final ApiFactory mApiFactory = ApiFactory.getInstance();

    public static UserRepository getInstance() {
        if (mInstance == null) {
            synchronized (UserRepository.class) {
                if (mInstance == null) {
                    mInstance = new UserRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * 根据手机号批量查询用户信息
     *
     * @param mobiles
     * @return
     */
    public Observable<UserInfoListData> queryUserInfoByMobiles(List<String> mobiles) {
        return mApiFactory.queryUserInfoByMobiles(mobiles);
    }

    /**
     * 根据手机号查询用户信息
     *
     * @param mobile
     * @param type
     * @return
     */
    public Observable<UserData> queryUserInfoByMobile(String mobile, int type) {
        return mApiFactory.queryUserInfoByMobile(mobile, type);
    }

    /**
     * 查询用户信息
     *
     * @return
     */
    public Observable<UserData> queryUserByToken() {
        return mApiFactory.queryUserByToken();
    }

    /**
     * 修改手机号
     *
     * @param mobile
     * @param code
     * @return
     */
    public Observable<BaseData> updateMobile(String mobile, String code) {
        return mApiFactory.updateMobile(mobile, code);
    }

    /**
     * 修改密码
     *
     * @param oldPwd
     * @param newPwd
     * @return
     */
    public Observable<BaseData> updatePassword(String oldPwd, String newPwd) {
        return mApiFactory.updatePassword(oldPwd, newPwd);
    }

    /**
     * 重置密码
     *
     * @param phone
     * @param password
     * @return
     */
    public Observable<BaseData> forgetPwd(String phone, String password) {
        return mApiFactory.forgetPwd(phone, password);
    }

    /**
     * 编辑用户信息
     *
     * @param password
     * @param nickName
     * @param headShot
     * @param sex 0：男、1、女、2、保密
     * @param company
     * @param isCamera
     * @param isMicrophone
     * @return
     */
    public Observable<UserData> updateUserInfo(
            String password, String nickName, String headShot, int sex,
            String company, int isCamera, int isMicrophone) {
        // Passes password, isCamera and isMicrophone along with the profile fields; the argument order
        // must match ApiFactory.updateUserInfo.
        return mApiFactory.updateUserInfo(password, nickName, headShot, sex, company, isCamera, isMicrophone);
    }

    public Observable<BaseData> userInvitation(String mobile) {
        return mApiFactory.userInvitation(mobile);
    }

    public Observable<BaseData> cancellation(String code){
        return mApiFactory.cancellation(code);
    }

    public Observable<BaseData> isCancel(){
        return mApiFactory.isCancel();
    }
}
