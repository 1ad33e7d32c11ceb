/*
 * Books a meeting from home with the booking screen's defaults and opens its detail. It triggers
 * the toolbar's share item and finds the share dialog by its fragment tag. It then presses each
 * target before and after installing its package. The first press must toast that the app is
 * missing, and the second must end in a success toast.
 */
package com.garsavan.spap_meeting.invite;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.midetro.module_conference.R;
import com.midetro.module_conference.ui.list.detail.MConDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Flow;

/**
 * A booked meeting's detail shares it through the app's share service: WeChat only once its
 * app is installed, then QQ.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMeetingTest {

    @Test
    public void meetingSharedToWeChatAndQq() {
        Flow.account("13800000130", "abc123", "Me");
        MainActivity home = Flow.loginBySms(Flow.home(), "13800000130", MainActivity.class);
        Flow.click(Steps.book(home), R.id.submit_tv);
        MConDetailActivity detail = Flow.next(MConDetailActivity.class);
        // The share item is looked up only after the menu holds it, so invoking it cannot miss.
        Flow.await(() -> detail.toolbar.getMenu().findItem(R.id.detail_share) != null);
        detail.toolbar.getMenu().performIdentifierAction(R.id.detail_share, 0);
        DialogFragment[] share = new DialogFragment[1];
        // The one-element array carries the fragment out of the lambda. The view is awaited too,
        // because a found fragment may not have laid out its dialog yet.
        Flow.await(() -> (share[0] = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ShareDialog")) != null
                && share[0].getView() != null);
        View dialog = share[0].getView();

        dialog.findViewById(R.id.ll_wx).performClick();
        assertEquals("未检测到微信", ShadowToast.getTextOfLatestToast());
        Steps.install("com.tencent.mm");
        dialog.findViewById(R.id.ll_wx).performClick();
        Flow.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the toasts keeps the second target's checks from passing on the first target's
        // success toast.
        ShadowToast.reset();
        dialog.findViewById(R.id.ll_qq).performClick();
        assertEquals("未检测到QQ", ShadowToast.getTextOfLatestToast());
        Steps.install("com.tencent.mobileqq");
        dialog.findViewById(R.id.ll_qq).performClick();
        Flow.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
