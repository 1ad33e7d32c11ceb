/*
 * Drives one launcher start through the guide and on to home, then a second launcher start,
 * expecting the first-run choice to be kept between the two starts.
 */
package com.garsavan.spap_meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garsavan.spap_meeting.ui.SplashActivity;
import com.garsavan.spap_meeting.ui.WelcomeActivity;
import com.garsavan.spap_meeting.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;

/** The launcher shows the guide on the first run and then home; the next start goes straight home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsTheGuideThenHomeNextStartGoesHome() {
        Flow.launch(SplashActivity.class);
        WelcomeActivity guide = Flow.next(WelcomeActivity.class);
        // The guide is recognised by its visible text "快速加入会议" (quickly join a meeting), not by a
        // view id.
        assertTrue(Flow.visibleTexts(guide.getWindow().getDecorView()).contains("快速加入会议"));
        // Tapping the jumpTv view leaves the guide.
        guide.findViewById(R.id.jumpTv).performClick();

        MainActivity home = Flow.next(MainActivity.class);
        // With no one logged in, home shows the not-logged-in block and hides the meeting block.
        assertEquals(View.VISIBLE, home.findViewById(R.id.not_login_conference_ll).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.conference_ll).getVisibility());

        // The second start must skip the guide, since the next screen expected is home itself.
        Flow.launch(SplashActivity.class);
        Flow.next(MainActivity.class);
    }
}
