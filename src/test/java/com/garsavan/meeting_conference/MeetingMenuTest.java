/*
 * Checks the meeting's overflow menu. The copy item puts the share link on the clipboard, and the
 * detail item opens a page showing the title, the number and the user's nickname. The QR item
 * opens a page pointing at the link's image. The user then enters another account's meeting twice:
 * the first time it asks through the menu to be manager, and the second time the same item reads
 * as releasing that role.
 */
package com.garsavan.meeting_conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.allen.library.SuperTextView;
import com.garsavan.meeting_conference.ui.conference.ConferenceActivity;
import com.garsavan.meeting_conference.ui.conference.detail.DetailActivity;
import com.garsavan.spap_meeting.ui.qrcode.MeetingQRCodeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.Meetings;
import testsupport.EngineFlow;
import testsupport.Flow;

/**
 * The meeting's menu copies its share link, opens its detail and its QR page; in another user's
 * meeting the user asks through it to be manager, and back in that meeting it offers to release the role.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingMenuTest {

    @BeforeClass
    public static void serverBeforeTheAppStarts() {
        Flow.backend();
    }

    @Test
    public void menuCopiesTheLinkAndOpensTheDetailAndTheQrPage() {
        android.app.Activity tests = EngineFlow.login("13900000006");
        Meetings.Conference c = EngineFlow.meetingOf("13900000006", "产品评审", "");
        // The meeting belongs to the logged-in account itself.
        ConferenceActivity meeting = EngineFlow.enter(tests, c.conNo);

        menuItem(meeting, R.id.tv_copy_link);
        ClipboardManager clipboard = (ClipboardManager) meeting.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Flow.backend().url() + "/c20/share/" + c.conNo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        menuItem(meeting, R.id.tv_detail);
        DetailActivity detail = Flow.next(DetailActivity.class);
        // visibleTexts collects the detail page's shown strings, and the list is printed if the
        // assertion fails.
        List<String> texts = Flow.visibleTexts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("产品评审") && texts.contains(c.conNo) && texts.contains("Ann"));

        menuItem(meeting, R.id.tv_qr);
        MeetingQRCodeActivity qr = Flow.next(MeetingQRCodeActivity.class);
        assertEquals(Flow.backend().url() + "/c20/share/" + c.conNo + "/qr.png", qr.url);

        Meetings.Conference bobs = EngineFlow.meetingOf("13900000016", "需求评审", "");
        // The current meeting is left by its exit text before the other account's meeting is
        // entered.
        Flow.clickText("退出");
        menuItem(EngineFlow.enter(tests, bobs.conNo), R.id.tv_no_manager);
        Flow.clickText("退出");
        // The menu is only opened here, not clicked, so the item's label can be read as it stands.
        Flow.click(EngineFlow.enter(tests, bobs.conNo), R.id.iv_more);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("释放管理员", ((SuperTextView) menu.findViewById(R.id.tv_no_manager)).getLeftString());
    }

    /** Opens the meeting's menu and clicks its item. */
    private static void menuItem(ConferenceActivity meeting, int item) {
        Flow.click(meeting, R.id.iv_more);
        // The menu is a popup window, so its content is reached through the latest popup that
        // Robolectric recorded.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(item).performClick();
        Flow.await(() -> true);
    }
}
