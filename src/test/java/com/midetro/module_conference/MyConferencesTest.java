/*
 * Drives the my-meetings list against the local backend. Three meetings are booked straight into
 * the backend relative to its clock, and the user logs in by SMS and opens the list. The
 * not-started tab is checked for start order, and one meeting is cancelled from its row. The
 * finished tab must show a meeting whose times have passed. A refresh with the backend stopped
 * must end with an error toast and no refreshing header.
 */
package com.midetro.module_conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.view.ViewPager;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.midetro.module_conference.ui.list.MConListActivity;
import com.midetro.module_conference.ui.list.MListFragment;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import localserver.Accounts;
import localserver.Meetings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import testsupport.Flow;
import testsupport.Screens;

/**
 * Home → my meetings: the not-started tab lists the user's meetings, next first; one is cancelled
 * from its row. The finished tab shows a meeting that was never held at its booked times.
 * Without the server, a refresh ends with its indicator stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class MyConferencesTest {

    @Test
    public void listsMeetingsAndCancelsOne() {
        Accounts.User user = Flow.account("13900000021", "abc123", "Qian");
        long now = Flow.backend().now();
        // Times are offsets in milliseconds from the backend clock, where 3600_000L is one hour.
        // This meeting is booked first but starts later, so the expected order follows start time,
        // not insertion.
        Meetings.Conference later = Flow.backend().conferences.book(user.uid, "周报会", "", now + 4 * 3600_000L, now + 5 * 3600_000L);
        Meetings.Conference sooner = Flow.backend().conferences.book(user.uid, "立项会", "", now + 2 * 3600_000L, now + 3 * 3600_000L);
        // It starts three hours ago and ends two hours ago, which puts it in the finished tab.
        Meetings.Conference missed = Flow.backend().conferences.book(user.uid, "复盘会", "", now - 3 * 3600_000L, now - 2 * 3600_000L);
        MainActivity home = Flow.loginBySms(Flow.home(), "13900000021", MainActivity.class);
        MConListActivity list = Flow.open(home, R.id.my_conference, MConListActivity.class);

        MListFragment notStarted = Screens.tab(list, "1");
        Flow.await(() -> Screens.rows(notStarted.recyclerView).size() == 3);
        assertEquals("立项会", Screens.rows(notStarted.recyclerView).get(0).get(0));
        assertEquals("周报会", Screens.rows(notStarted.recyclerView).get(1).get(0));

        // Cancelling takes the row's operate control and then a confirm dialog. The wait polls
        // until the backend reports state 4 for that meeting, while the other meeting must still
        // read 1.
        Screens.row(notStarted.recyclerView, "立项会").findViewById(com.midetro.module_conference.R.id.tv_operate).performClick();
        Screens.confirm();
        Flow.await(() -> Flow.backend().conferences.state(sooner) == 4);
        Flow.await(() -> Screens.rows(notStarted.recyclerView).size() == 2);
        assertEquals(Arrays.asList("周报会"), Screens.rows(notStarted.recyclerView).get(0).subList(0, 1));
        assertEquals(1, Flow.backend().conferences.state(later));

        ((ViewPager) list.findViewById(com.midetro.module_conference.R.id.viewPager)).setCurrentItem(2, false);
        // Page index 2 of the pager is made current before the tab's fragment is fetched with the
        // key "3".
        MListFragment finished = Screens.tab(list, "3");
        Flow.await(() -> Screens.rows(finished.recyclerView).size() == 2);
        // The row shows the date with two spaces before the weekday and the times as "start -
        // end". Both formatters use the default locale and time zone.
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd  EEEE");
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        assertEquals(Arrays.asList("复盘会", "Qian", day.format(missed.beginTime),
                time.format(missed.beginTime) + " - " + time.format(missed.endTime)),
                Screens.rows(finished.recyclerView).get(0).subList(0, 4));

        // With the server gone, the tab's refresh fails and its indicator stops.
        Flow.backend().stop();
        finished.refresh.autoRefresh();
        Flow.await(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // REFRESH_HEADER_REFRESHING is the header's in-progress text. Its absence shows that the
        // indicator came to rest after the failed load.
        assertFalse(Flow.visibleTexts(finished.refresh).contains(ClassicsHeader.REFRESH_HEADER_REFRESHING));
    }
}
