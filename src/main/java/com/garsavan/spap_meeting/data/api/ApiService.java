/*
 * Declares the backend's HTTP endpoints for Retrofit, which ApiManager turns into a proxy so that
 * each method issues a POST when its Observable is subscribed. Every method except checkEdition
 * and upload sends its arguments as a URL-encoded form built from the given map, so callers supply
 * the key names given in the comments. checkEdition sends no fields, and upload sends multipart.
 * Each response is parsed into a ResultData envelope typed by the expected payload, which callers
 * unwrap with ApiResultFunc and observe through an ApiSubscriber.
 */
package com.garsavan.spap_meeting.data.api;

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

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 功能：接口方法存放类
 */
public interface ApiService {

    //===========================================================================
    //==================  用户接口 ================================================
    //===========================================================================

    /**
     * 根据token查询用户信息
     */
    @FormUrlEncoded
    @POST("/c10/user/info")
    Observable<ResultData<UserData>> queryUserByToken(@FieldMap Map<String, String> params);

    /**
     * 检查更新
     */
    @POST("/c10/common/edition")
    Observable<ResultData<EditionData>> checkEdition();

    /**
     * 校验验证码
     * params key=mobile   value=手机号
     * params key=code     value=验证码
     */
    @FormUrlEncoded
    @POST("/c10/common/check_code")
    Observable<ResultData<BaseData>> check_code(@FieldMap Map<String, String> params);

    /**
     * 发送验证码
     * params key=mobile   value=手机号码
     */
    @FormUrlEncoded
    @POST("/c10/common/send_code")
    Observable<ResultData<BaseData>> sendMsg(@FieldMap Map<String, String> params);

    /**
     * 用户邀请
     * params key=mobile   value=手机号码
     */
    @FormUrlEncoded
    @POST("/c10/user/invitation")
    Observable<ResultData<BaseData>> userInvitation(@FieldMap Map<String, String> params);

    /**
     * 注销用户账号
     */
    @FormUrlEncoded
    @POST("/c10/user/cancellation")
    Observable<ResultData<BaseData>> cancellation(@FieldMap Map<String, String> params);

    /**
     * 查询用户是否注销账号
     * params key= mobile   value=手机号码
     */
    @FormUrlEncoded
    @POST("/c10/user/is_cancel")
    Observable<ResultData<BaseData>> isCancel(@FieldMap Map<String, String> params);

    /**
     * 注册/忘记密码
     * params key=  mobile      value=手机号
     * params key=  password    value=密码
     * params key=  code        value=验证码
     */
    @FormUrlEncoded
    @POST("/c10/user/forget/pwd")
    Observable<ResultData<BaseData>> forgetPwd(@FieldMap Map<String, String> params);

    /**
     * 更换手机号
     * params key=  mobile      value=新的手机号
     * params key=  code        value=验证码
     */
    @FormUrlEncoded
    @POST("/c10/user/update/mobile")
    Observable<ResultData<BaseData>> updateMobile(@FieldMap Map<String, String> params);

    /**
     * 重置密码
     * params key=  mobile      value=手机号
     * params key=  oldPassword value=旧密码
     * params key=  password    value=新密码
     */
    @FormUrlEncoded
    @POST("/c10/user/update/pwd")
    Observable<ResultData<BaseData>> updatePwd(@FieldMap Map<String, String> params);
    /**
     * 修改用户信息
     * params key=  userInfo      value=用户信息Json
     */
    @FormUrlEncoded
    @POST("/c10/user/update/userinfo")
    Observable<ResultData<UserData>> updateUserInfo(@FieldMap Map<String, String> params);

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("/c10/login/logout")
    Observable<ResultData<BaseData>> loginOut(@FieldMap Map<String, String> params);
    //===========================================================================
    //==================  登录注册 用户接口 ================================================
    //===========================================================================

    /**
     * 密码登录
     * params key=  username    value=用户名
     * params key=  password    value=密码
     */
    @FormUrlEncoded
    @POST("/c10/login/user/by_pwd")
    Observable<ResultData<LoginData>> login(@FieldMap Map<String, String> params);


    /**
     * 验证码登录
     * params key=  mobile    value=手机号
     * params key=  code      value=验证码
     */
    @FormUrlEncoded
    @POST("/c10/login/user/by_code")
    Observable<ResultData<LoginData>> loginByCode(@FieldMap Map<String, String> params);

    /**
     * 换取token
     * params key=  userName   value=用户名
     * params key=  refreshToken ： 刷新token
     */
    @FormUrlEncoded
    @POST("/c10/login/refresh/token")
    Observable<ResultData<BaseData>> refreshToken(@FieldMap Map<String, String> params);

    //===========================================================================
    //==================  通讯录 接口 ================================================
    //===========================================================================

    /*
     * 加载服务器通讯录
     */
    @FormUrlEncoded
    @POST("/c10/contacts/list")
    Observable<ResultData<ContactListVoData>> queryContactList(@FieldMap Map<String, String> params);

    /*
     * 加载好友详情
     * params key=  cid  通讯录好友id
     */
    @FormUrlEncoded
    @POST("/c10/contacts/info/by_cid")
    Observable<ResultData<ContactData>> queryContactDetail(@FieldMap Map<String, String> params);

    /**
     * Looks up a single user by phone number and returns the profile as UserData, while
     * queryUserInfoByMobiles returns a list type for many numbers. As with the other form
     * endpoints, map keys are sent as given, and a null key or value makes Retrofit fail the call
     * before it is sent.
     */
    @FormUrlEncoded
    @POST("/c10/user/find/by_mobile")
    Observable<ResultData<UserData>> queryUserInfoByMobile(@FieldMap Map<String, String> params);

    //添加好友
    @FormUrlEncoded
    @POST("/c10/contacts/add")
    Observable<ResultData<ContactAddData>> addContact(@FieldMap Map<String, String> params);

    //删除好友
    @FormUrlEncoded
    @POST("/c10/contacts/delete")
    Observable<ResultData<BaseData>> deleteContact(@FieldMap Map<String, String> params);

    //修改好友备注
    @FormUrlEncoded
    @POST("/c10/contacts/update/remark")
    Observable<ResultData<BaseData>> updateContactRemark(@FieldMap Map<String, String> params);

    /*
     * 加载历史记录列表
     */
    @FormUrlEncoded
    @POST("/c10/contacts/history/list")
    Observable<ResultData<HistoryData>> queryHistory(@FieldMap Map<String, String> params);

    //根据手机号批量查询用户信息
    @FormUrlEncoded
    @POST("/c10/user/batch_by_mobile")
    Observable<ResultData<UserInfoListData>> queryUserInfoByMobiles(@FieldMap Map<String, String> params);

    //新增加历史记录
    @FormUrlEncoded
    @POST("/c10/contacts/history/add")
    Observable<ResultData<BaseData>> addHistory(@FieldMap Map<String, String> params);

    //检查会议成员
    @FormUrlEncoded
    @POST("/c20/conference/member/check")
    Observable<ResultData<BaseData>> conferenceCheckMember(@FieldMap Map<String, String> params);

    //根据手机号检查成员是否入会
    @FormUrlEncoded
    @POST("/c20/conference/check/by_mobile")
    Observable<ResultData<ConferenceMemberIsJoin>> checkMemberByMobile(@FieldMap Map<String, String> params);

    //联系人和分组增量同步
    @FormUrlEncoded
    @POST("/c10/contacts/category/sync")
    Observable<ResultData<ContactsAndCategoryListData>> contactsAndCategoryInfoSync(@FieldMap Map<String, String> params);

    //全量获取联系人和群组
    @FormUrlEncoded
    @POST("/c10/contacts/spap/sync")
    Observable<ResultData<SyncSpapData>> syncSpapContactsList(@FieldMap Map<String, String> params);

    //群列表增量同步
    @FormUrlEncoded
    @POST("/c10/group/list/sync")
    Observable<ResultData<GroupListSyncData>> groupSummaryListSync(@FieldMap Map<String, String> params);

    //查询群信息及成员
    @FormUrlEncoded
    @POST("/c10/group/info")
    Observable<ResultData<GroupInfoData>> queryGroupInfo(@FieldMap Map<String, String> params);

    //企业会议口令 绑定/解绑
    @FormUrlEncoded
    @POST("/c10/enterprise/bind")
    Observable<ResultData<BaseData>> bindCommand(@FieldMap Map<String, String> params);

    //查询用户已绑定的企业口令
    @FormUrlEncoded
    @POST("/c10/enterprise/bind/by_uid")
    Observable<ResultData<SecretData>> queryBindByUid(@FieldMap Map<String, String> params);

    //根据口令查询企业
    @FormUrlEncoded
    @POST("/c10/enterprise/info/by_secret")
    Observable<ResultData<SecretData>> queryEnterprise(@FieldMap Map<String, String> params);

    //===========================================================================
    //==================  会议接口 ================================================
    //===========================================================================

    /**
     * 发起会议
     */
    @FormUrlEncoded
    @POST("/c20/conference/Invite")
    Observable<ResultData<InviteData>> inviteConference(@FieldMap Map<String, String> params);

    /**
     * 邀请用户、群组、部门参会
     */
    @FormUrlEncoded
    @POST("/c20/conference/invitation")
    Observable<ResultData<ConferenceData>> invitation(@FieldMap Map<String, String> params);

    /**
     * 根据会议号查询会议信息
     */
    @FormUrlEncoded
    @POST("/c20/conference/info/by_conNo")
    Observable<ResultData<ConferenceData>> queryConferenceDetailWithMembers(@FieldMap Map<String, String> params);


    //===========================================================================
    //==================  消息中心 ================================================
    //===========================================================================
    //消息中心 查询消息
    @FormUrlEncoded
    @POST("/c10/notice/list")
    Observable<ResultData<NoticeListData>> queryNotice(@FieldMap Map<String, String> params);

    //消息中心 确认消息
    @FormUrlEncoded
    @POST("/c10/notice/check")
    Observable<ResultData<NoticeCheck>> noticeCheck(@FieldMap Map<String, String> params);

    //消息中心 根据id删除消息
    @FormUrlEncoded
    @POST("/c10/notice/delete/by_nid")
    Observable<ResultData<BaseData>> deleteNoticeById(@FieldMap Map<String, String> params);

    //消息中心 确认id更新消息
    @FormUrlEncoded
    @POST("/c10/notice/update/by_nid")
    Observable<ResultData<BaseData>> updateNoticeById(@FieldMap Map<String, String> params);

    //消息中心 清空消息
    @FormUrlEncoded
    @POST("/c10/notice/empty")
    Observable<ResultData<BaseData>> clearNotice(@FieldMap Map<String, String> params);

    //意见反馈
    @FormUrlEncoded
    @POST("/c10/common/feedback")
    Observable<ResultData<BaseData>> feedback(@FieldMap Map<String, String> params);



    /**
     * Sends one file as a multipart part that the caller builds, form name and file name included;
     * the response carries the stored image as an ImageModel.
     */
    @Multipart
    @POST("/c10/common/upload")
    Observable<ResultData<ImageModel>> upload(@Part MultipartBody.Part file);

}
