/*
 * Hooks the personal screen into BaseActivity under PersonalContract, reporting layout id 0 and
 * returning null for the presenter.
 */
package com.garsavan.spap_meeting.ui.mine;

import com.garsavan.spap_meeting.base.BaseActivity;

public class PersonalActivity extends BaseActivity<PersonalContract.Presenter> implements PersonalContract.View {
    @Override
    protected int getContentViewId() {
        return 0;
    }

    @Override
    protected PersonalContract.Presenter createPresenter() {
        return null;
    }
}
