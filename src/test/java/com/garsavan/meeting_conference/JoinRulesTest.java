/*
 * Walks the join screen through its checks. First an accented nickname typed key by key is kept,
 * and a scanned share link overwrites a number typed by hand. An empty number is then reported
 * before an empty nickname, and an unknown number fails its look-up. A password field appears for
 * a locked meeting. The backend's refusals for a wrong password, a full meeting and a removed
 * member each show their message.
 */
package com.garsavan.meeting_conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.garsavan.meeting.lib_common.MsgEvent;
import com.garsavan.meeting.lib_common.MsgFlag;
import com.garsavan.meeting.lib_common.app.CurrentUser;
import com.garsavan.meeting.module_service.ModuleServiceFactory;
import com.garsavan.meeting_conference.ui.conference.ConferenceActivity;
import com.garsavan.meeting_conference.ui.join.JoinActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.Meetings;
import testsupport.EngineFlow;
import testsupport.Flow;

/** The join screen's rules: the empty field it names, a number it doesn't know, the joins the backend refuses. */
@RunWith(RobolectricTestRunner.class)
public class JoinRulesTest {

    @BeforeClass
    public static void serverBeforeTheAppStarts() {
        Flow.backend();
    }

    /**
     * A nickname with an accented letter is kept; a scanned QR code's number replaces a number begun
     * by hand. The first empty field is named (the number, the nickname, a meeting's password); then an
     * unknown number (the look-up fails), a wrong password (20202), a full meeting (20215) and a
     * member the host removed joining again (20227).
     */
    @Test
    public void emptyFieldsAndRefusedJoinsShowTheirMessages() {
        // Two other accounts each make a meeting: one locked with a password, one open.
        Activity tests = EngineFlow.login("13900000031");
        Meetings.Conference locked = EngineFlow.meetingOf("13900000041", "评审", "1234");
        Meetings.Conference open = EngineFlow.meetingOf("13900000042", "评审", "");
        ModuleServiceFactory.getInstance().getConferenceComponentService().toConferenceJoin(tests);
        JoinActivity scan = Flow.next(JoinActivity.class);
        // The field is emptied first, so the check sees exactly the characters typed.
        Flow.type(scan, R.id.join_name, "");
        Flow.typeKeys(scan, R.id.join_name, "Zoé");
        assertEquals("Zoé", Flow.text(scan, R.id.join_name));
        Flow.type(scan, R.id.et_conference_code, "12");
        // The scan result is posted on the event bus as a share link ending in the meeting number.
        // The screen takes the number from it and replaces the "12" typed before.
        EventBus.getDefault().post(new MsgEvent(MsgFlag.scanSuccess, Flow.backend().url() + "/c20/share/" + open.conNo));
        Flow.await(() -> open.conNo.equals(Flow.text(scan, R.id.et_conference_code)));
        // This screen is closed so the checks below start on a fresh join screen.
        scan.finish();

        ModuleServiceFactory.getInstance().getConferenceComponentService().toConferenceJoin(tests);
        JoinActivity join = Flow.next(JoinActivity.class);
        // With both fields empty, the number is named first.
        Flow.click(join, R.id.submit_tv);
        assertEquals("请输入会议号码", ShadowToast.getTextOfLatestToast());
        Flow.type(join, R.id.et_conference_code, "1234567");
        Flow.type(join, R.id.join_name, "");
        Flow.click(join, R.id.submit_tv);
        assertEquals("请输入参会昵称", ShadowToast.getTextOfLatestToast());
        Flow.type(join, R.id.join_name, "Ann");
        Flow.click(join, R.id.submit_tv);
        // This message depends on the look-up's answer, so it is awaited.
        Flow.await(() -> "请输入正确的会议号".equals(ShadowToast.getTextOfLatestToast()));

        Flow.type(join, R.id.et_conference_code, locked.conNo);
        // Typing the locked meeting's number makes the screen look it up and then show the
        // password field.
        Flow.await(() -> join.findViewById(R.id.conference_pwd_et).getVisibility() == View.VISIBLE);
        Flow.click(join, R.id.submit_tv);
        assertEquals("请输入会议密码", ShadowToast.getTextOfLatestToast());
        Flow.type(join, R.id.conference_pwd_et, "9999");
        Flow.click(join, R.id.submit_tv);
        // A wrong password still opens the meeting screen; the refusal then shows its toast and
        // finishes that screen.
        ConferenceActivity meeting = Flow.next(ConferenceActivity.class);
        Flow.await(() -> "会议号或密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(meeting.isFinishing());

        String hostToken = EngineFlow.joinAs("13900000042", "Bob", open.conNo);
        // With the host already joined, a capacity of 1 makes the next join hit the full-meeting
        // refusal.
        Flow.backend().conferences.capacity = 1;
        ConferenceActivity full = EngineFlow.joinByNumber(tests, open.conNo, "Ann");
        Flow.await(() -> "会议人数已经到最大值，请联系会议发起人".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(full.isFinishing());

        // Capacity is raised again so that only the removal can refuse the last join.
        Flow.backend().conferences.capacity = 100;
        EngineFlow.enter(tests, open.conNo);
        Flow.clickText("退出");
        // After the user has left, the host removes them using the token returned by joinAs.
        EngineFlow.post("/c20/conference/member/remove", "token", hostToken, "conNo", open.conNo,
                "uid", CurrentUser.INSTANCE.getUserId(), "tag", "");
        EngineFlow.joinByNumber(tests, open.conNo, "Ann");
        Flow.await(() -> EngineFlow.dialogText().contains("您已被管理员移出会议，不能再次加入"));
    }
}
