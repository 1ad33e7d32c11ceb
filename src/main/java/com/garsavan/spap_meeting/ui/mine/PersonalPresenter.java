/*
 * Presenter for PersonalContract that only hands the context and view to its base.
 */
package com.garsavan.spap_meeting.ui.mine;

import android.content.Context;

public class PersonalPresenter extends PersonalContract.Presenter {
    public PersonalPresenter(Context context, PersonalContract.View view) {
        super(context, view);
    }
}
