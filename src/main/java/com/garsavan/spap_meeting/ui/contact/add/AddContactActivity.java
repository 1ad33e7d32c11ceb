/*
 * Screen for adding a contact. Its click handlers are bound by annotation. The search item and the
 * add-by-mobile item each open another screen by passing a route path to Navigator, and the back
 * icon finishes the activity. No presenter is created.
 */
package com.garsavan.spap_meeting.ui.contact.add;

import butterknife.OnClick;

import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.base.BasePresenter;

public class AddContactActivity extends BaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_contact;
    }

    @OnClick(R.id.search_tv)
    public void search() {
        // The route string must match the path under which the search screen is registered with
        // Navigator.
        Navigator.to("/ui/contact/SearchContactActivity");
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    @OnClick(R.id.add_mobile_rl)
    public void addMobile() {
        // Adding by mobile opens the contact list screen through its route path.
        Navigator.to("/ui/contact/contacts/ContactListActivity");
    }
}
