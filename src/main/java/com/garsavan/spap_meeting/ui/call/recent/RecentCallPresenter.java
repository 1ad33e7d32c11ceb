/*
 * Concrete recent-call presenter. It hands its context and view to the contract's base presenter
 * and overrides call and queryRecentList.
 */
package com.garsavan.spap_meeting.ui.call.recent;

import android.content.Context;

public class RecentCallPresenter extends RecentCallContract.Presenter {


    public RecentCallPresenter(Context context, RecentCallContract.View view) {
        super(context, view);
    }

    @Override
    public void call(String callNum) {

    }

    @Override
    public void queryRecentList() {

    }
}
