/*
 * Seeds four contacts whose names start in different ways: a Chinese remark, a Latin name, a
 * Chinese nickname and digits. It then checks in turn the sorted list with its index letters, a
 * search, the dial pad and the recent tab. The tabs are picked by their position in tabbar: the
 * dial pad is at index 1 and the recent tab at 0.
 */
package com.garsavan.spap_meeting.contact;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.ContactViewModel;
import com.garsavan.spap_meeting.ui.call.contact.CallContactAdapter;
import com.garsavan.spap_meeting.ui.call.CallActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;

/**
 * The contacts hub (home's call button): the synced contacts sorted under their index
 * letters, a local search, the dial pad and the recent tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsHubTest {

    @Test
    public void hubShowsSyncedContactsByLetterSearchesAndDials() {
        Accounts.User me = Flow.account("13800000020", "abc123", "Me");
        Hub.contact(me, "13800000021", "张伟", "");
        Hub.contact(me, "13800000022", "Bob", "");
        Hub.contact(me, "13800000023", "小明", "阿明");
        Hub.contact(me, "13800000024", "007", "");
        CallActivity call = Hub.open("13800000020", 4);
        RecyclerView list = call.findViewById(R.id.contact_rv);
        // Rows are sorted by the name shown: the remark "阿明" comes under A ahead of Bob, "张伟"
        // comes under Z, and the digits come last.
        assertEquals(Arrays.asList("阿明", "13800000023", "Bob", "13800000022", "张伟", "13800000021", "007", "13800000024"),
                Flow.visibleTexts(list));
        List<String> letters = new ArrayList<>();
        for (ContactViewModel contact : ((CallContactAdapter) list.getAdapter()).getDataList()) {
            letters.add(contact.getBaseIndexTag());
        }
        // Each contact has one index tag, and the name that begins with digits goes under "#".
        assertEquals(Arrays.asList("A", "B", "Z", "#"), letters);

        Flow.click(call, R.id.search_tv);
        Flow.type(call, R.id.search_et, "bo");
        RecyclerView results = call.findViewById(R.id.recycler_view);
        // "bo" matches Bob only, so one row is expected.
        Flow.await(() -> results.getChildCount() == 1);
        assertEquals(Arrays.asList("Bob", "13800000022"), Flow.visibleTexts(results));
        // Closes the search before the test moves on to the tabs.
        Flow.click(call, R.id.cancel_tv);

        ViewGroup tabs = call.findViewById(R.id.tabbar);
        tabs.getChildAt(1).performClick();
        // The dial pad appears after the tab click, so the test waits for its grid.
        Flow.await(() -> call.findViewById(R.id.gv_keyboard) != null);
        GridView keys = call.findViewById(R.id.gv_keyboard);
        for (int key : new int[]{0, 2, 7, 0, 1, 2, 3}) {
            // Clicks by position; the expected text below means positions 0, 2 and 7 give 1, 3 and
            // 8, and positions 0 to 3 give 1 to 4.
            keys.performItemClick(null, key, key);
        }
        // The seven digits 1381234 show grouped as "138 1234".
        assertEquals("138 1234", ((EditText) call.findViewById(R.id.input_et)).getText().toString());
        // The add icon is hidden on the dial pad tab.
        assertEquals(View.GONE, call.findViewById(R.id.right_icon).getVisibility());

        tabs.getChildAt(0).performClick();
        // The recent tab is found by its tag "最近通话" (recent calls).
        Flow.await(() -> call.getSupportFragmentManager().findFragmentByTag("最近通话") != null);
        Fragment recent = call.getSupportFragmentManager().findFragmentByTag("最近通话");
        assertEquals(true, recent.isVisible());
    }
}
