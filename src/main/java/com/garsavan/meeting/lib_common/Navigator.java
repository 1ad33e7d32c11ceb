/*
 * Wraps ARouter page navigation: each static method builds a route from a PageRoute path, attaches
 * extras under fixed key names and calls navigation() without a Context. The key strings are the
 * whole contract with the receiving page, so renaming one here leaves that extra unset on the
 * other side. ARouter must already be initialized before any method runs. Several methods share
 * one route and differ only in which extras they set, so the target tells the cases apart by which
 * keys are present.
 */
package com.garsavan.meeting.lib_common;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garsavan.meeting.lib_common.log.LogUtil;

import java.util.ArrayList;

public class Navigator {
    /**
     * Log tag used only by toInviteMember; it is static but not final.
     */
    private static String TAG = "Navigator>>";

    /**
     * Opens a path with no extras; toMain and toLogin() both come through here, so the captcha
     * login page then gets no "code" extra.
     */
    public static void to(String path){
        ARouter.getInstance().build(path).navigation();
    }

    // ====================== login ======================
    // main activity
    public static void toMain(){
        to(PageRoute.appMain);
    }
    // login by captcha
    public static void toLogin(){
        to(PageRoute.LoginByCaptchaActivity);
    }
    /**
     * Same page as toLogin(), but the int goes under key "code", not "type" as in toAuthenticate.
     */
    public static void toLogin(int type){
        ARouter.getInstance().build(PageRoute.LoginByCaptchaActivity)
                .withInt("code",type)
                .navigation();
    }

    // ====================== common ======================
    // eg：ArrayList<String> pathList = new ArrayList<>();
    public static void toImagePager(ArrayList<String> pathList, int position){
        ARouter.getInstance().build(PageRoute.imagePagerActivity)
                .withStringArrayList("pathList",pathList)
                .withInt("position",position)
                .navigation();
    }

    public static void toScanCode(String nextPageRout){
        ARouter.getInstance().build(PageRoute.scannerActivity)
                .withString("nextPageRout",nextPageRout)
                .navigation();
    }

    // ====================== mine ======================
    // authenticate mobile
    public static void toAuthenticate(int type){
        ARouter.getInstance().build(PageRoute.authenticateMobileCaptchaActivity)
                .withInt("type",type)
                .navigation();
    }

    // ====================== conference ======================
    public static void toInviteMember(String conNo, String mobileList, String uidList){
        // Both lists are logged before navigating and travel as single strings, so the caller
        // chooses their format.
        LogUtil.iWithoutTime(TAG,mobileList);
        LogUtil.iWithoutTime(TAG,uidList);
        ARouter.getInstance().build(PageRoute.inviteActivity)
                .withString("mobileList",mobileList)
                .withString("uidList",uidList)
                .withString("conNo",conNo)
                .navigation();
    }

    /**
     * Shares inviteActivity with toInviteMember but sends an empty conNo and type "book" in place
     * of the mobile and uid lists, so the page can tell a booking flow by these extras.
     */
    public static void toBookInviteMember(String unselectedMembers){
        ARouter.getInstance().build(PageRoute.inviteActivity)
                .withString("unselectedMembers",unselectedMembers)
                .withString("conNo","")
                .withString("type", "book")
                .navigation();
    }

    public static void toConferenceMain(boolean isJoin, String joinConferenceId, String password,
                                        String nickname){
        //默认打开视频
        toConferenceMain(isJoin, true, joinConferenceId, password, nickname);
    }

    /**
     * Full form that the four-argument overload forwards to. Example: toConferenceMain(true,
     * "123", "", "guest") sends isJoin=true, videoEnable=true, joinConferenceId="123".
     */
    public static void toConferenceMain(boolean isJoin,
                                        boolean videoEnable,
                                        String joinConferenceId,
                                        String password,
                                        String nickname){
        ARouter.getInstance().build(PageRoute.conferenceMain)
                .withBoolean("isJoin", isJoin)
                .withBoolean("videoEnable", videoEnable)
                .withString("joinConferenceId", joinConferenceId)
                .withString("password", password)
                .withString("nickname", nickname)
                .navigation();
    }

    /**
     * toConferenceJoin and toConferenceJoinById open the same /conference/join page; each sets
     * just one of shareUrl or conferenceId.
     */
    public static void toConferenceJoin(String shareUrl){
        ARouter.getInstance().build(PageRoute.conferenceJoin)
                .withString("shareUrl", shareUrl)
                .navigation();
    }

    public static void toConferenceJoinById(String conferenceId){
        ARouter.getInstance().build(PageRoute.conferenceJoin)
                .withString("conferenceId", conferenceId)
                .navigation();
    }

    public static void toConListDetail(String conNoServer){
        ARouter.getInstance().build(PageRoute.mConferenceDetail)
                .withString("conNoServer", conNoServer)
                .navigation();
    }

    /**
     * The SDK-side and the server-side conference numbers are both sent, so the page receives two
     * identifiers for one conference.
     */
    public static void toMConMain(boolean isJoin,
                                  String sdkConNo,
                                  String sdkConPsd,
                                  String serverConNo,
                                  String joinName){
        // the conference password is not written to the log
        LogUtil.iWithoutTime("entryConf:", "isJoin:" + isJoin
                + "//sdkConNo:" + sdkConNo
                + "//serverConNo:" + serverConNo
                + "//joinName:" + joinName);
        ARouter.getInstance().build(PageRoute.mConferenceMain)
                .withBoolean("isJoin", isJoin)
                .withString("sdkConNo", sdkConNo)
                .withString("sdkConPsd", sdkConPsd)
                .withString("serverConNo", serverConNo)
                .withString("joinName", joinName)
                .navigation();
    }

    public static void toCreateCon(String joinName){
        // Creation reuses the conference screen's route with isJoin false and a single space, not
        // an empty string, for the SDK number, password and server number. For example,
        // toCreateCon("guest") sends isJoin=false, sdkConNo=" ", serverConNo=" ",
        // joinName="guest".
        toMConMain(false, " ", " ", " ", joinName);
    }

    public static void toShareConference(String url){
        ARouter.getInstance().build(PageRoute.qrCodeActivity)
                .withString("url", url)
                .navigation();
    }

    /**
     * Generic one-extra route for callers whose path and key have no dedicated method here.
     */
    public static void toPageWithString(String path, String key, String value){
        ARouter.getInstance().build(path)
                .withString(key, value)
                .navigation();
    }

    public static void toSearchSingleResult(String state, String searchKey){
        ARouter.getInstance().build(PageRoute.mConSearchResult)
                .withString("state", state)
                .withString("searchKey", searchKey)
                .navigation();
    }

    /**
     * Forwards the conference password as the conPsd extra, together with the server conference
     * number and join name.
     */
    public static void toInputPsd(String joinName, String conNoServer, String conPsd){
        ARouter.getInstance().build(PageRoute.mJoinCheckPsd)
                .withString("joinName", joinName)
                .withString("conNoServer", conNoServer)
                .withString("conPsd", conPsd)
                .navigation();
    }

    /*****contact***/

    public static void toContactDetail(long cid){
        // cid goes out as a long here, while toJoinConference sends its cid as a String; the key
        // is the same but the extra types differ.
        ARouter.getInstance().build(PageRoute.contactDetailActivity)
                .withLong("cid", cid)
                .navigation();
    }

    /*****mine*********/
    public static void toUpdateName(long cid, int type, String oldNickName){
        ARouter.getInstance().build(PageRoute.updateNickNameActivity)
                .withLong("cid", cid)
                .withInt("type", type)
                .withString("oldNickName", oldNickName)
                .navigation();
    }

    /**
     * Opens /m/conference/join, which is a different route from the conferenceJoin used by
     * toConferenceJoin.
     */
    public static void toJoinConference(String cid){
        ARouter.getInstance().build(PageRoute.mConferenceJoin)
                .withString("cid", cid)
                .navigation();
    }

}
