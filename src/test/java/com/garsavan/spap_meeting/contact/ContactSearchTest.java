/*
 * Seeds three contacts, one of them with a remark, and two address-book entries. It then runs the
 * hub's search, the address book's search and the search by mobile in turn, each on its own
 * screen. hubSearch types a key and waits until the hub's result rows show exactly the expected
 * texts.
 */
package com.garsavan.spap_meeting.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.call.CallActivity;
import com.garsavan.spap_meeting.ui.contact.add.AddContactActivity;
import com.garsavan.spap_meeting.ui.contact.contacts.ContactListActivity;
import com.garsavan.spap_meeting.ui.contact.search.SearchContactActivity;

import java.time.Duration;
import java.util.Arrays;

import localserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;

/**
 * The local searches: the hub's matches a contact's name (any case), remark or number; the
 * address book's a name or number; a search that finds nothing shows its empty text, and so does a
 * search by mobile for a mobile without an account.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchTest {

    @Test
    public void searchesMatchNameRemarkAndNumberOrShowEmpty() {
        Accounts.User me = Flow.account("13800000080", "abc123", "Me");
        Hub.contact(me, "13800000081", "张伟", "");
        Hub.contact(me, "13800000082", "Bob", "老王");
        Hub.contact(me, "13800000083", "Bobby", "");
        PhoneBook.fill(new String[]{"Carol", "13800000091"}, new String[]{"Dave", "13800000092"});
        CallActivity call = Hub.open("13800000080", 3);
        Flow.click(call, R.id.search_tv);

        // "bOB" finds both the contact with the remark and "Bobby"; the first one is listed by its
        // remark, not its nickname.
        hubSearch(call, "bOB", "老王", "13800000082", "Bobby", "13800000083");
        // A remark match alone finds the same row.
        hubSearch(call, "老王", "老王", "13800000082");
        // A number match can be on any part of the mobile: "0081" lies inside 13800000081.
        hubSearch(call, "0081", "张伟", "13800000081");
        // "Carol" exists only in the address book, so the hub lists no row and shows empty_tv.
        hubSearch(call, "Carol");
        assertEquals(View.VISIBLE, call.findViewById(R.id.empty_tv).getVisibility());

        Flow.click(call, R.id.right_icon);
        AddContactActivity add = Flow.next(AddContactActivity.class);
        Flow.click(add, R.id.add_mobile_rl);
        ContactListActivity book = Flow.next(ContactListActivity.class);
        Flow.await(() -> Flow.visibleTexts(book.findViewById(R.id.contact_rv)).contains("邀请"));
        RecyclerView found = book.findViewById(R.id.search_rv);
        Flow.type(book, R.id.search_et, "car");
        // The book's results show the mobile in parentheses, unlike the hub's rows.
        Flow.await(() -> Flow.visibleTexts(found).equals(Arrays.asList("Carol", "(13800000091)", "邀请")));
        // "0092" matches Dave by number.
        Flow.type(book, R.id.search_et, "0092");
        Flow.await(() -> Flow.visibleTexts(found).equals(Arrays.asList("Dave", "(13800000092)", "邀请")));

        Flow.click(add, R.id.search_tv);
        SearchContactActivity search = Flow.next(SearchContactActivity.class);
        // 13800000099 belongs to no seeded account.
        Flow.type(search, R.id.search_et, "13800000099");
        // Half a second of main-looper time lets delayed work after the typing run before the
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Flow.await(() -> search.findViewById(R.id.empty_tv).isShown());
        // The list is hidden while the empty text shows.
        assertEquals(View.GONE, search.findViewById(R.id.recycler_view).getVisibility());
    }

    /** Types the key into the hub's search and waits for the result rows' texts. */
    private static void hubSearch(CallActivity call, String key, String... texts) {
        Flow.type(call, R.id.search_et, key);
        RecyclerView results = call.findViewById(R.id.recycler_view);
        // The wait compares with equality, not contains, so an extra row keeps the condition
        // false.
        Flow.await(() -> Flow.visibleTexts(results).equals(Arrays.asList(texts)));
    }
}
