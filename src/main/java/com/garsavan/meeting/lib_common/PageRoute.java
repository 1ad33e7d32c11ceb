/*
 * Central list of ARouter path strings read by Navigator. Each must equal the path that a page
 * registers, since ARouter matches the whole path and a path with no registration opens no page.
 * As compile-time constants they are copied into every class that reads them, so changing a value
 * means recompiling those classes. ARouter takes the first segment as the route group by default,
 * which gives the groups meeting, ui, conference, m, lib and file.
 */
package com.garsavan.meeting.lib_common;

public class PageRoute {
    /**
     * Target of Navigator.toMain and the only path in the meeting group.
     */
    public static final String appMain = "/meeting/main";
    public static final String welcome = "/ui/WelcomeActivity";

    public static final String loginByPwdActivity = "/ui/login/pwd/LoginByPwdActivity";
    public static final String forgetPasswordActivity = "/ui/login/forget/ForgetPasswordActivity";
    public static final String setPasswordActivity = "/ui/login/pwd/SetPasswordActivity";
    public static final String LoginByCaptchaActivity = "/ui/login/LoginByCaptchaActivity";
    public static final String loginBindActivity = "/ui/login/bind/LoginBindActivity";
    /**
     * setNickNameActivity under login and updateNickNameActivity under mine are separate paths;
     * Navigator.toUpdateName opens only the latter.
     */
    public static final String setNickNameActivity = "/ui/login/nickname/SetNickNameActivity";

    public static final String webActivity = "/ui/WebActivity";
    public static final String serviceNotificationActivity = "/ui/notification/ServiceNotificationActivity";

    public static final String callActivity = "/ui/call/CallActivity";

    public static final String scannerActivity = "/ui/scan/activity/ActivityScannerCode";
    public static final String qrCodeActivity = "/ui/qrcode/MeetingQRCodeActivity";

    public static final String searchContactActivity = "/ui/contact/SearchContactActivity";

    public static final String mineActivity = "/ui/mine/MineActivity";
    public static final String personalActivity = "/ui/mine/PersonalActivity";
    public static final String mineHeadActivity = "/ui/mine/head/MineHeadActivity";
    public static final String companyActivity = "/ui/mine/company/CompanyActivity";
    public static final String feedbackActivity = "/ui/mine/feedback/FeedbackActivity";
    /**
     * Listed with the mine pages, but its path is under /ui/setting/, beside settingActivity.
     */
    public static final String aboutActivity = "/ui/setting/about/AboutActivity";
    public static final String settingActivity = "/ui/setting/SettingActivity";
    // setting
    public static final String accountSecurityActivity = "/ui/setting/account/AccountSecurityActivity";
    /**
     * Shares the /ui/setting/mobile/ prefix with authenticateMobileCaptchaActivity, which
     * Navigator.toAuthenticate opens.
     */
    public static final String changeMobileSubmitActivity = "/ui/setting/mobile/ChangeMobileSubmitActivity";
    public static final String cancellationActivity = "/ui/setting/cancellation/CancellationActivity";
    public static final String cancellationFailedActivity = "/ui/setting/cancellation/CancellationFailedActivity";
    public static final String cancellationSuccessActivity = "/ui/setting/cancellation/CancellationSuccessActivity";
    public static final String changePasswordActivity = "/ui/setting/password/ChangePasswordActivity";
    public static final String authenticateMobileCaptchaActivity = "/ui/setting/mobile/AuthenticateMobileCaptchaActivity";

    public static final String imagePagerActivity = "/ui/imagepager/ImagePagerActivity";

    public static final String updateNickNameActivity = "/ui/mine/nickname/UpdateNickNameActivity";
    public static final String contactListActivity = "/ui/contact/contacts/ContactListActivity";
    public static final String contactDetailActivity = "/ui/contact/detail/ContactDetailActivity";
    public static final String addContactActivity = "/ui/contact/add/AddContactActivity";

    /**
     * These four unprefixed paths form the conference group, apart from the m group below;
     * Navigator opens conferenceMain and conferenceJoin from this set.
     */
    public static final String conferenceMain = "/conference/main";
    public static final String conferenceJoin = "/conference/join";
    public static final String conferenceMember = "/conference/memberList";
    public static final String conferenceDetail = "/conference/detail";
    /**
     * Listed with the conference routes but it belongs to the ui group; both invite methods in
     * Navigator open it.
     */
    public static final String inviteActivity = "/ui/meeting/invite/InviteActivity";


    //MConference
    public static final String mConferenceMain = "/m/conference/main";
    /**
     * mConferenceMain and mConMainDetail, like mConferenceSearch and mConSearchResult, nest one
     * path inside another; ARouter matches whole paths, so each one is a route of its own.
     */
    public static final String mConferenceDetail = "/m/conference/detail";
    public static final String mConferenceBook = "/m/conference/book";
    public static final String mConferenceList = "/m/conference/list";
    public static final String mConferenceSearch = "/m/conference/search";
    public static final String mConferenceMembers = "/m/conference/members";
    public static final String mConSearchResult = "/m/conference/search/result";
    /**
     * Child of the mConferenceJoin path; Navigator.toInputPsd opens this one and toJoinConference
     * opens the parent.
     */
    public static final String mJoinCheckPsd = "/m/conference/join/inputPsd";
    public static final String mConferenceJoin = "/m/conference/join";
    public static final String mConMemberChangeName = "/m/conference/members/changeName";
    public static final String mConMainDetail = "/m/conference/main/detail";
    public static final String mScreenShare = "/m/conference/screen/share";

    //Lib Debug
    public static final String libDebug = "/lib/debug";
    /**
     * Both debug routes share the lib group.
     */
    public static final String libDebugCheck = "/lib/debug/check";
    //MFile reference
    public static final String fileMain = "/file/main";

    // conference-test
    public static final String conferenceLogin = "/conference/login";
    /**
     * The login and test routes here come in pairs under the conference and m groups, except
     * mConferenceTest1, which exists only under m.
     */
    public static final String mConferenceLogin = "/m/conference/login";
    public static final String conferenceTest = "/conference/test";
    public static final String mConferenceTest = "/m/conference/test";
    public static final String mConferenceTest1 = "/m/conference/test1";

}
