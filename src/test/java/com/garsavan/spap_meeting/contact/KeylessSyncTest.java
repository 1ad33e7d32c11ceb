package com.garsavan.spap_meeting.contact;

import com.garsavan.spap_meeting.data.db.DatabaseFactory;
import com.garsavan.spap_meeting.sync.SyncDataTask;
import com.garsavan.spap_meeting.ui.main.MainActivity;

import localserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;

/** A sync started without a key (start(), start("")) syncs the contact list. */
@RunWith(RobolectricTestRunner.class)
public class KeylessSyncTest {

    @Test
    public void startWithoutAKeySyncsTheContactList() {
        Accounts.User me = Flow.account("13800000100", "abc123", "Me");
        Hub.contact(me, "13800000101", "Bob", "");
        Flow.loginBySms(Flow.home(), "13800000100", MainActivity.class);
        Flow.runServices();
        Flow.await(() -> contacts() == 1);

        Hub.contact(me, "13800000102", "Carol", "");
        SyncDataTask.getInstance().start();
        Flow.runServices();
        Flow.await(() -> contacts() == 2);

        Hub.contact(me, "13800000103", "Dave", "");
        SyncDataTask.getInstance().start("");
        Flow.runServices();
        Flow.await(() -> contacts() == 3);
    }

    private static int contacts() {
        return DatabaseFactory.getContactDao().queryContactList().blockingFirst().size();
    }
}
