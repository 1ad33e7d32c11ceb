/*
 * Checks meeting search from the my-meetings list against the local backend. Four meetings contain
 * the search word (three upcoming, one running), and one does not. The search screen must group
 * hits under state headers and offer a more link on the first section. The more link opens a
 * single-state screen that lists all hits for that state. That screen must drop results of a
 * superseded query. With the backend stopped, its load must fail with a toast and a stopped
 * refresh header.
 */
package com.midetro.module_conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.midetro.module_conference.ui.list.MConListActivity;
import com.midetro.module_conference.ui.list.search.MSearchActivity;
import com.midetro.module_conference.ui.list.search.result.MSearchResultFragment;
import com.midetro.module_conference.ui.list.search.result.SingleStateResultActivity;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import localserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Flow;
import testsupport.Screens;

/**
 * My meetings → search: the hits by section (two rows each, "more" when there are more), then
 * all hits of one state on their own screen, which follow the word as it is typed.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchConferencesTest {

    private static final int RESULTS = com.midetro.module_conference.R.id.re_result;

    @Test
    public void searchShowsSectionsAndMoreOpensOneState() throws InterruptedException {
        Accounts.User user = Flow.account("13900000031", "abc123", "Sun");
        long now = Flow.backend().now();
        // Books three half-hour meetings at one, two and three hours from now. For example, i = 2
        // gives a start of now + 7,200,000 ms and an end of now + 9,000,000 ms.
        for (int i = 1; i <= 3; i++) {
            Flow.backend().conferences.book(user.uid, "评审" + i, "", now + i * 3600_000L, now + i * 3600_000L + 1800_000L);
        }
        // It started ten minutes ago and runs for another hour, so it counts as in progress.
        Flow.backend().conferences.book(user.uid, "评审进行中", "", now - 600_000L, now + 3600_000L);
        // Its topic lacks the search word, so it should appear in no result.
        Flow.backend().conferences.book(user.uid, "周会", "", now + 9 * 3600_000L, now + 10 * 3600_000L);
        MainActivity home = Flow.loginBySms(Flow.home(), "13900000031", MainActivity.class);
        MConListActivity list = Flow.open(home, R.id.my_conference, MConListActivity.class);
        list.toolbar.getMenu().performIdentifierAction(com.midetro.module_conference.R.id.search, 0);
        MSearchActivity search = Flow.next(MSearchActivity.class);

        Flow.type(search, com.midetro.module_conference.R.id.et_content, "评审");
        RecyclerView results = search.findViewById(RESULTS);
        // Five rows are expected: a header and two of the three upcoming hits, then a header and
        // the running hit. The third upcoming hit is reachable only through more.
        Flow.await(() -> Screens.rows(results).size() == 5);
        List<List<String>> rows = Screens.rows(results);
        assertEquals("未开始", rows.get(0).get(0));
        assertTrue(rows.get(1).contains("评审1"));
        assertTrue(rows.get(2).contains("评审2"));
        assertEquals("进行中", rows.get(3).get(0));
        assertTrue(rows.get(4).contains("评审进行中"));

        // The more link is taken from the first child, the not-started header row.
        View more = results.getChildAt(0).findViewById(com.midetro.module_conference.R.id.tv_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        SingleStateResultActivity single = Flow.next(SingleStateResultActivity.class);
        assertEquals("未开始", Screens.text(single, com.midetro.module_conference.R.id.tv_status));
        MSearchResultFragment fragment = (MSearchResultFragment) single.getSupportFragmentManager().getFragments().get(0);
        // The single-state screen lists every upcoming hit, so the first three rows are checked in
        // start order.
        Flow.await(() -> Screens.rows(fragment.recyclerView).size() >= 3);
        for (int i = 0; i < 3; i++) {
            assertTrue(Screens.rows(fragment.recyclerView).get(i).contains("评审" + (i + 1)));
        }

        // Typing on: the hits for the word typed before arrive too late and are not added.
        Flow.type(single, com.midetro.module_conference.R.id.et_content, "评审1");
        Flow.type(single, com.midetro.module_conference.R.id.et_content, "评审2");
        Flow.await(() -> Screens.rows(fragment.recyclerView).stream().anyMatch(row -> row.contains("评审2")));
        // A real sleep gives any late response to the earlier query time to arrive before the main
        // looper is drained and the list is checked again.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Screens.rows(fragment.recyclerView).stream().anyMatch(row -> row.contains("评审1")));

        // With the server gone, the list's refresh fails and its indicator stops.
        Flow.backend().stop();
        // Reopens a single-state screen, whose first load now fails because the server is stopped.
        more.performClick();
        MSearchResultFragment failed = (MSearchResultFragment) Flow.next(SingleStateResultActivity.class)
                .getSupportFragmentManager().getFragments().get(0);
        Flow.await(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Flow.visibleTexts(failed.refresh).contains(ClassicsHeader.REFRESH_HEADER_REFRESHING));
    }
}
