package com.garsavan.spap_meeting.contact;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;

import com.garsavan.meeting.lib_common.widget.indexbar.CubeIndexBar;
import com.garsavan.spap_meeting.data.model.viewmodel.ContactViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The index bar of the contact lists: a contact is filed under the first letter of the pinyin of
 * its remark, else its name, else its mobile ("#" when that is no letter); groups run A to Z, then
 * "#", each sorted by pinyin; touching a letter scrolls the list to its group.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexBarTest {

    @Test
    public void contactsAreGroupedByLetterAndSorted() {
        List<ContactViewModel> contacts = Arrays.asList(contact("zoe", "", "13800000001"),
                contact("@home", "", "13800000002"), contact("张伟", "", "13800000003"),
                contact("小明", "阿明", "13800000004"), contact("", "", "13800000005"),
                contact("Bob", "", "13800000006"), contact("安娜", "", "13800000007"));
        CubeIndexBar bar = new CubeIndexBar(RuntimeEnvironment.getApplication());
        bar.sortData(contacts);

        List<String> order = new ArrayList<>();
        List<String> letters = new ArrayList<>();
        for (ContactViewModel contact : contacts) {
            order.add(contact.getTarget());
            letters.add(contact.getBaseIndexTag());
        }
        assertEquals(Arrays.asList("阿明", "安娜", "Bob", "张伟", "zoe", "13800000005", "@home"), order);
        assertEquals(Arrays.asList("A", "A", "B", "Z", "Z", "#", "#"), letters);
    }

    @Test
    public void touchingALetterScrollsToItsGroup() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> scrolledTo = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(context) {
            @Override
            public void scrollToPositionWithOffset(int position, int offset) {
                scrolledTo.add(position);
            }
        };
        List<ContactViewModel> contacts = new ArrayList<>(Arrays.asList(contact("Bob", "", "1"),
                contact("Zoe", "", "2"), contact("Anna", "", "3"), contact("Ben", "", "4")));
        CubeIndexBar bar = new CubeIndexBar(context);
        bar.sortData(contacts);
        bar.setNeedRealIndex(true).setLayoutManager(manager);
        bar.setSourceDataAlreadySorted(true).setSourceData(contacts);
        bar.layout(0, 0, 40, 300);

        // Three letters (A, B, Z) centred in 300 px, one cell each.
        float cell = 20 * context.getResources().getDisplayMetrics().density;
        float top = (300 - 3 * cell) / 2;
        touch(bar, MotionEvent.ACTION_DOWN, top + cell * 1.5f);
        touch(bar, MotionEvent.ACTION_MOVE, top + cell * 2.5f);
        touch(bar, MotionEvent.ACTION_UP, top + cell * 2.5f);
        assertEquals(Arrays.asList(1, 3), scrolledTo);
    }

    private static void touch(CubeIndexBar bar, int action, float y) {
        long now = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    private static ContactViewModel contact(String name, String remark, String mobile) {
        ContactViewModel contact = new ContactViewModel();
        contact.name = name;
        contact.remark = remark;
        contact.mobile = mobile;
        return contact;
    }
}
