package com.garsavan.spap_meeting.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.garsavan.spap_meeting.ui.notification.ServiceNotificationActivity;

import localserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Flow;

/** Listing resets the unread count; a notice whose meeting was deleted meanwhile opens nothing and says so. */
@RunWith(RobolectricTestRunner.class)
public class NoticeRulesTest {

    @Test
    public void deletedMeetingIsNotOpened() {
        Accounts.User user = Flow.account("13800000111", "abc123", "Chu");
        Flow.backend().notices.add(user.uid, "会议邀请", "例会", "100200500", 1700000000000L, 1700003600000L);
        MainActivity home = Flow.loginBySms(Flow.home(), "13800000111", MainActivity.class);
        Flow.click(home, R.id.message_tv);
        ServiceNotificationActivity notices = Flow.next(ServiceNotificationActivity.class);
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        Flow.await(() -> list.getChildCount() == 1);
        assertEquals(0, UserSP.getInstance().getNoticeCount());

        Flow.backend().notices.meetingDeleted("100200500");
        list.getChildAt(0).performClick();
        Flow.await(() -> "该会议已被删除".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
