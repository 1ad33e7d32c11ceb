/*
 * Seeds twelve notices for one user and opens the notice list. The first load must hold ten, and
 * scrolling to the end must append the other two. The top row must then be the notice with the
 * latest times.
 */
package com.garsavan.spap_meeting.profile;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.garsavan.spap_meeting.ui.notification.ServiceNotificationActivity;

import localserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;

/** Scrolling to the end of the notices loads the next page below the ones already listed. */
@RunWith(RobolectricTestRunner.class)
public class NoticePagingTest {

    @Test
    public void nextPageIsAddedBelowTheFirst() {
        Accounts.User user = Flow.account("13800000121", "abc123", "Han");
        // Notice i starts i hours from now and ends an hour later, so notice 12 has the latest
        // start and is expected at row 0.
        long hour = 3600000L;
        long now = Flow.backend().now();
        for (int i = 1; i <= 12; i++) {
            // Meeting numbers run from 90000001 for i = 1 to 90000012 for i = 12.
            Flow.backend().notices.add(user.uid, "会议邀请", "会议" + i, String.valueOf(90000000 + i), now + i * hour, now + (i + 1) * hour);
        }
        MainActivity home = Flow.loginBySms(Flow.home(), "13800000121", MainActivity.class);
        Flow.click(home, R.id.message_tv);
        ServiceNotificationActivity notices = Flow.next(ServiceNotificationActivity.class);

        RecyclerView list = notices.findViewById(R.id.recycler_view);
        // Ten items is the first page. Waiting for a child as well ensures the list is laid out
        // before it is scrolled.
        Flow.await(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // The large offset scrolls past the last row, which must trigger loading of the next page.
        list.scrollBy(0, 100000);
        // The wait ends on any change in the count, and the next line then requires exactly 12. A
        // different page result therefore fails instead of hanging.
        Flow.await(() -> list.getAdapter().getItemCount() != 10);
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        // Scrolls back and waits until the first visible child is adapter position 0 before
        // reading its subject.
        Flow.await(() -> list.getChildCount() > 0 && list.getChildAdapterPosition(list.getChildAt(0)) == 0);
        assertEquals("会议主题：会议12", Flow.text(list.getChildAt(0), R.id.subject_tv));
    }
}
