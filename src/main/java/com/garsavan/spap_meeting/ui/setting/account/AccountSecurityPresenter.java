/*
 * Presenter for the account security screen; it only passes its context and view to the contract's
 * base presenter.
 */
package com.garsavan.spap_meeting.ui.setting.account;

import android.content.Context;

public class AccountSecurityPresenter extends AccountSecurityContract.Presenter {

    public AccountSecurityPresenter(Context context, AccountSecurityContract.View view) {
        super(context, view);
    }

}
