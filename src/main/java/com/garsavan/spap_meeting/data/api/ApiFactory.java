/*
 * Builds a signed parameter map for each meeting-service endpoint and returns the observable from
 * ApiService, mapped through ApiResultFunc and subscribed via RxSchedulers.io(). Most public
 * methods take the same steps: fill a HashMap, add the session token when the call needs one, and
 * sign the map. The sign is a SHA-256 over the sorted key=value string, keyed by either the stored
 * user ticket or the fixed default ticket. They then ask ApiRateLimiter whether this method and
 * parameter text may run. A refused call returns Observable.empty(), so subscribers get onComplete
 * with no item and no error.
 */
package com.garsavan.spap_meeting.data.api;

import android.text.TextUtils;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.log.StackTraceUtil;
import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.application.MeetingApplication;
import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.model.response.ConferenceData;
import com.garsavan.spap_meeting.data.model.response.ConferenceMemberIsJoin;
import com.garsavan.spap_meeting.data.model.response.ContactAddData;
import com.garsavan.spap_meeting.data.model.response.ContactData;
import com.garsavan.spap_meeting.data.model.response.ContactListVoData;
import com.garsavan.spap_meeting.data.model.response.ContactsAndCategoryListData;
import com.garsavan.spap_meeting.data.model.response.EditionData;
import com.garsavan.spap_meeting.data.model.response.GroupInfoData;
import com.garsavan.spap_meeting.data.model.response.GroupListSyncData;
import com.garsavan.spap_meeting.data.model.response.HistoryData;
import com.garsavan.spap_meeting.data.model.response.ImageModel;
import com.garsavan.spap_meeting.data.model.response.InviteData;
import com.garsavan.spap_meeting.data.model.response.LoginData;
import com.garsavan.spap_meeting.data.model.response.NoticeCheck;
import com.garsavan.spap_meeting.data.model.response.NoticeListData;
import com.garsavan.spap_meeting.data.model.response.SecretData;
import com.garsavan.spap_meeting.data.model.response.SyncSpapData;
import com.garsavan.spap_meeting.data.model.response.UserData;
import com.garsavan.spap_meeting.data.model.response.UserInfoListData;
import com.garsavan.spap_meeting.data.sp.ConfigSP;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.limiter.ApiRateLimiter;
import com.garsavan.spap_meeting.utils.AppUtil;
import com.garsavan.spap_meeting.utils.EmptyUtil;
import com.garsavan.meeting.lib_common.utils.EncryptUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;

/**
 * Describe: 云会议通网络请求
 */
public class ApiFactory {

    /**
     * Created eagerly when the class loads, so ApiManager must be able to hand out its ApiService
     * by the first time ApiFactory is touched.
     */
    private static ApiFactory instance = new ApiFactory();
    /**
     * Fetched once in the constructor and shared by every request method; nothing in this class
     * replaces it afterwards.
     */
    private ApiService mApiService;

    /**
     * Private, so the static field is the only place an instance is created.
     */
    private ApiFactory() {
        mApiService = ApiManager.getInstance().getApiService();
    }

    /**
     * Returns the instance built at class load; there is no lazy creation and no locking.
     */
    public static ApiFactory getInstance() {
        return instance;
    }

    // 门票
    private String getTicket() {
        // Signing key for session calls, read from UserSP on every call, so a ticket stored after
        // login is used by the next request without rebuilding the factory.
        return UserSP.getInstance().getTicket();
    }

    /**
     * 获取sign
     */
    private String getSign(Map<String, String> params, String ticket) {
        // Hashes the canonical string from paramsJoint with SHA-256 via EncryptUtil, using ticket
        // as the key argument. Every caller computes it before putting sign into the map, so the
        // signature never covers its own value.
        return EncryptUtil.getSHA256(paramsJoint(params), ticket);
    }

    /**
     * Passwords leave the device only as this digest: login, forgetPwd, updatePassword and
     * updateUserInfo hash before the value enters the map, so the digest, not the raw text, is
     * what gets signed.
     */
    private String getMD5(String src) {
        return EncryptUtil.md5(src);
    }

    //参数拼装处理，按APIkey字符顺序排列
    private String paramsJoint(Map<String, String> params) {
        // Builds the string the signature covers. Each entry becomes key=value, the strings are
        // sorted, then joined with &. For {token=t1, mobile=m1} this gives mobile=m1&token=t1. A
        // null value is rendered as the text null. Sorting makes the result independent of HashMap
        // iteration order, so the same parameters always produce the same string.
        List<String> lis = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            lis.add(entry.getKey() + "=" + entry.getValue());
        }
        String[] arrayToSort = lis.toArray(new String[lis.size()]);
        // Sorts whole key=value strings in natural String order. That follows the keys except
        // where one key is a prefix of another; then the = character is compared with the next
        // letter of the longer key, e.g. a=1 sorts before ab=1.
        Arrays.sort(arrayToSort);
        StringBuilder stringBuilder = new StringBuilder();
        for (String anArrayToSort : arrayToSort) {
            stringBuilder.append(anArrayToSort).append("&");
        }
        // Drops the trailing &. The map must not be empty: with no entries the builder is empty
        // and substring(0, -1) throws StringIndexOutOfBoundsException. Each signing caller in this
        // class puts at least one entry first.
        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    private String getStackTrace() {
        // Evaluated inside the public method on the caller's thread, before subscribeOn hands work
        // to another scheduler, so the trace passed to ApiResultFunc reflects where the request
        // was issued.
        return StackTraceUtil.getStackTraceString(4);
    }


    private String getParams(Map<String, String> map) {
        // Gives ApiResultFunc the parameter text, including token and sign, only when LogUtil
        // allows logging. Otherwise it returns null.
        if (LogUtil.isLoggable() && map != null) {
            return map.toString();
        }
        return null;
    }

    /**
     * 上传文件
     */
    public synchronized Observable<ImageModel> upload(String filePath) {
        // synchronized holds the singleton's lock only while the body and observable are built.
        // Unlike the other calls, no token, sign or rate-limit check is attached, and
        // ApiResultFunc gets no parameter or stack context.
        File file = new File(filePath);
        //创建请求体
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        // The file goes under the form field uploadFile with its own file name, always labelled
        // image/jpeg whatever its real type. OkHttp's file body reads the file when it is written,
        // not here, so a bad path surfaces only once the request runs.
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploadFile", file.getName(), requestBody);
        return mApiService.upload(body)
                .map(new ApiResultFunc<>())
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * Runs before any session exists, so it signs with the default ticket rather than a user
     * ticket. The password digest, the app version name and the fixed osName android all sit
     * inside the signed string, which sorted reads
     * appVersion=...&mobile=...&osName=android&pwd=<md5>.
     */
    public Observable<LoginData> login(String userName, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", userName);
        map.put("pwd", getMD5(password));
        map.put("appVersion", AppUtil.getVersionName(MeetingApplication.getContext()));
        map.put("osName", "android");
        map.put("sign", getSign(map, getDefaultTicket()));
        // Takes the method name of frame 2 of the current thread's stack trace and passes it, with
        // the full map text including sign, to the limiter as its key. Every rate-limited method
        // below repeats this exact pattern.
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        // A refused call yields Observable.empty(): subscribers see onComplete only, with no value
        // and no error. Callers that react only in onNext or onError therefore see nothing happen.
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        // ApiResultFunc receives the loggable parameter text and the caller's stack for use while
        // mapping the response. subscribeOn makes the subscription happen on the scheduler
        // RxSchedulers.io() returns.
        return mApiService.login(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Same steps as login, but the code is sent as given instead of a password digest; still
     * signed with the default ticket because no session exists yet.
     */
    public Observable<LoginData> loginByCode(String userName, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", userName);
        map.put("code", code);
        map.put("appVersion", AppUtil.getVersionName(MeetingApplication.getContext()));
        map.put("osName", "android");
        map.put("sign", getSign(map, getDefaultTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.loginByCode(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Sends the current session token yet signs with the default ticket, not getTicket(), unlike
     * the other token-carrying calls.
     */
    public Observable<BaseData> loginOut() {
        Map<String, String> map = new HashMap<>();
        map.put("token", UserSP.getInstance().getToken());
        map.put("appVersion", AppUtil.getVersionName(MeetingApplication.getContext()));
        map.put("osName", "android");
        map.put("sign", getSign(map, getDefaultTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.loginOut(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Sends the unionId plus the device id from ConfigSP, both covered by the signature, through
     * ApiService.loginByCode with the default ticket.
     */
    public Observable<LoginData> loginWeiChat(String unionId) {
        Map<String, String> map = new HashMap<>();
        map.put("unionId", unionId);
        map.put("appVersion", AppUtil.getVersionName(MeetingApplication.getContext()));
        map.put("osName", "android");
        map.put("deviceId", ConfigSP.getDeviceId());
        map.put("sign", getSign(map, getDefaultTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.loginByCode(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Carries no version or osName fields, so the signed string is just mobile=...&scene=...;
     * scene is passed through unchanged.
     */
    public Observable<BaseData> sendMsg(String userName, String scene) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", userName);
        map.put("scene", scene);
        map.put("sign", getSign(map, getDefaultTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.sendMsg(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Optional profile fields are added only when non-empty, so null and "" are both left out of
     * the request and the signature. unionId and code are always put, so a null there is signed as
     * the text null.
     */
    public Observable<LoginData> bindMobileByWeiChat(String unionId, String mobile, String code, String nickName, String headShot, String province, String city, String country, int sex) {
        Map<String, String> map = new HashMap<>();
        map.put("unionId", unionId);
        map.put("code", code);
        if (!TextUtils.isEmpty(mobile)) {
            map.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(nickName)) {
            // The key here is nickname in lower case, whereas updateUserInfo sends nickName.
            map.put("nickname", nickName);
        }
        if (!TextUtils.isEmpty(headShot)) {
            map.put("headShot", headShot);
        }
        if (!TextUtils.isEmpty(province)) {
            map.put("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            map.put("city", city);
        }
        if (!TextUtils.isEmpty(country)) {
            map.put("country", country);
        }
        // sex has no sentinel in this method and is always sent, unlike updateUserInfo where -1
        // leaves it out.
        map.put("sex", String.valueOf(sex));
        map.put("appVersion", AppUtil.getVersionName(MeetingApplication.getContext()));
        map.put("osName", "android");
        map.put("deviceId", ConfigSP.getDeviceId());
        map.put("sign", getSign(map, getDefaultTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        // Uses the same ApiService.loginByCode call as loginByCode and loginWeiChat; only the
        // parameter set differs.
        return mApiService.loginByCode(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * The mobiles travel as one JSON array string under the key mobiles, e.g. ["m1","m2"]. When
     * EmptyUtil reports the list empty, the key is left out and only the token is signed.
     */
    public Observable<UserInfoListData> queryUserInfoByMobiles(List<String> mobiles) {
        Map<String, String> map = new HashMap<>();
        if (!EmptyUtil.isEmpty(mobiles)) {
            JSONArray jsonArray = new JSONArray();
            for (String contactsId : mobiles) {
                jsonArray.put(contactsId);
            }
            map.put("mobiles", jsonArray.toString());
        }
        map.put("token", UserSP.getInstance().getToken());
        // Session calls like this one sign with the stored user ticket, so they depend on a ticket
        // having been saved in UserSP.
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.queryUserInfoByMobiles(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * type is sent as its decimal text; this method places no limit on its value.
     */
    public Observable<UserData> queryUserInfoByMobile(String mobile, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", String.valueOf(type));
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.queryUserInfoByMobile(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * There is no session when resetting, so no token is sent and the default ticket signs. The
     * new password is sent only as its MD5 digest under the key password.
     */
    public Observable<BaseData> forgetPwd(String mobile, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", getMD5(password));
        map.put("sign", getSign(map, getDefaultTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.forgetPwd(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * The token is the only data parameter, so the signed string is simply token=<token>.
     */
    public Observable<UserData> queryUserByToken() {
        Map<String, String> map = new HashMap<>();
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.queryUserByToken(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * The code accompanies the new mobile; both are signed together with the token.
     */
    public Observable<BaseData> updateMobile(String mobile, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.updateMobile(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Both the old and the new password are hashed before signing, so neither raw value is ever in
     * the map.
     */
    public Observable<BaseData> updatePassword(String oldPwd, String newPwd) {
        Map<String, String> map = new HashMap<>();
        map.put("oldPwd", getMD5(oldPwd));
        map.put("newPwd", getMD5(newPwd));
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.updatePwd(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Every field is optional: strings are omitted when null or empty, and the int fields when -1.
     * Example: updateUserInfo(null, "n1", null, -1, null, 1, -1) sends nickName=n1, isCamera=1 and
     * token, signed as isCamera=1&nickName=n1&token=<token>. A non-empty password is hashed before
     * it enters the map.
     */
    public Observable<UserData> updateUserInfo(String password, String nickName, String headShot, int sex, String company, int isCamera, int isMicrophone) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(password)) {
            map.put("password", getMD5(password));
        }
        if (!TextUtils.isEmpty(nickName)) {
            map.put("nickName", nickName);
        }
        if (!TextUtils.isEmpty(headShot)) {
            map.put("headShot", headShot);
        }
        if (!TextUtils.isEmpty(company)) {
            map.put("company", company);
        }
        if (sex != -1) {
            map.put("sex", String.valueOf(sex));
        }
        if (isCamera != -1) {
            map.put("isCamera", String.valueOf(isCamera));
        }
        if (isMicrophone != -1) {
            map.put("isMicrophone", String.valueOf(isMicrophone));
        }
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.updateUserInfo(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Sends a single mobile number with the session token; no other fields are added.
     */
    public Observable<BaseData> userInvitation(String mobile) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.userInvitation(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * contactsUid is sent as decimal text. remark is put as given, so a null remark is signed as
     * the text null.
     */
    public Observable<ContactAddData> addContact(long contactsUid, String remark) {
        Map<String, String> map = new HashMap<>();
        map.put("contactsUid", String.valueOf(contactsUid));
        map.put("remark", remark);
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.addContact(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * cid is sent as decimal text together with the token.
     */
    public Observable<BaseData> deleteContact(long cid) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", String.valueOf(cid));
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.deleteContact(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Unlike addContact, contactsUid arrives as a String and is sent unchanged, with no numeric
     * conversion.
     */
    public Observable<BaseData> addHistory(String contactsUid) {
        Map<String, String> map = new HashMap<>();
        map.put("contactsUid", contactsUid);
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.addHistory(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * The type argument is sent under the key flag. A pageNum or pageSize of 0 is omitted rather
     * than sent. keyword is always put, so null becomes the text null in the signed string.
     */
    public Observable<HistoryData> queryRecentListByRemote(String keyWords, int type, int pageNum, int pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", keyWords);
        map.put("flag", String.valueOf(type));
        if (pageNum != 0) {
            map.put("pageNum", String.valueOf(pageNum));
        }
        if (pageSize != 0) {
            map.put("pageSize", String.valueOf(pageSize));
        }
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.queryHistory(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * cid is sent as decimal text with the token; the result is mapped to ContactData.
     */
    public Observable<ContactData> queryContactDetail(long cid) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", String.valueOf(cid));
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.queryContactDetail(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * A paging value of 0 is omitted; with both at 0 only the token is signed, as token=<token>.
     */
    public Observable<ContactListVoData> queryContactList(int pageNum, int pageSize) {
        Map<String, String> map = new HashMap<>();
        if (pageNum != 0) {
            map.put("pageNum", String.valueOf(pageNum));
        }
        if (pageSize != 0) {
            map.put("pageSize", String.valueOf(pageSize));
        }
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.queryContactList(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * remark is always put, even when null or empty, so clearing a remark still sends the key.
     */
    public Observable<BaseData> updateContactRemark(long cid, String remark) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", String.valueOf(cid));
        map.put("remark", remark);
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.updateContactRemark(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Sends no parameters, no sign and no limiter check, and ApiResultFunc gets no logging
     * context.
     */
    public Observable<EditionData> checkEdition() {
        return mApiService.checkEdition()
                .map(new ApiResultFunc<>())
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Picture names are sorted and comma-joined into one img value, e.g. [b.jpg, a.jpg] becomes
     * a.jpg,b.jpg. The key is omitted when EmptyUtil reports the list empty. contact is optional;
     * detail is always put.
     */
    public Observable<BaseData> feedback(String detail, String contact, List<String> pics) {
        Map<String, String> map = new HashMap<>();
        map.put("detail", detail);
        if (!TextUtils.isEmpty(contact)) {
            map.put("contact", contact);
        }
        if (!EmptyUtil.isEmpty(pics)) {
            String[] files = pics.toArray(new String[pics.size()]);
            Arrays.sort(files);
            StringBuilder stringBuilder = new StringBuilder();
            for (String file : files) {
                stringBuilder.append(file).append(",");
            }
            // The list is non-empty here, so the builder holds at least one trailing comma to
            // trim; a single empty name yields an empty img value.
            map.put("img", stringBuilder.substring(0, stringBuilder.length() - 1));
        }
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.feedback(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Signed with the default ticket but skips the rate limiter, and ApiResultFunc gets no
     * parameter or stack context.
     */
    public Observable<BaseData> check_code(String mobile, String code, String scene) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("scene", scene);
        map.put("sign", getSign(map, getDefaultTicket()));
        return mApiService.check_code(map)
                .map(new ApiResultFunc<>())
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Three optional recipient lists each become a JSON array string under mobiles,
     * registerMobiles and emails, and are omitted when empty. conNoServer and token are always
     * sent. There is no rate-limit check, so every call reaches ApiService.
     */
    public Observable<InviteData> inviteConference(String conNoServer, List<String> inviteMobiles, List<String> registerMobiles, List<String> inviteEmails) {
        Map<String, String> map = new HashMap<>();
        map.put("conNoServer", conNoServer);
        if (EmptyUtil.isNotEmpty(inviteMobiles)) {
            JSONArray jsonArray = new JSONArray();
            for (String contactsId : inviteMobiles) {
                jsonArray.put(contactsId);
            }
            map.put("mobiles", jsonArray.toString());
        }
        if (EmptyUtil.isNotEmpty(registerMobiles)) {
            JSONArray jsonArray = new JSONArray();
            for (String contactsId : registerMobiles) {
                jsonArray.put(contactsId);
            }
            map.put("registerMobiles", jsonArray.toString());
        }

        if (EmptyUtil.isNotEmpty(inviteEmails)) {
            JSONArray jsonArray = new JSONArray();
            for (String contactsId : inviteEmails) {
                jsonArray.put(contactsId);
            }
            map.put("emails", jsonArray.toString());
        }

        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        return mApiService.inviteConference(map)
                .map(new ApiResultFunc<>())
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Builds each JSON array directly from the list with the JSONArray collection constructor, and
     * omits empty lists. Unlike inviteConference, this call is rate-limited.
     */
    public Observable<ConferenceData> invitation(String conferenceId, List<String> userIds, List<String> groups, List<String> departments) {
        Map<String, String> map = new HashMap<>();
        map.put("conferenceId", conferenceId);
        if (EmptyUtil.isNotEmpty(userIds)) {
            map.put("userIds", new JSONArray(userIds).toString());
        }
        if (EmptyUtil.isNotEmpty(groups)) {
            map.put("groups", new JSONArray(groups).toString());
        }
        if (EmptyUtil.isNotEmpty(departments)) {
            map.put("departments", new JSONArray(departments).toString());
        }
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.invitation(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * A token-only signed call with no limiter check and no logging context.
     */
    public Observable<NoticeCheck> noticeCheck() {
        Map<String, String> map = new HashMap<>();
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        return mApiService.noticeCheck(map)
                .map(new ApiResultFunc<>())
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Not rate-limited, so repeated deletes of the same nid are all passed to ApiService.
     */
    public Observable<BaseData> deleteNoticeById(long nid) {
        Map<String, String> map = new HashMap<>();
        map.put("nid", String.valueOf(nid));
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        return mApiService.deleteNoticeById(map)
                .map(new ApiResultFunc<>())
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * The limiter key is the frame name plus token=...&sign=... text, which is identical for every
     * call within one session.
     */
    public Observable<BaseData> clearNotice() {
        Map<String, String> map = new HashMap<>();
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.clearNotice(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * type is fixed to 2 on every call, so callers cannot choose it. A pageNum or pageSize of 0 is
     * omitted.
     */
    public Observable<NoticeListData> queryNotice(int pageNum, int pageSize) {
        Map<String, String> map = new HashMap<>();
        if (pageNum != 0) {
            map.put("pageNum", String.valueOf(pageNum));
        }
        if (pageSize != 0) {
            map.put("pageSize", String.valueOf(pageSize));
        }
        map.put("type", "2");
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.queryNotice(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Sends one notice id as decimal text with the token.
     */
    public Observable<BaseData> updateNoticeById(long nid) {
        Map<String, String> map = new HashMap<>();
        map.put("nid", String.valueOf(nid));
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.updateNoticeById(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Identifies the user by the uid from UserSP instead of a token, and signs with the default
     * ticket.
     */
    public Observable<BaseData> conferenceCheckMember(String conNoServer) {
        Map<String, String> map = new HashMap<>();
        map.put("conNoServer", conNoServer);
        map.put("uid", String.valueOf(UserSP.getInstance().getUserID()));
        map.put("sign", getSign(map, getDefaultTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.conferenceCheckMember(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Needs only the conference number and signs with the default ticket; it reads neither the
     * token nor the user ticket.
     */
    public Observable<ConferenceData> queryConferenceDetailWithMembers(String conNoServer) {
        Map<String, String> map = new HashMap<>();
        map.put("conNoServer", conNoServer);
        map.put("sign", getSign(map, getDefaultTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.queryConferenceDetailWithMembers(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * The token is put first here, but insertion order never affects the signature because
     * paramsJoint sorts the entries.
     */
    public Observable<ConferenceMemberIsJoin> checkMemberByMobile(String conNoServer, String mobile) {
        Map<String, String> map = new HashMap<>();
        map.put("token", UserSP.getInstance().getToken());
        map.put("conNoServer", conNoServer);
        map.put("mobile", mobile);
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.checkMemberByMobile(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * String.valueOf with a String argument resolves to valueOf(Object), so a null code is sent as
     * the text null instead of throwing.
     */
    public Observable<BaseData> cancellation(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("code", String.valueOf(code));
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.cancellation(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Reads the mobile from the stored user info. UserSP must hold a user object, or dereferencing
     * mobile throws NullPointerException before any request is built.
     */
    public Observable<BaseData> isCancel() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", UserSP.getInstance().getUserInfo().mobile);
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.isCancel(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * All five numeric values are always sent, zeros included, unlike the paging methods that omit
     * 0.
     */
    public Observable<ContactsAndCategoryListData> contactsAndCategoryInfoSync(int operateType, long lastSyncTime, long userLastSyncTime, long lastContactTypeSyncTime, int pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("operateType", String.valueOf(operateType));
        map.put("lastSyncTime", String.valueOf(lastSyncTime));
        map.put("userLastSyncTime", String.valueOf(userLastSyncTime));
        map.put("lastContactTypeSyncTime", String.valueOf(lastContactTypeSyncTime));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.contactsAndCategoryInfoSync(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * A token-only signed call, rate-limited like the other sync methods.
     */
    public Observable<SyncSpapData> syncSpapContactsList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.syncSpapContactsList(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * groupsAndLastSyncTimes is sent exactly as the caller formatted it; this method neither
     * builds nor checks it.
     */
    public Observable<GroupListSyncData> groupSummaryListSync(String groupsAndLastSyncTimes, int pageSize, long lastTime) {
        Map<String, String> map = new HashMap<>();
        map.put("groupsAndLastSyncTimes", groupsAndLastSyncTimes);
        map.put("pageSize", String.valueOf(pageSize));
        map.put("lastTime", String.valueOf(lastTime));
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.groupSummaryListSync(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * groupIds is likewise a caller-formatted string; the two times go as decimal text.
     */
    public Observable<GroupInfoData> queryGroupInfo(String groupIds, long lastTime, long groupInfoSyncTime) {
        Map<String, String> map = new HashMap<>();
        map.put("groupIds", groupIds);
        map.put("lastTime", String.valueOf(lastTime));
        map.put("groupInfoSyncTime", String.valueOf(groupInfoSyncTime));
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.queryGroupInfo(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * secret and type are signed together with the token.
     */
    public Observable<BaseData> bindCommand(String secret, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("secret", secret);
        map.put("type", String.valueOf(type));
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.bindCommand(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * uid and token are both read from UserSP at call time and sent together.
     */
    public Observable<SecretData> queryBindByUid() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(UserSP.getInstance().getUserID()));
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.queryBindByUid(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Looks up by secret with the session token; the result maps to SecretData, as in
     * queryBindByUid.
     */
    public Observable<SecretData> queryEnterprise(String secret) {
        Map<String, String> map = new HashMap<>();
        map.put("secret", secret);
        map.put("token", UserSP.getInstance().getToken());
        map.put("sign", getSign(map, getTicket()));
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (!ApiRateLimiter.getInstance().doVerify(methodName, map.toString())) {
            return Observable.empty();
        }
        return mApiService.queryEnterprise(map)
                .map(new ApiResultFunc<>(getParams(map), getStackTrace()))
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Fixed signing key for calls made without a user ticket: login, loginByCode, loginOut,
     * loginWeiChat, sendMsg, bindMobileByWeiChat, forgetPwd, check_code, conferenceCheckMember and
     * queryConferenceDetailWithMembers. It is returned as a literal, not read from storage.
     */
    private String getDefaultTicket() {
        return "YOUR_DEFAULT_SIGN_KEY";
    }
}
