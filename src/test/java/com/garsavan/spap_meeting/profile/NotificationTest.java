/*
 * Two meetings booked by another account each invite the user, which gives two notices. The rows
 * are checked for order by their text. The first row must open the meeting detail with the
 * matching number in its extra. Clearing through the confirm dialog must empty both the list and
 * the backend's notice count.
 */
package com.garsavan.spap_meeting.profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.garsavan.spap_meeting.ui.notification.ServiceNotificationActivity;
import com.midetro.module_conference.ui.list.detail.MConDetailActivity;

import localserver.Accounts;
import localserver.Meetings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;

/**
 * The notices the server holds are listed (newest first), opening one goes to that meeting's
 * detail, and clearing empties the list on the server too.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void noticesListedOpenedAndCleared() {
        Accounts.User user = Flow.account("13800000106", "abc123", "Zhang");
        Accounts.User master = Flow.account("13800000107", "abc123", "Wang");
        Meetings meetings = Flow.backend().conferences;
        long hour = 3600000L;
        long now = Flow.backend().now();
        // The weekly meeting starts in one hour and the review in three. The review is also booked
        // second, so with newest first it is row 0 and weekly is row 1.
        Meetings.Conference weekly = meetings.book(master.uid, "周会", "", now + hour, now + 2 * hour);
        meetings.invite(weekly, master.uid, user.mobile);
        Meetings.Conference review = meetings.book(master.uid, "评审会", "", now + 3 * hour, now + 4 * hour);
        meetings.invite(review, master.uid, user.mobile);
        MainActivity home = Flow.loginBySms(Flow.home(), "13800000106", MainActivity.class);
        Flow.click(home, R.id.message_tv);
        ServiceNotificationActivity notices = Flow.next(ServiceNotificationActivity.class);

        RecyclerView list = notices.findViewById(R.id.recycler_view);
        Flow.await(() -> list.getChildCount() == 2);
        assertEquals("会议主题：评审会", Flow.text(list.getChildAt(0), R.id.subject_tv));
        // The second row is identified by meeting number rather than by subject.
        assertEquals("会议号：" + weekly.conNo, Flow.text(list.getChildAt(1), R.id.number_tv));

        list.getChildAt(0).performClick();
        // The started intent is captured, not run, so only its target class and extra are checked.
        Intent detail = Flow.started();
        assertEquals(MConDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The "conNoServer" extra must carry the number of the clicked meeting.
        assertEquals(review.conNo, detail.getStringExtra("conNoServer"));

        // right_tv brings up a confirm dialog, and clickText presses its confirm text.
        Flow.click(notices, R.id.right_tv);
        Flow.clickText("确定");
        // The empty view turning visible shows the clear finished on screen. The backend count is
        // checked after that.
        Flow.await(() -> notices.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE);
        assertEquals(0, Flow.backend().notices.count(user.uid));
    }
}
