/*
 * Process-wide singleton that forwards shared requests to ApiFactory: SMS, version check,
 * feedback, image upload, code check and conference-member checks. Every method returns the
 * ApiFactory Observable unchanged, with no caching, mapping or threading added, so subscription,
 * scheduling and error handling are left to callers. The only state is the lazily created instance
 * and the ApiFactory reference fetched when that instance is built.
 */
package com.garsavan.spap_meeting.data.repository;

import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.api.ApiFactory;
import com.garsavan.spap_meeting.data.model.response.ConferenceData;
import com.garsavan.spap_meeting.data.model.response.ConferenceMemberIsJoin;
import com.garsavan.spap_meeting.data.model.response.EditionData;
import com.garsavan.spap_meeting.data.model.response.ImageModel;

import io.reactivex.Observable;

import java.util.List;

public class CommonRepository {

    /**
     * volatile makes the fully built instance visible to other threads once the double-checked
     * lock in getInstance publishes it.
     */
    private static volatile CommonRepository mInstance;
    /**
     * Fetched once per repository; since only one repository is ever built, all calls share this
     * ApiFactory.
     */
    private final ApiFactory mApiFactory = ApiFactory.getInstance();

    /**
     * Double-checked locking: after the first call the outer null test skips the lock, and the
     * inner test stops two threads that both saw null from building two instances.
     */
    public static CommonRepository getInstance() {
        if (mInstance == null) {
            synchronized (CommonRepository.class) {
                if (mInstance == null) {
                    mInstance = new CommonRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * 发送短信
     *
     * @param phone
     * @param type
     * @return
     */
    public Observable<BaseData> sendMsg(String phone, String type) {
        return mApiFactory.sendMsg(phone, type);
    }

    /**
     * 版本升级
     *
     * @return
     */
    public Observable<EditionData> checkEdition() {
        return mApiFactory.checkEdition();
    }

    /**
     * 反馈
     *
     * @param content
     * @param contact
     * @param userImage
     * @return
     */
    public Observable<BaseData> feedback(String content, String contact, List<String> userImage) {
        return mApiFactory.feedback(content, contact, userImage);
    }

    /**
     * 上传图片
     *
     * @param filePath
     * @return
     */
    public Observable<ImageModel> upload(String filePath) {
        return mApiFactory.upload(filePath);
    }

    /**
     * 短信验证码是否正确
     * @param phone
     * @param code
     * @param type
     * @return
     */
    public Observable<BaseData> check_code(String phone, String code, String type) {
        return mApiFactory.check_code(phone, code, type);
    }

    /**
     * 创建人检查成员是否更换手机号操作
     * @param conferenceId
     * @return
     */
    public Observable<BaseData> conferenceCheckMember(String conferenceId) {
        return mApiFactory.conferenceCheckMember(conferenceId);
    }

    /**
     * 查询会议详情与会议列表
     * @param conferenceId
     * @return
     */
    public Observable<ConferenceData> queryConferenceDetailWithMembers(String conferenceId) {
        return mApiFactory.queryConferenceDetailWithMembers(conferenceId);
    }

    /**
     * 查询返回的手机号是否更换
     * @param conferenceId
     * @param mobile
     * @return
     */
    public Observable<ConferenceMemberIsJoin> checkMemberByMobile(String conferenceId,String mobile) {
        return mApiFactory.checkMemberByMobile(conferenceId,mobile);
    }
}
