/*
 * Defines int event codes from 10001 to 10022 as compile-time constants, so their values are
 * copied into callers at compile time and changing one means recompiling them; every code must
 * stay unique.
 */
package com.garsavan.meeting.lib_common;

public class MsgFlag {

    public static final int engineLoginSuccess = 10001;
    public static final int engineUserLogout = 10002;

    public static final int conferenceCreated = 10003;
    public static final int iQuitConference = 10004;
    public static final int conferenceCreatedFailed = 10005;
    public static final int forceQuitConference = 10006;

    public static final int refreshConferenceBtnState = 10007;
    public static final int scanSuccess = 10008;
    public static final int beKickOut = 10009;
    public static final int conferenceUpdated = 10010;
    public static final int conferenceKickMember = 10011;
    public static final int conferenceDestroy = 10012;
    public static final int conferenceManagerChanged = 10013;
    public static final int conferenceCountDown5MIN = 10014;
    public static final int mConferenceCancel = 10015;   //会议被取消
    /**
     * Numbering skips 10016 to 10018 here; a new code can take one of those or follow 10022, but
     * must not reuse a listed value.
     */
    public static final int mConCloseJoinPage = 10019;
    public static final int mRefreshConList = 10020;
    public static final int mFinishConferencePage = 10021;
    public static final int mShowDialog = 10022;



}
