/*
 * Sets up a meeting owned by the logged-in account, with a second account joined, and opens the
 * member list from the meeting. The list must show two rows, the host's own marked as itself and
 * first. Clicking the other member's row opens a dialog whose mute item reads as not yet muted.
 * Confirming removal must reach the backend as status 2 for that member.
 */
package com.garsavan.meeting_conference;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garsavan.meeting_conference.ui.conference.ConferenceActivity;
import com.garsavan.meeting_conference.ui.member.MemberListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.Meetings;
import testsupport.EngineFlow;
import testsupport.Flow;

/**
 * The host of a meeting, joined by its number, opens the member list (themselves first) and
 * removes another member, whom nobody silenced (its menu offers to mute it); the backend stores the removal.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberListTest {

    @BeforeClass
    public static void serverBeforeTheAppStarts() {
        Flow.backend();
    }

    @Test
    public void hostSeesTheMembersAndRemovesOne() {
        android.app.Activity tests = EngineFlow.login("13900000005");
        Meetings.Conference c = EngineFlow.meetingOf("13900000005", "项目周会", "");
        // The second member joins through the backend before the host enters, so the list has two
        // rows to show.
        EngineFlow.joinAs("13900000015", "Bob", c.conNo);
        ConferenceActivity meeting = EngineFlow.enter(tests, c.conNo);

        MemberListActivity members = Flow.open(meeting, R.id.iv_member_list, MemberListActivity.class);
        RecyclerView list = members.findViewById(R.id.recycler_view);
        // Rows load later, and waiting for exactly two also rules out an extra row at that moment.
        Flow.await(() -> list.getChildCount() == 2);
        assertEquals("Ann（我）", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(1).performClick();
        Flow.await(() -> EngineFlow.dialogText().contains("移出会议"));
        assertEquals("静音", Flow.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_silence));
        Flow.clickText("移出会议");
        // Removal takes effect only after this confirmation.
        Flow.clickText("确定");

        long bob = Flow.backend().accounts.byMobile("13900000015").uid;
        // The meeting's members are polled until the removed member's status turns 2.
        Flow.await(() -> c.members().stream().anyMatch(m -> m.uid == bob && m.status == 2));
    }
}
