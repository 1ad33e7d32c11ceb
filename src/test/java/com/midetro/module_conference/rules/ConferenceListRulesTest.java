/*
 * Checks the my-meetings list against a backend seeded with eight bookings: not started, in
 * progress, finished and cancelled. Some are hosted by the user and some by another user who
 * invited them. One test walks the tabs, then deletes finished meetings as member and as host, and
 * makes one delete fail by first removing the meeting on the backend. It then searches, and
 * finally advances the backend's clock to refuse a late cancel. The steps share the list activity
 * and the row counts each stage leaves, so reordering them changes the expected counts.
 */
package com.midetro.module_conference.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garsavan.meeting.lib_common.R;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.midetro.module_conference.ui.list.MConListActivity;
import com.midetro.module_conference.ui.list.MListFragment;
import com.midetro.module_conference.ui.list.search.MSearchActivity;

import localserver.Accounts;
import localserver.Meetings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Flow;
import testsupport.Screens;

/**
 * The rules of my meetings: each state's tab with its action (cancel only for the host's own
 * meetings, enter, delete), a blank topic shown as such, the delete and cancel branches, and the
 * search's sections.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceListRulesTest {

    private static final long HOUR = 3600_000L;
    /**
     * The row's action view: its text follows the state (cancel, enter, delete), and clicking it
     * starts that action.
     */
    private static final int OPERATE = com.midetro.module_conference.R.id.tv_operate;

    @Test
    public void tabsDeleteCancelAndSearchRules() {
        Accounts.User user = Flow.account("13900000081", "abc123", "Lin");
        Accounts.User other = Flow.account("13900000082", "abc123", "He");
        Meetings meetings = Flow.backend().conferences;
        long now = Flow.backend().now();
        // Starts in two hours; the last stage moves the clock 2 hours and a minute forward, past
        // this start, to make its cancel too late.
        Meetings.Conference planned = meetings.book(user.uid, "立项会", "", now + 2 * HOUR, now + 3 * HOUR);
        // Another user's future meeting with the user invited: it shows in the not-started tab,
        // but without the cancel action.
        meetings.invite(meetings.book(other.uid, "外部会", "", now + 4 * HOUR, now + 5 * HOUR), other.uid, user.mobile);
        meetings.book(user.uid, "进行会", "", now - 600_000L, now + HOUR);
        // Empty topic, ended two hours ago, listed as 暂无主题; the user hosts it and invites the
        // other user, so deleting it also reaches that member.
        Meetings.Conference untitled = meetings.book(user.uid, "", "", now - 3 * HOUR, now - 2 * HOUR);
        meetings.invite(untitled, user.uid, other.mobile);
        Meetings.Conference theirs = meetings.book(other.uid, "他人旧会", "", now - 5 * HOUR, now - 4 * HOUR);
        meetings.invite(theirs, other.uid, user.mobile);
        meetings.book(user.uid, "复盘会", "", now - 7 * HOUR, now - 6 * HOUR);
        Meetings.Conference old = meetings.book(other.uid, "旧会", "", now - 9 * HOUR, now - 8 * HOUR);
        meetings.invite(old, other.uid, user.mobile);
        // Cancelled straight after booking, so the cancelled tab has a row without any UI step.
        meetings.cancel(meetings.book(user.uid, "取消会", "", now + 6 * HOUR, now + 7 * HOUR));
        MainActivity home = Flow.loginBySms(Flow.home(), "13900000081", MainActivity.class);
        MConListActivity list = Flow.open(home, com.garsavan.spap_meeting.R.id.my_conference, MConListActivity.class);
        ViewPager pages = list.findViewById(com.midetro.module_conference.R.id.viewPager);

        // each tab lists its state, with the action of that state (cancel only for the host)
        RecyclerView notStarted = Screens.tab(list, "1").recyclerView;
        // Counts are one more than the meetings in each tab: 2 not started give 3, 1 in progress
        // 2, 1 cancelled 2, and 4 finished 5.
        Flow.await(() -> Screens.rows(notStarted).size() == 3);
        // Visible texts are compared, so a hidden cancel view counts as absent for the invited
        // meeting.
        assertTrue(Flow.visibleTexts(Screens.row(notStarted, "立项会")).contains("取消会议"));
        assertFalse(Flow.visibleTexts(Screens.row(notStarted, "外部会")).contains("取消会议"));
        RecyclerView inProgress = Screens.tab(list, "2").recyclerView;
        Flow.await(() -> Screens.rows(inProgress).size() == 2);
        assertTrue(Flow.visibleTexts(Screens.row(inProgress, "进行会")).contains("进入会议"));
        pages.setCurrentItem(3, false);
        RecyclerView cancelled = Screens.tab(list, "4").recyclerView;
        Flow.await(() -> Screens.rows(cancelled).size() == 2);
        assertTrue(Flow.visibleTexts(Screens.row(cancelled, "取消会")).contains("删除会议"));
        pages.setCurrentItem(2, false);
        RecyclerView finished = Screens.tab(list, "3").recyclerView;
        Flow.await(() -> Screens.rows(finished).size() == 5);
        assertTrue(Flow.visibleTexts(Screens.row(finished, "暂无主题")).contains("删除会议"));

        // a member's delete, declined then confirmed: gone from the member's list only
        Screens.row(finished, "他人旧会").findViewById(OPERATE).performClick();
        Screens.press(R.id.lc_alert_negative);
        assertTrue(meetings.of(user.uid).contains(theirs));
        Screens.row(finished, "他人旧会").findViewById(OPERATE).performClick();
        Screens.confirm();
        // Confirmed, the rows drop from 5 to 4 and the meeting leaves the user's list while its
        // host still has it.
        Flow.await(() -> Screens.rows(finished).size() == 4);
        assertFalse(meetings.of(user.uid).contains(theirs));
        assertTrue(meetings.of(other.uid).contains(theirs));
        // the master's delete: gone for its members too
        Screens.row(finished, "暂无主题").findViewById(OPERATE).performClick();
        Screens.confirm();
        Flow.await(() -> Screens.rows(finished).size() == 3);
        assertFalse(meetings.of(other.uid).contains(untitled));
        // a meeting its master deleted meanwhile: the delete fails and the row stays
        meetings.delete(old);
        Screens.row(finished, "旧会").findViewById(OPERATE).performClick();
        Screens.confirm();
        Flow.await(() -> "删除失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, Screens.rows(finished).size());

        // search: a section for each state with hits, in the tabs' order; nothing found says so
        list.toolbar.getMenu().performIdentifierAction(com.midetro.module_conference.R.id.search, 0);
        MSearchActivity search = Flow.next(MSearchActivity.class);
        RecyclerView results = search.findViewById(com.midetro.module_conference.R.id.re_result);
        Flow.type(search, com.midetro.module_conference.R.id.et_content, "会");
        // Nine rows for 会: a title row per state with hits plus five meetings left after the
        // deletes. 未开始 is at 0 with two meetings, 进行中 at 3 with one, 已结束 at 5 with 复盘会 at 6, and
        // 已取消 at 7 with its one meeting at 8.
        Flow.await(() -> Screens.rows(results).size() == 9);
        List<List<String>> rows = Screens.rows(results);
        assertEquals("未开始", rows.get(0).get(0));
        // The first section title's more view is GONE here.
        assertEquals(View.GONE, results.getChildAt(0).findViewById(com.midetro.module_conference.R.id.tv_more).getVisibility());
        assertEquals("进行中", rows.get(3).get(0));
        assertEquals("已结束", rows.get(5).get(0));
        assertTrue(rows.get(6).contains("复盘会"));
        assertEquals("已取消", rows.get(7).get(0));
        // A query with no hit empties the results and makes the none view visible.
        Flow.type(search, com.midetro.module_conference.R.id.et_content, "年会");
        Flow.await(() -> search.findViewById(com.midetro.module_conference.R.id.tv_none).getVisibility() == View.VISIBLE);
        assertTrue(Screens.rows(results).isEmpty());

        // the host's cancel of a meeting that started meanwhile is refused
        pages.setCurrentItem(0, false);
        // Two hours and a minute forward puts the clock past 立项会's start, so the confirmed cancel
        // is refused with a toast and the backend state stays 2.
        Flow.backend().advanceClock(2 * HOUR + 60_000L);
        Screens.row(notStarted, "立项会").findViewById(OPERATE).performClick();
        Screens.confirm();
        Flow.await(() -> "会议已开始或已结束，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, meetings.state(planned));
    }
}
