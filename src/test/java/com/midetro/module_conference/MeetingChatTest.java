/*
 * Runs one chat round trip in a live meeting on the local server, which is started once per class.
 * A message from a second member must appear on the controls view and on the chat page. A message
 * typed on the chat page must reach that member. The user's own label must carry the me-and-host
 * suffix.
 */
package com.midetro.module_conference;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.midetro.module_conference.ui.main.MConferenceMainActivity;

import localserver.MeetingMember;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;
import testsupport.InMeeting;

/** What another member says shows on the meeting screen and the chat page; what the user sends reaches the others. */
@RunWith(RobolectricTestRunner.class)
public class MeetingChatTest {

    @BeforeClass
    public static void server() {
        InMeeting.server();
    }

    @Test
    public void messagesGoBothWays() throws Exception {
        MConferenceMainActivity main = InMeeting.startInstant(InMeeting.home("13800000001", "Li"));
        MeetingMember bob = InMeeting.join("Bob", "");

        bob.say("大家好");
        View controls = main.mControllerFragment.getView();
        // The controls view shows the sender, a full-width colon and the text. The message arrives
        // asynchronously, so the check polls.
        Flow.await(() -> Flow.visibleTexts(controls).contains("Bob：大家好"));

        main.setPageTo(0);
        View chat = main.mChatFragment.getView();
        InMeeting.type(chat, R.id.et_input, "收到");
        InMeeting.click(chat, R.id.tv_send);
        // The member receives the sent text inside an XML body element and waits at most 10,000 ms
        // for it.
        bob.await("<body>收到</body>", 10_000);
        Flow.await(() -> Flow.visibleTexts(chat).containsAll(java.util.Arrays.asList("Bob", "大家好", "收到")));
        assertTrue(Flow.visibleTexts(chat).contains("Li（我-主持人）"));
    }
}
