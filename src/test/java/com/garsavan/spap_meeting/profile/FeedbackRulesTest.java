/*
 * Drives the feedback screen through its checks, then calls the manager's feedback method
 * directly, and judges each step by the backend's stored feedback list. The first two submits must
 * be refused before anything is stored. The third is stored, and the direct call shows the image
 * order the server receives.
 */
package com.garsavan.spap_meeting.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.manager.CommonManager;
import com.garsavan.spap_meeting.ui.mine.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import testsupport.Flow;

/**
 * Feedback needs its text, takes a contact only as a mobile number or an e-mail address, and
 * sends its image urls sorted and joined by commas.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackRulesTest {

    @Test
    public void feedbackRules() {
        // Opens the feedback screen from the mine screen of a newly set-up user.
        Flow.click(Flow.mine("13800000110", "Feng"), R.id.feedback_ll);
        FeedbackActivity feedback = Flow.next(FeedbackActivity.class);

        // Submitting with both fields empty must stop at the missing-content toast.
        Flow.click(feedback, R.id.submit_tv);
        assertEquals("请填写反馈信息", ShadowToast.getTextOfLatestToast());
        Flow.type(feedback, R.id.content_et, "画面卡顿");
        // "feng@" is neither a mobile number nor a complete e-mail address, so the contact check
        // refuses it even though the content is filled.
        Flow.type(feedback, R.id.contact_et, "feng@");
        Flow.click(feedback, R.id.submit_tv);
        assertEquals("请输入正确的手机号或邮箱", ShadowToast.getTextOfLatestToast());
        // Neither refused submit may reach the server, so the stored list is still empty here.
        assertTrue(Flow.backend().profiles.feedbacks().isEmpty());

        Flow.type(feedback, R.id.contact_et, "feng@example.com");
        Flow.click(feedback, R.id.submit_tv);
        // The screen finishing marks a successful send, so the first stored entry is read only
        // after it.
        Flow.await(feedback::isFinishing);
        assertEquals("feng@example.com", Flow.backend().profiles.feedbacks().get(0).contact);

        // The urls go in as c, a, b, and the assertion below expects a, b, c. The order therefore
        // comes from sorting, not from the input. The contact is empty here, and subscribe starts
        // the request without blocking.
        CommonManager.getInstance().feedback("图片顺序", "", Arrays.asList("http://h/c.jpg", "http://h/a.jpg", "http://h/b.jpg"))
                .subscribe();
        // Index 1 is read because the earlier screen submit holds index 0.
        Flow.await(() -> Flow.backend().profiles.feedbacks().size() == 2);
        assertEquals(Arrays.asList("http://h/a.jpg", "http://h/b.jpg", "http://h/c.jpg"),
                Flow.backend().profiles.feedbacks().get(1).images);
    }
}
