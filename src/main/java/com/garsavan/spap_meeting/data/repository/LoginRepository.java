/*
 * Singleton that forwards sign-in calls to ApiFactory: by password, by SMS code and by unionId,
 * plus binding a mobile to a unionId account and signing out. Each method returns the API
 * Observable as it is and stores no session, so the caller must save the returned LoginData.
 */
package com.garsavan.spap_meeting.data.repository;

import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.api.ApiFactory;
import com.garsavan.spap_meeting.data.model.response.LoginData;

import io.reactivex.Observable;

public class LoginRepository {

    private static volatile LoginRepository mInstance;
    private final ApiFactory mApiFactory = ApiFactory.getInstance();

    public static LoginRepository getInstance() {
        if (mInstance == null) {
            synchronized (LoginRepository.class) {
                if (mInstance == null) {
                    mInstance = new LoginRepository();
                }
            }
        }
        return mInstance;
    }

    public Observable<LoginData> login(String mobile, String password) {
        return mApiFactory.login(mobile, password);
    }

    public Observable<LoginData> loginByCode(String mobile, String code) {
        return mApiFactory.loginByCode(mobile, code);
    }

    public Observable<BaseData> loginOut() {
        return mApiFactory.loginOut();
    }

    public Observable<LoginData> loginWeiChat(String unionId) {
        return mApiFactory.loginWeiChat(unionId);
    }

    /**
     * All nine arguments are passed on in the same order, so the parameter order here must match
     * ApiFactory.bindMobileByWeiChat.
     */
    public Observable<LoginData> bindMobileByWeiChat(String unionId,String mobile,String code,String nickName,String headShot, String province,String city,String country,int sex) {
        return mApiFactory.bindMobileByWeiChat(unionId,mobile,code,nickName,headShot, province,city, country, sex);
    }
}
