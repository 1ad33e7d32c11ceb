/*
 * Drives one user through the meeting detail screen against the local backend. Two meetings are
 * booked: one the user hosts, and one another user hosts and invites them to. The user then logs
 * in by SMS and opens their meetings list. The single test reuses the list activity and its pager
 * across three stages, so each stage depends on the state the one before left. The cancel moves
 * the planned meeting into the cancelled tab, which the delete stage then expects, and the join
 * stage changes the network type and the backend's capacity before each attempt.
 */
package com.midetro.module_conference.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.midetro.module_conference.ui.list.MConListActivity;
import com.midetro.module_conference.ui.list.detail.MConDetailActivity;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;

import localserver.Accounts;
import localserver.Meetings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import testsupport.Flow;
import testsupport.Screens;

/**
 * The detail's branches: the host cancels a meeting that has not started, a cancelled meeting is
 * deleted from its menu; a member of someone else's meeting has no cancel or end, and joins it
 * (asked first off Wi-Fi), unless the meeting is full.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceDetailRulesTest {

    /**
     * One hour in milliseconds, used to place each booking's start and end around the backend's
     * clock rather than the device's.
     */
    private static final long HOUR = 3600_000L;

    @Test
    public void cancelDeleteAndJoinFromTheDetail() {
        Accounts.User user = Flow.account("13900000101", "abc123", "Ma");
        Accounts.User other = Flow.account("13900000102", "abc123", "Niu");
        Meetings meetings = Flow.backend().conferences;
        long now = Flow.backend().now();
        // Starts an hour from now with an empty password and is hosted by the logged-in user, so
        // it lands in the not-started tab with the cancel action.
        Meetings.Conference planned = meetings.book(user.uid, "周例会", "", now + HOUR, now + 2 * HOUR);
        // Started ten minutes ago (600_000 ms) and runs another hour, hosted by the other user;
        // its password 112233 is checked in the meeting intent at the end.
        Meetings.Conference running = meetings.book(other.uid, "客户会", "112233", now - 600_000L, now + HOUR);
        // Inviting the user's mobile puts someone else's meeting in their list, which is what
        // makes the member branch reachable from their detail.
        meetings.invite(running, other.uid, user.mobile);
        MainActivity home = Flow.loginBySms(Flow.home(), "13900000101", MainActivity.class);
        MConListActivity list = Flow.open(home, R.id.my_conference, MConListActivity.class);
        ViewPager pages = list.findViewById(com.midetro.module_conference.R.id.viewPager);

        // the host cancels the meeting that has not started
        RecyclerView notStarted = Screens.tab(list, "1").recyclerView;
        // Each tab's expected count is one more than the meetings booked for it; here one
        // not-started meeting gives 2.
        Flow.await(() -> Screens.rows(notStarted).size() == 2);
        Screens.row(notStarted, "周例会").performClick();
        MConDetailActivity detail = Flow.next(MConDetailActivity.class);
        // Waiting for the cancel label ties the click to a detail that has loaded this host's
        // meeting.
        Flow.await(() -> "取消会议".equals(Screens.text(detail, com.midetro.module_conference.R.id.tv_cancel)));
        Flow.click(detail, com.midetro.module_conference.R.id.tv_cancel);
        // Cancel asks for confirmation first; the state label reads 已取消 right after confirming,
        // while the backend's state is awaited separately until it reads 4.
        Screens.confirm();
        assertEquals("已取消", Screens.text(detail, com.midetro.module_conference.R.id.tv_state));
        Flow.await(() -> meetings.state(planned) == 4);

        // the cancelled meeting, deleted from its detail's menu
        pages.setCurrentItem(3, false);
        RecyclerView cancelled = Screens.tab(list, "4").recyclerView;
        Flow.await(() -> Screens.rows(cancelled).size() == 2);
        Screens.row(cancelled, "周例会").performClick();
        MConDetailActivity cancelledDetail = Flow.next(MConDetailActivity.class);
        // The more item is awaited because the detail's menu isn't there at once; performing it
        // shows a dialog whose delete entry is clicked directly.
        Flow.await(() -> cancelledDetail.toolbar.getMenu().findItem(com.midetro.module_conference.R.id.detail_more) != null);
        cancelledDetail.toolbar.getMenu().performIdentifierAction(com.midetro.module_conference.R.id.detail_more, 0);
        ShadowDialog.getLatestDialog().findViewById(com.midetro.module_conference.R.id.tv_del).performClick();
        Flow.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful delete both closes the detail and removes the meeting from the user's list
        // on the backend.
        assertTrue(cancelledDetail.isFinishing());
        assertFalse(meetings.of(user.uid).contains(planned));

        // someone else's meeting: no end for a member; a full meeting is refused, off Wi-Fi after asking
        pages.setCurrentItem(1, false);
        // Tab "2" is page index 1, where the running meeting is listed.
        RecyclerView inProgress = Screens.tab(list, "2").recyclerView;
        Flow.await(() -> Screens.rows(inProgress).size() == 2);
        Screens.row(inProgress, "客户会").performClick();
        MConDetailActivity joinable = Flow.next(MConDetailActivity.class);
        Flow.await(() -> "进行中".equals(Screens.text(joinable, com.midetro.module_conference.R.id.tv_state)));
        // As a member of another user's meeting, the cancel view is GONE, not just disabled.
        assertEquals(View.GONE, joinable.findViewById(com.midetro.module_conference.R.id.tv_cancel).getVisibility());
        // Mobile data makes the join ask before going on, and 继续 answers that prompt; capacity 0
        // then makes the backend refuse the join as full.
        network(ConnectivityManager.TYPE_MOBILE);
        meetings.capacity = 0;
        Flow.click(joinable, com.midetro.module_conference.R.id.tv_ok);
        Flow.clickText("继续");
        Flow.await(() -> "会议人数已满".equals(ShadowToast.getTextOfLatestToast()));

        // on Wi-Fi, with room: into the meeting with its number and password
        network(ConnectivityManager.TYPE_WIFI);
        meetings.capacity = 100;
        Flow.click(joinable, com.midetro.module_conference.R.id.tv_ok);
        // The started intent must carry the meeting's number, its password and the join flag for
        // the meeting activity.
        Intent meeting = Flow.started();
        assertEquals(MConferenceMainActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals(running.conNo, meeting.getStringExtra("serverConNo"));
        assertEquals("112233", meeting.getStringExtra("sdkConPsd"));
        assertTrue(meeting.getBooleanExtra("isJoin", false));
    }

    /**
     * Replaces the active network that ConnectivityManager reports, through Robolectric's shadow,
     * with one that is connected, of the given type, of subtype 0 and available.
     */
    private static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
