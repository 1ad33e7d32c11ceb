/*
 * Runs each login path through LoginRepository: password, SMS code, WeChat union id, and
 * first-time WeChat binding of a mobile number. On each successful response it persists the
 * session with saveUserInfo before the result reaches the subscriber. Three of the paths convert
 * the response into a UserViewModel, while the binding path emits the raw LoginData. saveUserInfo
 * stores the user, token, ticket and flags in UserSP and then calls the DatabaseHelper reset.
 * Logging out only calls the repository.
 */
package com.garsavan.spap_meeting.manager;

import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.db.DatabaseHelper;
import com.garsavan.spap_meeting.data.model.mapper.UserMapper;
import com.garsavan.spap_meeting.data.model.response.LoginData;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;
import com.garsavan.spap_meeting.data.repository.LoginRepository;
import com.garsavan.spap_meeting.data.sp.UserSP;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class LoginManager {
    private volatile static LoginManager mInstance;

    public static LoginManager getInstance(){
        if(mInstance == null){
            synchronized (LoginManager.class){
                if(mInstance == null){
                    mInstance = new LoginManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 第一次微信登录绑定手机号
     *
     * @param unionId
     * @param mobile
     * @param code
     * @param nickName
     * @param headShot
     * @param province
     * @param city
     * @param country
     * @param sex
     * @return
     */
    public Observable<LoginData> bindMobileByWeiChat(String unionId, String mobile, String code, String nickName, String headShot, String province, String city, String country, int sex) {
        // flatMap with Observable.just acts like a map here: it saves the user, then re-emits the
        // same LoginData unchanged.
        return LoginRepository.getInstance()
                .bindMobileByWeiChat(unionId, mobile, code, nickName, headShot, province, city, country, sex)
                .flatMap(new Function<LoginData, Observable<LoginData>>() {
                    @Override
                    public Observable<LoginData> apply(LoginData data) {
                        saveUserInfo(data);
                        return Observable.just(data);
                    }
                });
    }

    /**
     * 登录
     *
     * @param account
     * @param pwd
     * @return
     */
    public Observable<UserViewModel> login(String account, String pwd) {
        // Saving happens inside map, so if the response lacks user or tokenInfo, the
        // NullPointerException that follows reaches the subscriber as onError and no view model is
        // emitted.
        return LoginRepository.getInstance().login(account, pwd)
                .map(new Function<LoginData, UserViewModel>() {
                    @Override
                    public UserViewModel apply(LoginData data) {
                        saveUserInfo(data);
                        return UserMapper.convertUserViewModel(data.user, data.isFirst, data.isNickName, data.isPwd);
                    }
                });
    }

    /**
     * 验证码登录
     *
     * @param mobile
     * @param code
     * @return
     */
    public Observable<UserViewModel> loginByCode(String mobile, String code) {
        return LoginRepository.getInstance().loginByCode(mobile, code)
                .map(new Function<LoginData, UserViewModel>() {
                    @Override
                    public UserViewModel apply(LoginData data) {
                        saveUserInfo(data);
                        return UserMapper.convertUserViewModel(data.user, data.isFirst, data.isNickName, data.isPwd);
                    }
                });
    }

    /**
     * 退出登录
     *
     * @return
     */
    public Observable<BaseData> loginOut() {
        // Only the server call is made; UserSP and the database are not touched here.
        return LoginRepository.getInstance().loginOut();
    }

    /**
     * 微信code登录
     *
     * @param unionId
     * @return
     */
    public Observable<UserViewModel> loginWeiChat(String unionId) {
        // Same flow as login, keyed by the WeChat union id alone.
        return LoginRepository.getInstance().loginWeiChat(unionId)
                .map(new Function<LoginData, UserViewModel>() {
                    @Override
                    public UserViewModel apply(LoginData data) {
                        saveUserInfo(data);
                        return UserMapper.convertUserViewModel(data.user, data.isFirst, data.isNickName, data.isPwd);
                    }
                });
    }

    /**
     * The UserSP writes happen before the database reset. isPwd and isNickName are stored as
     * strings, and isFirst becomes true only when it equals 1, so a value of 0 or 2 stores false.
     */
    private void saveUserInfo(LoginData data) {
        UserSP.getInstance().setIsPwd(String.valueOf(data.isPwd));
        UserSP.getInstance().setIsNickName(String.valueOf(data.isNickName));
        UserSP.getInstance().setUserID(data.user.uid);
        UserSP.getInstance().setUserInfo(data.user);
        UserSP.getInstance().setToken(data.tokenInfo.token);
        UserSP.getInstance().setTicket(data.ticket);
        UserSP.getInstance().setIsFirst(data.isFirst == 1);
        //重置数据库
        DatabaseHelper.getInstance().reset();
    }
}
