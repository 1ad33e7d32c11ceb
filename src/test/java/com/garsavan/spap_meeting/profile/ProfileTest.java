/*
 * Opens the mine screen and then the profile, sets sex and company, and checks each against the
 * backend user and the profile labels.
 */
package com.garsavan.spap_meeting.profile;

import static org.junit.Assert.assertEquals;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.mine.MineActivity;
import com.garsavan.spap_meeting.ui.mine.company.CompanyActivity;
import com.garsavan.spap_meeting.ui.mine.personal.PersonalActivity;

import localserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;

/** Home's avatar opens mine, then the profile; the user sets sex and company, the server keeps them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileSetsSexAndCompany() {
        MineActivity mine = Flow.mine("13800000101", "Wang");
        Accounts.User user = Flow.backend().accounts.byMobile("13800000101");
        assertEquals("Wang", Flow.text(mine, R.id.nick_name_tv));

        Flow.click(mine, R.id.personal_ll);
        PersonalActivity personal = Flow.next(PersonalActivity.class);
        // Before any choice the sex label shows the unset text.
        assertEquals("未设置", Flow.text(personal, R.id.sex_tv));
        Flow.click(personal, R.id.update_sex_ll);
        Flow.clickText("女");
        // The label changes only after the request returns, so it is awaited. Choosing "女" stores
        // sex 2 on the backend user.
        Flow.await(() -> "女".equals(Flow.text(personal, R.id.sex_tv)));
        assertEquals(2, user.sex);

        Flow.click(personal, R.id.update_company_ll);
        CompanyActivity company = Flow.next(CompanyActivity.class);
        Flow.type(company, R.id.content_et, "Acme 会议");
        Flow.click(company, R.id.right_tv);
        // The company screen finishing marks the save, so the backend user is read after it.
        Flow.await(company::isFinishing);
        assertEquals("Acme 会议", user.company);
        // "Acme 会议" contains a space, which the company rules allow. Going back must refresh the
        // profile's company label.
        Flow.back(personal);
        assertEquals("Acme 会议", Flow.text(personal, R.id.company_tv));
    }
}
