package com.garsavan.spap_meeting.contact;

import android.support.v7.widget.RecyclerView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.call.CallActivity;
import com.garsavan.spap_meeting.ui.main.MainActivity;

import localserver.Accounts;
import localserver.Contacts;

import testsupport.Flow;

/** The steps the contact tests share: contacts on the server, and the way to the hub. */
final class Hub {

    private Hub() {
    }

    /** An account (mobile, nickname) in the user's contacts on the server, under the remark. */
    static Contacts.Contact contact(Accounts.User user, String mobile, String nickName, String remark) {
        return Flow.backend().contacts.add(user.uid, Flow.account(mobile, "abc123", nickName).uid, remark);
    }

    /**
     * Logs in from home by SMS code, lets the contact sync run, then opens the hub (home's call
     * button) and waits for it to list that many contacts.
     */
    static CallActivity open(String mobile, int contacts) {
        MainActivity home = Flow.loginBySms(Flow.home(), mobile, MainActivity.class);
        Flow.runServices();
        Flow.click(home, R.id.call);
        CallActivity call = Flow.next(CallActivity.class);
        RecyclerView list = call.findViewById(R.id.contact_rv);
        Flow.await(() -> list.getChildCount() == contacts);
        return call;
    }
}
