/*
 * Works through the limits of three edit screens for one user. These are the nickname screen, the
 * company screen, and the name screen reused by route type 2 for a contact's remark. Over-long
 * input is typed key by key to show the extra key is dropped. Text with a refused character is
 * submitted to show the tip dialog, and the backend user is checked unchanged afterwards. The
 * remark case shows an empty value is saved.
 */
package com.garsavan.spap_meeting.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.mine.company.CompanyActivity;
import com.garsavan.spap_meeting.ui.mine.nickname.UpdateNickNameActivity;
import com.garsavan.spap_meeting.ui.mine.personal.PersonalActivity;

import localserver.Accounts;
import localserver.Contacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Flow;

/**
 * The rules of the name and company fields: a nickname holds 1-20 characters and a company 30
 * (typing more drops the extra key), unsupported characters are refused with the field's tips,
 * an empty nickname can't be sent while an empty remark can.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    @Test
    public void nameAndCompanyRules() {
        Flow.click(Flow.mine("13800000109", "Zheng"), R.id.personal_ll);
        Accounts.User user = Flow.backend().accounts.byMobile("13800000109");
        PersonalActivity personal = Flow.next(PersonalActivity.class);

        Flow.click(personal, R.id.update_nickname_ll);
        UpdateNickNameActivity nickname = Flow.next(UpdateNickNameActivity.class);
        // Send starts disabled while the field holds the unchanged nickname, and stays disabled
        // once the field is emptied.
        assertFalse(nickname.findViewById(R.id.right_tv).isEnabled());
        Flow.type(nickname, R.id.content_et, "");
        assertFalse(nickname.findViewById(R.id.right_tv).isEnabled());
        // typeKeys enters the 21 characters one at a time, so the 21st is dropped and the counter
        // reads 20/20. type, used next, sets the whole text at once.
        Flow.typeKeys(nickname, R.id.content_et, "一二三四五六七八九十一二三四五六七八九十多");
        assertEquals("一二三四五六七八九十一二三四五六七八九十", Flow.text(nickname, R.id.content_et));
        assertEquals("20/20", Flow.text(nickname, R.id.count_tv));
        // "Zheng!" is within the length, but "!" is refused. The dialog shows and the stored
        // nickname stays "Zheng".
        Flow.type(nickname, R.id.content_et, "Zheng!");
        Flow.click(nickname, R.id.right_tv);
        assertTrue(dialogShows("昵称长度为1-20个字符，只能包含中文、字母、数字和下划线"));
        assertEquals("Zheng", user.nickName);
        // Finishing the editor by hand returns control to the profile screen for the next click.
        nickname.finish();

        Flow.click(personal, R.id.update_company_ll);
        CompanyActivity company = Flow.next(CompanyActivity.class);
        // The company field opens empty, so the counter reads 0/30 and the stored company is ""
        // below.
        assertEquals("0/30", Flow.text(company, R.id.count_tv));
        // 31 characters are typed; the last one, "4", is dropped, leaving 30.
        Flow.typeKeys(company, R.id.content_et, "ABCDEFGHIJKLMNOPQRSTUVWXYZ01234");
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123", Flow.text(company, R.id.content_et));
        assertEquals("30/30", Flow.text(company, R.id.count_tv));
        // "@" is outside the allowed set, so the tip dialog shows and nothing is stored.
        Flow.type(company, R.id.content_et, "Acme@Co");
        Flow.click(company, R.id.right_tv);
        assertTrue(dialogShows("公司名称只能包含中文、字母、数字、空格、下划线和短横线"));
        assertEquals("", user.company);
        company.finish();

        // Adds a contact for a second account with the remark "老李", then opens the name screen
        // through the route with type 2, the contact id and the current remark.
        Contacts.Contact li = Flow.backend().contacts.add(user.uid, Flow.account("13800000119", "abc123", "李").uid, "老李");
        Navigator.toUpdateName(li.cid, 2, li.remark);
        UpdateNickNameActivity remark = Flow.next(UpdateNickNameActivity.class);
        // Unlike the nickname, an empty remark is sent, the screen finishes and the backend
        // contact holds "".
        Flow.type(remark, R.id.content_et, "");
        Flow.click(remark, R.id.right_tv);
        Flow.await(remark::isFinishing);
        assertEquals("", li.remark);
    }

    /**
     * Expects a dialog to have been shown. It returns whether any visible text in the latest
     * dialog's window equals the message.
     */
    private static boolean dialogShows(String message) {
        return Flow.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message);
    }
}
