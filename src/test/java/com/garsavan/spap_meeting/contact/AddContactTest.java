/*
 * Seeds the user, one existing contact and a second account, then goes from the hub to the add
 * screen and on to the search screen. The helper find types a mobile and returns the row's texts
 * once that mobile shows.
 */
package com.garsavan.spap_meeting.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.call.CallActivity;
import com.garsavan.spap_meeting.ui.contact.add.AddContactActivity;
import com.garsavan.spap_meeting.ui.contact.search.SearchContactActivity;

import java.time.Duration;
import java.util.Arrays;

import localserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;

/**
 * From the hub's add button, search a user by mobile and add them; a user already in the
 * contacts shows as added. The hub then lists the new contact.
 */
@RunWith(RobolectricTestRunner.class)
public class AddContactTest {

    @Test
    public void userFoundByMobileIsAddedToTheContacts() {
        Accounts.User me = Flow.account("13800000050", "abc123", "Me");
        Hub.contact(me, "13800000051", "Bob", "");
        Accounts.User zhang = Flow.account("13800000052", "abc123", "张伟");
        CallActivity call = Hub.open("13800000050", 1);
        RecyclerView contacts = call.findViewById(R.id.contact_rv);

        Flow.click(call, R.id.right_icon);
        Flow.click(Flow.next(AddContactActivity.class), R.id.search_tv);
        SearchContactActivity search = Flow.next(SearchContactActivity.class);
        RecyclerView results = search.findViewById(R.id.recycler_view);
        // A mobile already in the contacts shows its nickname, its mobile and "已添加" (added).
        assertEquals(Arrays.asList("Bob", "13800000051", "已添加"), find(search, results, "13800000051"));

        // An account that is not yet a contact shows "添加" (add); add_tv on the search screen then
        // adds it.
        assertEquals(Arrays.asList("张伟", "13800000052", "添加"), find(search, results, "13800000052"));
        Flow.click(search, R.id.add_tv);
        Flow.await(() -> Flow.visibleTexts(results).contains("已添加"));
        // The new contact is second in the server's list for the user, after the existing one.
        assertEquals(zhang.uid, Flow.backend().contacts.of(me.uid).get(1).contactsUid);

        // The hub, still open underneath, refreshes to two rows without being reopened.
        Flow.await(() -> contacts.getChildCount() == 2);
        assertEquals(Arrays.asList("Bob", "13800000051", "张伟", "13800000052"), Flow.visibleTexts(contacts));
    }

    /** Types the mobile into the search and waits for the result row. */
    static java.util.List<String> find(SearchContactActivity search, RecyclerView results, String mobile) {
        Flow.type(search, R.id.search_et, mobile);
        // Moving the main looper on by half a second lets delayed work posted by the typing run
        // before the wait for the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Flow.await(() -> Flow.visibleTexts(results).contains(mobile));
        // Returns every visible text of the results in order: nickname, mobile, then the button
        // label.
        return Flow.visibleTexts(results);
    }
}
