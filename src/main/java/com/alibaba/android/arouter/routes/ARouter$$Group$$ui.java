/*
 * Fills the given path map with the 33 activity routes of group "ui". Each put pairs a path key
 * with the activity class, a lower-cased copy of the path, the group name "ui", an optional map
 * from extra names to integer type codes, and the constants -1 and Integer.MIN_VALUE, which every
 * entry here shares. The app root maps "ui" to this class, so these entries are built only when
 * its loadInto runs. Because Map.put replaces an existing value, a key repeated in any group
 * loaded into the same map keeps whichever entry was loaded last.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garsavan.spap_meeting.ui.WebActivity;
import com.garsavan.spap_meeting.ui.WelcomeActivity;
import com.garsavan.spap_meeting.ui.call.CallActivity;
import com.garsavan.spap_meeting.ui.contact.add.AddContactActivity;
import com.garsavan.spap_meeting.ui.contact.contacts.ContactListActivity;
import com.garsavan.spap_meeting.ui.contact.detail.ContactDetailActivity;
import com.garsavan.spap_meeting.ui.contact.search.SearchContactActivity;
import com.garsavan.spap_meeting.ui.imagepager.ImagePagerActivity;
import com.garsavan.spap_meeting.ui.invite.InviteActivity;
import com.garsavan.spap_meeting.ui.login.bind.AccountBindActivity;
import com.garsavan.spap_meeting.ui.login.captcha.LoginByCaptchaActivity;
import com.garsavan.spap_meeting.ui.login.forget.ForgetPasswordActivity;
import com.garsavan.spap_meeting.ui.login.nickname.SetNickNameActivity;
import com.garsavan.spap_meeting.ui.login.pwd.LoginByPwdActivity;
import com.garsavan.spap_meeting.ui.login.pwd.SetPasswordActivity;
import com.garsavan.spap_meeting.ui.mine.MineActivity;
import com.garsavan.spap_meeting.ui.mine.company.CompanyActivity;
import com.garsavan.spap_meeting.ui.mine.feedback.FeedbackActivity;
import com.garsavan.spap_meeting.ui.mine.head.MineHeadActivity;
import com.garsavan.spap_meeting.ui.mine.nickname.UpdateNickNameActivity;
import com.garsavan.spap_meeting.ui.mine.personal.PersonalActivity;
import com.garsavan.spap_meeting.ui.notification.ServiceNotificationActivity;
import com.garsavan.spap_meeting.ui.qrcode.MeetingQRCodeActivity;
import com.garsavan.spap_meeting.ui.scan.activity.ActivityScannerCode;
import com.garsavan.spap_meeting.ui.setting.SettingActivity;
import com.garsavan.spap_meeting.ui.setting.about.AboutActivity;
import com.garsavan.spap_meeting.ui.setting.account.AccountSecurityActivity;
import com.garsavan.spap_meeting.ui.setting.authenticate.AuthenticateMobileCaptchaActivity;
import com.garsavan.spap_meeting.ui.setting.cancellation.CancellationActivity;
import com.garsavan.spap_meeting.ui.setting.cancellation.CancellationFailedActivity;
import com.garsavan.spap_meeting.ui.setting.cancellation.CancellationSuccessActivity;
import com.garsavan.spap_meeting.ui.setting.mobile.ChangeMobileSubmitActivity;
import com.garsavan.spap_meeting.ui.setting.password.ChangePasswordActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$ui implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys keep their capital letters while the third argument is lower-cased, so key
    // /ui/WebActivity is stored with path /ui/webactivity, and navigation must use the key as
    // written. Here title and url share the same code, 8.
    atlas.put("/ui/WebActivity", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/ui/webactivity", "ui", new HashMap<String, Integer>() {{put("title", 8); put("url", 8); }}, -1, -2147483648));
    // WelcomeActivity declares no extras, so null fills the parameter slot.
    atlas.put("/ui/WelcomeActivity", RouteMeta.build(RouteType.ACTIVITY, WelcomeActivity.class, "/ui/welcomeactivity", "ui", null, -1, -2147483648));
    atlas.put("/ui/call/CallActivity", RouteMeta.build(RouteType.ACTIVITY, CallActivity.class, "/ui/call/callactivity", "ui", null, -1, -2147483648));
    // Keys do not always follow the package of the class: this one sits directly under /ui/contact
    // although the activity lives in a search subpackage, so paths cannot be derived from package
    // names.
    atlas.put("/ui/contact/SearchContactActivity", RouteMeta.build(RouteType.ACTIVITY, SearchContactActivity.class, "/ui/contact/searchcontactactivity", "ui", null, -1, -2147483648));
    atlas.put("/ui/contact/add/AddContactActivity", RouteMeta.build(RouteType.ACTIVITY, AddContactActivity.class, "/ui/contact/add/addcontactactivity", "ui", null, -1, -2147483648));
    atlas.put("/ui/contact/contacts/ContactListActivity", RouteMeta.build(RouteType.ACTIVITY, ContactListActivity.class, "/ui/contact/contacts/contactlistactivity", "ui", null, -1, -2147483648));
    // Here cid uses code 4, and the same code marks cid on the nickname route below.
    atlas.put("/ui/contact/detail/ContactDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ContactDetailActivity.class, "/ui/contact/detail/contactdetailactivity", "ui", new HashMap<String, Integer>() {{put("cid", 4); }}, -1, -2147483648));
    // The two extras use different codes, 3 for position and 9 for pathList, so a caller must
    // supply each value in the form its own code denotes.
    atlas.put("/ui/imagepager/ImagePagerActivity", RouteMeta.build(RouteType.ACTIVITY, ImagePagerActivity.class, "/ui/imagepager/imagepageractivity", "ui", new HashMap<String, Integer>() {{put("position", 3); put("pathList", 9); }}, -1, -2147483648));
    atlas.put("/ui/login/LoginByCaptchaActivity", RouteMeta.build(RouteType.ACTIVITY, LoginByCaptchaActivity.class, "/ui/login/loginbycaptchaactivity", "ui", new HashMap<String, Integer>() {{put("code", 3); }}, -1, -2147483648));
    // The key names LoginBindActivity, but the class registered is AccountBindActivity; callers
    // must use the key string, not the class name.
    atlas.put("/ui/login/bind/LoginBindActivity", RouteMeta.build(RouteType.ACTIVITY, AccountBindActivity.class, "/ui/login/bind/loginbindactivity", "ui", null, -1, -2147483648));
    atlas.put("/ui/login/forget/ForgetPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetPasswordActivity.class, "/ui/login/forget/forgetpasswordactivity", "ui", null, -1, -2147483648));
    atlas.put("/ui/login/nickname/SetNickNameActivity", RouteMeta.build(RouteType.ACTIVITY, SetNickNameActivity.class, "/ui/login/nickname/setnicknameactivity", "ui", null, -1, -2147483648));
    atlas.put("/ui/login/pwd/LoginByPwdActivity", RouteMeta.build(RouteType.ACTIVITY, LoginByPwdActivity.class, "/ui/login/pwd/loginbypwdactivity", "ui", null, -1, -2147483648));
    atlas.put("/ui/login/pwd/SetPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, SetPasswordActivity.class, "/ui/login/pwd/setpasswordactivity", "ui", new HashMap<String, Integer>() {{put("mobile", 8); }}, -1, -2147483648));
    // All four extras, including the two list-named ones, are declared with code 8. Here type uses
    // 8, while the nickname and mobile-authentication routes declare type with 3.
    atlas.put("/ui/meeting/invite/InviteActivity", RouteMeta.build(RouteType.ACTIVITY, InviteActivity.class, "/ui/meeting/invite/inviteactivity", "ui", new HashMap<String, Integer>() {{put("mobileList", 8); put("conNo", 8); put("uidList", 8); put("type", 8); }}, -1, -2147483648));
    atlas.put("/ui/mine/MineActivity", RouteMeta.build(RouteType.ACTIVITY, MineActivity.class, "/ui/mine/mineactivity", "ui", null, -1, -2147483648));
    // PersonalActivity is keyed directly under /ui/mine, one level above its personal subpackage.
    atlas.put("/ui/mine/PersonalActivity", RouteMeta.build(RouteType.ACTIVITY, PersonalActivity.class, "/ui/mine/personalactivity", "ui", null, -1, -2147483648));
    atlas.put("/ui/mine/company/CompanyActivity", RouteMeta.build(RouteType.ACTIVITY, CompanyActivity.class, "/ui/mine/company/companyactivity", "ui", null, -1, -2147483648));
    atlas.put("/ui/mine/feedback/FeedbackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/ui/mine/feedback/feedbackactivity", "ui", null, -1, -2147483648));
    atlas.put("/ui/mine/head/MineHeadActivity", RouteMeta.build(RouteType.ACTIVITY, MineHeadActivity.class, "/ui/mine/head/mineheadactivity", "ui", null, -1, -2147483648));
    // The three extras carry three distinct codes: oldNickName 8, type 3 and cid 4. The parameter
    // map holds one code per name, so each name can appear only once per route.
    atlas.put("/ui/mine/nickname/UpdateNickNameActivity", RouteMeta.build(RouteType.ACTIVITY, UpdateNickNameActivity.class, "/ui/mine/nickname/updatenicknameactivity", "ui", new HashMap<String, Integer>() {{put("oldNickName", 8); put("type", 3); put("cid", 4); }}, -1, -2147483648));
    atlas.put("/ui/notification/ServiceNotificationActivity", RouteMeta.build(RouteType.ACTIVITY, ServiceNotificationActivity.class, "/ui/notification/servicenotificationactivity", "ui", null, -1, -2147483648));
    atlas.put("/ui/qrcode/MeetingQRCodeActivity", RouteMeta.build(RouteType.ACTIVITY, MeetingQRCodeActivity.class, "/ui/qrcode/meetingqrcodeactivity", "ui", new HashMap<String, Integer>() {{put("url", 8); }}, -1, -2147483648));
    // The extra name nextPageRout is declared exactly as spelled, so senders must use that
    // spelling.
    atlas.put("/ui/scan/activity/ActivityScannerCode", RouteMeta.build(RouteType.ACTIVITY, ActivityScannerCode.class, "/ui/scan/activity/activityscannercode", "ui", new HashMap<String, Integer>() {{put("nextPageRout", 8); }}, -1, -2147483648));
    atlas.put("/ui/setting/SettingActivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/ui/setting/settingactivity", "ui", null, -1, -2147483648));
    atlas.put("/ui/setting/about/AboutActivity", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/ui/setting/about/aboutactivity", "ui", null, -1, -2147483648));
    atlas.put("/ui/setting/account/AccountSecurityActivity", RouteMeta.build(RouteType.ACTIVITY, AccountSecurityActivity.class, "/ui/setting/account/accountsecurityactivity", "ui", null, -1, -2147483648));
    // The three cancellation routes share one subpackage and differ only in the final path
    // segment; none of them declares extras.
    atlas.put("/ui/setting/cancellation/CancellationActivity", RouteMeta.build(RouteType.ACTIVITY, CancellationActivity.class, "/ui/setting/cancellation/cancellationactivity", "ui", null, -1, -2147483648));
    atlas.put("/ui/setting/cancellation/CancellationFailedActivity", RouteMeta.build(RouteType.ACTIVITY, CancellationFailedActivity.class, "/ui/setting/cancellation/cancellationfailedactivity", "ui", null, -1, -2147483648));
    atlas.put("/ui/setting/cancellation/CancellationSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, CancellationSuccessActivity.class, "/ui/setting/cancellation/cancellationsuccessactivity", "ui", null, -1, -2147483648));
    // This key places the activity under /ui/setting/mobile although the class is in the
    // authenticate subpackage, and its only extra, type, has code 3.
    atlas.put("/ui/setting/mobile/AuthenticateMobileCaptchaActivity", RouteMeta.build(RouteType.ACTIVITY, AuthenticateMobileCaptchaActivity.class, "/ui/setting/mobile/authenticatemobilecaptchaactivity", "ui", new HashMap<String, Integer>() {{put("type", 3); }}, -1, -2147483648));
    atlas.put("/ui/setting/mobile/ChangeMobileSubmitActivity", RouteMeta.build(RouteType.ACTIVITY, ChangeMobileSubmitActivity.class, "/ui/setting/mobile/changemobilesubmitactivity", "ui", null, -1, -2147483648));
    // Entries are found by key, so the order of these puts does not matter unless a key repeats.
    atlas.put("/ui/setting/password/ChangePasswordActivity", RouteMeta.build(RouteType.ACTIVITY, ChangePasswordActivity.class, "/ui/setting/password/changepasswordactivity", "ui", null, -1, -2147483648));
  }
}
