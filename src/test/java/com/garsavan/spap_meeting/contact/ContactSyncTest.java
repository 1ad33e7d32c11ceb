/*
 * Logs in with two contacts on the server, inspects the service intent that the log-in started,
 * runs it, and checks the notification and the local store. It then changes a contact's remark and
 * opens that contact's detail through Navigator. After the services run again, it waits for the
 * new remark while the local store keeps the same two mobiles. mobiles reads the first list the
 * store's query emits.
 */
package com.garsavan.spap_meeting.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.db.DatabaseFactory;
import com.garsavan.spap_meeting.data.model.dbmodel.ContactDBModel;
import com.garsavan.spap_meeting.service.SyncDataService;
import com.garsavan.spap_meeting.sync.SyncDataModel;
import com.garsavan.spap_meeting.ui.contact.detail.ContactDetailActivity;
import com.garsavan.spap_meeting.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import localserver.Accounts;
import localserver.Contacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Flow;

/**
 * After log-in the app syncs the contact list in a foreground service into the local
 * store; a contact's detail syncs that one contact and shows what changed on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {

    @Test
    public void logInSyncsTheListAndTheDetailSyncsItsContact() {
        Accounts.User me = Flow.account("13800000040", "abc123", "Me");
        Hub.contact(me, "13800000041", "Bob", "");
        Contacts.Contact zhang = Hub.contact(me, "13800000042", "张伟", "");
        Flow.loginBySms(Flow.home(), "13800000040", MainActivity.class);

        // peek reads the intent without taking it off the list of started services.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals(SyncDataService.class.getName(), started.getComponent().getClassName());
        // The service's "data" extra is a SyncDataModel whose syncKey names the contact list.
        assertEquals("contact_list", ((SyncDataModel) started.getSerializableExtra("data")).syncKey);
        Flow.runServices();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The foreground service's notification reads "同步数据" (sync data).
        assertEquals("同步数据", shadowOf(notification).getContentText());
        Flow.await(() -> mobiles().size() == 2);
        // The order follows the store: the first seeded contact, then the second.
        assertEquals(List.of("13800000041", "13800000042"), mobiles());

        // The test expects this change to reach the detail through the sync below.
        zhang.remark = "老张";
        Navigator.toContactDetail(zhang.cid);
        ContactDetailActivity detail = Flow.next(ContactDetailActivity.class);
        // Before the sync runs, the title is the nickname, because the remark was empty when the
        // list was stored.
        assertEquals("张伟", ((TextView) detail.findViewById(R.id.remark_name_tv)).getText().toString());
        Flow.runServices();
        Flow.await(() -> "老张".equals(((TextView) detail.findViewById(R.id.remark_name_tv)).getText().toString()));
        // The single-contact sync updates the entry in place, so there are still two mobiles.
        assertEquals(List.of("13800000041", "13800000042"), mobiles());
    }

    /** The mobiles of the contacts in the local store. */
    private static List<String> mobiles() {
        List<String> mobiles = new ArrayList<>();
        // blockingFirst takes only the first list the query emits.
        for (ContactDBModel contact : DatabaseFactory.getContactDao().queryContactList().blockingFirst()) {
            mobiles.add(contact.realmGet$mobile());
        }
        return mobiles;
    }
}
