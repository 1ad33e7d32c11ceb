/*
 * Seeds a meeting straight on the backend, then checks how the app shows it and lets its host end
 * it. The meeting runs from ten minutes before now to an hour after, so it counts as in progress.
 * Its invitees are one registered account and one bare phone number. After logging in, the test
 * opens the list tab, clicks the meeting's row and reads the detail fields and member rows. It
 * then ends the meeting and checks both the label and the backend state.
 */
package com.midetro.module_conference;

import static org.junit.Assert.assertEquals;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.midetro.module_conference.ui.list.MConListActivity;
import com.midetro.module_conference.ui.list.MListFragment;
import com.midetro.module_conference.ui.list.detail.MConDetailActivity;

import localserver.Accounts;
import localserver.Meetings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import testsupport.Flow;
import testsupport.Screens;

/** My meetings → a meeting in progress → its detail (number, host, password, members); its host ends it. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceDetailTest {

    /**
     * Member list RecyclerView on the detail screen, read row by row through Screens.rows.
     */
    private static final int MEMBERS = com.midetro.module_conference.R.id.rc_members;

    @Test
    public void detailShowsTheMeetingAndItsHostEndsIt() {
        Accounts.User user = Flow.account("13900000041", "abc123", "Zhou");
        Flow.account("13900000042", "abc123", "Wu");
        long now = Flow.backend().now();
        // The meeting begins 600 000 ms (10 min) before now and ends 3 600 000 ms (60 min) after
        // it, so "now" falls inside it.
        Meetings.Conference c = Flow.backend().conferences.book(user.uid, "项目周会", "135790", now - 600_000L, now + 3600_000L);
        // The second number has no account, so its member row shows the number itself.
        Flow.backend().conferences.invite(c, user.uid, "13900000042", "13700000043");
        MainActivity home = Flow.loginBySms(Flow.home(), "13900000041", MainActivity.class);
        MConListActivity list = Flow.open(home, R.id.my_conference, MConListActivity.class);
        // Tab "2" is the list fragment this test reads; its rows load later, so wait for them
        // before clicking the meeting by topic.
        MListFragment inProgress = Screens.tab(list, "2");
        Flow.await(() -> Screens.rows(inProgress.recyclerView).size() == 2);
        Screens.row(inProgress.recyclerView, "项目周会").performClick();
        MConDetailActivity detail = Flow.next(MConDetailActivity.class);

        Flow.await(() -> "项目周会".equals(Screens.text(detail, com.midetro.module_conference.R.id.tv_topic)));
        assertEquals(c.conNo, Screens.text(detail, com.midetro.module_conference.R.id.tv_con_no));
        assertEquals("Zhou", Screens.text(detail, com.midetro.module_conference.R.id.tv_master_name));
        assertEquals("135790", Screens.text(detail, com.midetro.module_conference.R.id.tv_psd));
        assertEquals("进行中", Screens.text(detail, com.midetro.module_conference.R.id.tv_state));
        // Three members: the host Zhou plus the two invitees, Wu and 13700000043.
        assertEquals("参会成员(3)", Screens.text(detail, com.midetro.module_conference.R.id.tv_txt));
        List<List<String>> members = Screens.rows(detail.findViewById(MEMBERS));
        // Each row is reduced to its visible texts: host first, then the invitees in the order
        // they were invited.
        assertEquals(Arrays.asList(Arrays.asList("Zhou"), Arrays.asList("Wu"), Arrays.asList("13700000043")), members);

        assertEquals("结束会议", Screens.text(detail, com.midetro.module_conference.R.id.tv_cancel));
        Flow.click(detail, com.midetro.module_conference.R.id.tv_cancel);
        // Ending the meeting asks for confirmation; Screens.confirm accepts it before the state
        // can change.
        Screens.confirm();
        Flow.await(() -> "已结束".equals(Screens.text(detail, com.midetro.module_conference.R.id.tv_state)));
        // The backend records the end as well: state 3 goes with the 已结束 label.
        assertEquals(3, Flow.backend().conferences.state(c));
    }
}
