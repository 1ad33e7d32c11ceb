/*
 * Exposes common network calls as RxJava Observables through one lazily created singleton: SMS
 * codes, version check, feedback, file upload and conference lookups. Each method passes its
 * arguments unchanged to CommonRepository and returns that Observable untransformed. Threading,
 * errors and when each request actually runs are therefore whatever the repository defines.
 */
package com.garsavan.spap_meeting.manager;

import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.model.response.ConferenceData;
import com.garsavan.spap_meeting.data.model.response.ConferenceMemberIsJoin;
import com.garsavan.spap_meeting.data.model.response.EditionData;
import com.garsavan.spap_meeting.data.model.response.ImageModel;
import com.garsavan.spap_meeting.data.repository.CommonRepository;

import io.reactivex.Observable;

import java.util.List;

public class CommonManager {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private volatile static CommonManager mInstance;

    public static CommonManager getInstance(){
        if(mInstance == null){
            synchronized (CommonManager.class){
                if(mInstance == null){
                    mInstance = new CommonManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 发送短信验证码
     *
     * @param mobile
     * @param type
     * @return
     */
    public Observable<BaseData> sendMsg(String mobile, String type) {
        return CommonRepository.getInstance().sendMsg(mobile, type);
    }

    /**
     * 检查版本
     *
     * @return
     */
    public Observable<EditionData> checkEdition() {
        return CommonRepository.getInstance().checkEdition();
    }

    /**
     * 反馈
     *
     * @return
     */
    public Observable<BaseData> feedback(String content, String contact, List<String> images) {
        return CommonRepository.getInstance().feedback(content, contact, images);
    }

    /**
     * 上传图片或者视频
     *
     * @return
     */
    public synchronized Observable<ImageModel> upload(String filePath) {
        // synchronized only serialises calls into this method on the singleton. The lock is
        // released as soon as the Observable is returned, so subscriptions made afterwards do not
        // wait for each other.
        return CommonRepository.getInstance().upload(filePath);
    }

    /**
     * 校验短信验证码
     *
     * @param mobile
     * @param code
     * @param scene
     * @return
     */
    public Observable<BaseData> check_code(String mobile, String code, String scene) {
        return CommonRepository.getInstance().check_code(mobile, code, scene);
    }

    /**
     * 参会人员查看会议详情
     *
     * @param conferenceId
     * @return
     */
    public Observable<BaseData> conferenceCheckMember(String conferenceId) {
        return CommonRepository.getInstance().conferenceCheckMember(conferenceId);
    }

    /**
     * 查询会议详情+参会人员列表
     *
     * @param conferenceId
     * @return
     */
    public Observable<ConferenceData> queryConferenceDetailWithMembers(String conferenceId) {
        return CommonRepository.getInstance().queryConferenceDetailWithMembers(conferenceId);
    }

    /**
     * Takes both the conference id and a mobile number, and returns the membership result for that
     * pair exactly as the repository emits it.
     */
    public Observable<ConferenceMemberIsJoin> checkMemberByMobile(String conferenceId, String mobile) {
        return CommonRepository.getInstance().checkMemberByMobile(conferenceId, mobile);
    }
}
