/*
 * Checks that the mic switch in settings carries over into the meeting module. A logged-in user
 * turns the mic off, and the test fakes a connected Wi-Fi network and grants the media and storage
 * permissions. It then starts an instant meeting from the home dialog. Once the module has a
 * current member, that member must have audio off and video on, and the mic button must be drawn
 * from the mic-off drawable.
 */
package com.midetro.module_conference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.garsavan.spap_meeting.ui.mine.MineActivity;
import com.garsavan.spap_meeting.ui.setting.SettingActivity;
import com.midetro.module_conference.core.ConferenceData;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import testsupport.Flow;

/** The mic switched off in settings: the module enters the next meeting with the mic off (its button shows it) and the camera on. */
@RunWith(RobolectricTestRunner.class)
public class EntryPreferenceTest {

    /** The meeting library takes the server's address when the app starts. */
    @BeforeClass
    public static void server() {
        // Calling the backend here starts it before the app does, so the address is ready when the
        // library reads it.
        Flow.backend();
    }

    @Test
    public void meetingStartsWithTheMicTheSettingsChose() {
        Flow.account("13900000071", "abc123", "Chu");
        MainActivity home = Flow.loginBySms(Flow.home(), "13900000071", MainActivity.class);
        SettingActivity settings = Flow.open(Flow.open(home, R.id.avatar_iv, MineActivity.class), R.id.setting_ll, SettingActivity.class);
        // A single click is expected to turn the mic off, so the switch must start on.
        Flow.click(settings, R.id.mic_switch);

        // The shadow connectivity manager reports a connected Wi-Fi network, and the permissions
        // are granted up front, so the meeting can start without a real network or permission
        // dialogs.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Flow.click(home, R.id.new_conference);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ConferenceDialog");
        // The create option starts a meeting at once, unlike booking, and opens
        // MConferenceMainActivity.
        dialog.getView().findViewById(R.id.conference_create_tv).performClick();
        MConferenceMainActivity meeting = Flow.next(MConferenceMainActivity.class);
        // getCurMember stays null until the module has entered the meeting; wait for it before
        // reading its flags.
        Flow.await(() -> ConferenceData.INSTANCE.getCurMember() != null);
        assertFalse(ConferenceData.INSTANCE.getCurMember().getAudioEnabled());
        assertTrue(ConferenceData.INSTANCE.getCurMember().getVideoEnabled());
        ImageView mic = meeting.findViewById(com.midetro.module_conference.R.id.iv_mic);
        // The icon is matched by the resource its drawable was created from, and polled because it
        // may be set after entry.
        Flow.await(() -> mic.getDrawable() != null
                && shadowOf(mic.getDrawable()).getCreatedFromResId() == com.midetro.module_conference.R.drawable.m_ic_con_mic_off);
    }
}
