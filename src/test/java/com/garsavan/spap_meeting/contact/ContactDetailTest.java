/*
 * Seeds the user with one plain contact and one contact that carries a remark, a company and a
 * sex, opens that second contact from the hub, and checks the detail's fields. Starting a meeting
 * needs Wi-Fi and the camera and microphone grants to be set first. Its result is read from the
 * meeting module's service and from the next started activity. Deleting goes through the more
 * menu's popup and a confirming dialog, after which the server and the hub list both lose the
 * contact.
 */
package com.garsavan.spap_meeting.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garsavan.meeting.module_service.BookMemberBean;
import com.garsavan.meeting.module_service.ModuleServiceFactory;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.contact.detail.ContactDetailActivity;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;

import java.util.Arrays;

import localserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import testsupport.Flow;

/** A contact's detail (from the hub): start a meeting with the contact, then delete it. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {

    @Test
    public void detailStartsAMeetingWithTheContactAndDeletesIt() {
        Accounts.User me = Flow.account("13800000030", "abc123", "Me");
        Hub.contact(me, "13800000031", "Bob", "");
        Accounts.User zhang = Flow.account("13800000032", "abc123", "张伟");
        zhang.company = "研发部";
        zhang.sex = 1;
        // The remark "老张" is set on the server's link between the two accounts.
        Flow.backend().contacts.add(me.uid, zhang.uid, "老张");
        RecyclerView list = Hub.open("13800000030", 2).findViewById(R.id.contact_rv);

        // The second row is the contact that carries the remark.
        list.getChildAt(1).performClick();
        ContactDetailActivity detail = Flow.next(ContactDetailActivity.class);
        // The remark appears both as the title and in the remark field; sex 1 is expected to read
        // "男" (male).
        assertEquals(Arrays.asList("老张", "张伟", "老张", "13800000032", "男", "研发部"), Arrays.asList(
                text(detail, R.id.remark_name_tv), text(detail, R.id.nick_name_tv), text(detail, R.id.remark_tv),
                text(detail, R.id.mobile_tv), text(detail, R.id.sex_tv), text(detail, R.id.company_tv)));

        // The network and the grants are set up before the tap below, whose checks expect the
        // meeting screen to be started straight away.
        onWifi();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Flow.click(detail, R.id.submit_tv);
        // The meeting module keeps the contact to invite and opens its meeting screen to create a
        // meeting under the user's name.
        BookMemberBean invite = ModuleServiceFactory.getInstance().mConferenceService.getInvite();
        assertEquals(Arrays.asList("13800000032", "张伟"), Arrays.asList(invite.mobile, invite.nickname));
        Intent create = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MConferenceMainActivity.class.getName(), create.getComponent().getClassName());
        // The default of true for isJoin makes a missing extra fail, so this check proves the
        // extra is set to false; joinName carries the user's own nickname.
        assertEquals(Arrays.asList(false, "Me"),
                Arrays.asList(create.getBooleanExtra("isJoin", true), create.getStringExtra("joinName")));

        Flow.click(detail, R.id.more_iv);
        // The more menu opens as a popup window, and its delete entry is reached through the
        // latest popup the shadow application tracks.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.delete_tv).performClick();
        // The confirming dialog opens later, so the test waits for it.
        Flow.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_delete_contact_tv).performClick();
        Flow.await(detail::isFinishing);

        // One contact is left on the server: the plain one.
        assertEquals(1, Flow.backend().contacts.of(me.uid).size());
        // The hub, still open underneath, drops the row without being reopened.
        Flow.await(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("Bob", "13800000031"), Flow.visibleTexts(list));
    }

    private static String text(ContactDetailActivity detail, int id) {
        // Reads a TextView's text as a plain string.
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static void onWifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network to the app.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
