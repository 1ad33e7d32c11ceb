package com.garsavan.meeting_conference;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.garsavan.meeting.module_service.ModuleServiceFactory;
import com.garsavan.meeting_conference.ui.join.JoinActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.Meetings;
import testsupport.EngineFlow;
import testsupport.Flow;

/** The join screen names the first empty field: the number, the nickname, then a meeting's password. */
@RunWith(RobolectricTestRunner.class)
public class EmptyFieldTest {

    @BeforeClass
    public static void serverBeforeTheAppStarts() {
        Flow.backend();
    }

    @Test
    public void joinScreenNamesTheEmptyField() {
        android.app.Activity tests = EngineFlow.login("13900000051");
        Meetings.Conference c = EngineFlow.meetingOf("13900000052", "评审", "1234");
        ModuleServiceFactory.getInstance().getConferenceComponentService().toConferenceJoin(tests);
        JoinActivity join = Flow.next(JoinActivity.class);

        Flow.click(join, R.id.submit_tv);
        assertEquals("请输入会议号码", ShadowToast.getTextOfLatestToast());
        Flow.type(join, R.id.et_conference_code, c.conNo);
        Flow.await(() -> join.findViewById(R.id.conference_pwd_et).getVisibility() == View.VISIBLE);
        Flow.type(join, R.id.join_name, "");
        Flow.click(join, R.id.submit_tv);
        assertEquals("请输入参会昵称", ShadowToast.getTextOfLatestToast());
        Flow.type(join, R.id.join_name, "Ann");
        Flow.click(join, R.id.submit_tv);
        assertEquals("请输入会议密码", ShadowToast.getTextOfLatestToast());
    }
}
