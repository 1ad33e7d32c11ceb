/*
 * Wraps the user API calls in RxJava Observables, reshaping some results and writing others to
 * local storage. The class is a lazily created singleton and holds no other state. Mobile lookups
 * become either a plain list of mobiles or phone-contact view models, and each model's face is
 * written to the phone table. Every profile edit goes through updateUserInfo, which on success
 * pushes the nickname to ComponentUtils and stores the returned user in UserSP. The single-field
 * update methods pass empty strings and -1 for every other field and map the reply to a Boolean.
 */
package com.garsavan.spap_meeting.manager;

import android.text.TextUtils;

import com.garsavan.meeting.lib_common.subscriber.OnNoneSubscriber;
import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.db.DatabaseFactory;
import com.garsavan.spap_meeting.data.model.mapper.MobileMapper;
import com.garsavan.spap_meeting.data.model.mapper.UserMapper;
import com.garsavan.spap_meeting.data.model.response.UserData;
import com.garsavan.spap_meeting.data.model.response.UserInfoData;
import com.garsavan.spap_meeting.data.model.viewmodel.PhoneContactViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;
import com.garsavan.spap_meeting.data.repository.UserRepository;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.utils.ComponentUtils;
import com.garsavan.spap_meeting.utils.EmptyUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <pre>
 *     desc   : 用户信息管理
 * </pre>
 */
public class UserManager {

    /**
     * volatile makes a thread that reads a non-null value also see a fully constructed instance,
     * which the unlocked first check in getInstance depends on.
     */
    private static volatile UserManager mInstance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static UserManager getInstance() {
        if (mInstance == null) {
            synchronized (UserManager.class) {
                if (mInstance == null) {
                    mInstance = new UserManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * An empty or null response still emits an empty list, and users whose mobile is empty are
     * dropped. For example, users with mobiles "a", "" and "b" give ["a", "b"].
     */
    public Observable<List<String>> queryUserInfoToMobiles(List<String> mobiles) {
        return UserRepository.getInstance().queryUserInfoByMobiles(mobiles)
                .map(usersData -> {
                    List<String> userMobiles = new ArrayList<>();
                    if (!EmptyUtil.isEmpty(usersData) && !EmptyUtil.isEmpty(usersData.users)) {
                        for (UserInfoData item : usersData.users) {
                            if (!TextUtils.isEmpty(item.mobile)) {
                                userMobiles.add(item.mobile);
                            }
                        }
                    }
                    return userMobiles;
                });
    }


    /**
     * Unlike queryUserInfoToMobiles, an empty response completes without emitting anything. Each
     * emitted model also has its face written to the phone table, keyed by its first phone.
     */
    public Observable<List<PhoneContactViewModel>> queryUserInfoByMobiles(List<String> mobiles) {
        return UserRepository.getInstance().queryUserInfoByMobiles(mobiles)
                .flatMap(usersData -> {
                    if (EmptyUtil.isEmpty(usersData) || EmptyUtil.isEmpty(usersData.users)) {
                        return Observable.empty();
                    }
                    return Observable.just(MobileMapper.convertViewModelByUserInfo(usersData.users));
                })
                .doOnNext(models -> {
                    for (PhoneContactViewModel model : models) {
                        // phones.get(0) needs every model to have at least one phone. Each update
                        // is subscribed on its own, so its outcome never reaches this stream.
                        DatabaseFactory.getPhoneDao().updateFace(model.phones.get(0), model.face).subscribe(new OnNoneSubscriber());
                    }
                });
    }

    public Observable<UserData> queryUserInfoByMobile(String mobile, int searchType) {
        return UserRepository.getInstance().queryUserInfoByMobile(mobile, searchType);
    }

    /**
     * Missing data or a missing user completes empty. If the mapper returns null, requireNonNull
     * turns it into an error on the stream.
     */
    public Observable<UserViewModel> searchUserInfoByMobile(String mobile, int searchType) {
        return queryUserInfoByMobile(mobile, searchType)
                .flatMap(userData -> {
                    if (userData == null || userData.user == null) {
                        return Observable.empty();
                    }
                    return Observable.just(
                            Objects.requireNonNull(UserMapper.convertUserViewModel(userData.user))
                    );
                })
                ;
    }


    /**
     * These calls pass straight through to the repository and, unlike updateUserInfo, change no
     * local state.
     */
    public Observable<UserData> queryUserByToken() {
        return UserRepository.getInstance().queryUserByToken();
    }

    public Observable<BaseData> updateMobile(String mobile, String code) {
        return UserRepository.getInstance().updateMobile(mobile, code);
    }

    public Observable<BaseData> updatePassword(String password, String newPassword) {
        return UserRepository.getInstance().updatePassword(password, newPassword);
    }

    public Observable<BaseData> forgetPwd(String mobile, String password) {
        return UserRepository.getInstance().forgetPwd(mobile, password);
    }

    /**
     * 邀请
     * @param inviterMobile 邀请者手机
     */
    public Observable<BaseData> userInvitation(String inviterMobile) {
        return UserRepository.getInstance().userInvitation(inviterMobile);
    }

    /**
     * The side effects run before downstream subscribers see the data. A reply whose user is null
     * makes the lambda throw, which errors the stream.
     */
    public Observable<UserData> updateUserInfo(String password, String nickName, String faceUrl, int gender, String department, int isUseCamera, int isUseMicroPhone) {
        return UserRepository.getInstance().updateUserInfo(password, nickName, faceUrl, gender, department, isUseCamera, isUseMicroPhone)
                .doOnNext(data -> {
                    ComponentUtils.updateNickname(data.user.nickName);
                    UserSP.getInstance().setUserInfo(data.user);
                })
                ;
    }

    public Observable<Boolean> setPassword(String password) {
        // RxJava 2 never passes null to onNext, so this emits true whenever the update succeeds; a
        // failure arrives as an error, not as false.
        return updateUserInfo(password, "", "", -1, "", -1, -1)
                .map(data -> data != null);
    }

    public Observable<Boolean> updateNickName(String nickName) {
        return updateUserInfo("", nickName, "", -1, "", -1, -1)
                .map(data -> data != null );
    }

    public Observable<Boolean> updateHead(String head) {
        return updateUserInfo("", "", head, -1, "", -1, -1)
                .map(data -> data != null );
    }

    public Observable<Boolean> updateCompany(String company) {
        return updateUserInfo("", "", "", -1, company, -1, -1)
                .map(data -> data != null );
    }

    public Observable<Boolean> updateSex(int sex) {
        // The sex value is sent as the gender argument.
        return updateUserInfo("", "", "", sex, "", -1, -1)
                .map(data -> data != null );
    }

    public Observable<Boolean> updateCamera(int isUseCamera) {
        return updateUserInfo("", "", "", -1, "", isUseCamera, -1)
                .map(data -> data != null );
    }

    public Observable<Boolean> updateMicrophone(int mic) {
        return updateUserInfo("", "", "", -1, "", -1, mic)
                .map(data -> data != null );
    }


    /**
     * 注销
     */
    public Observable<BaseData> cancellation(String code) {
        return UserRepository.getInstance().cancellation(code);
    }


    public Observable<BaseData> isCancel() {
        return UserRepository.getInstance().isCancel();
    }
}
