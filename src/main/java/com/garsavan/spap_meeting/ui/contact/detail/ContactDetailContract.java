/*
 * The contact detail screen and ContactDetailPresenter talk through this contract. The presenter
 * loads or deletes by contact id and answers through onSuccess or onDeleteSuccess, while loading
 * and errors go through the BaseView methods.
 */
package com.garsavan.spap_meeting.ui.contact.detail;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;
import com.garsavan.spap_meeting.data.model.viewmodel.ContactViewModel;

public interface ContactDetailContract {

    interface View extends BaseView {
        void onSuccess(ContactViewModel data);

        void onDeleteSuccess(long cid);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context mContext, View mView) {
            super(mContext, mView);
        }

        public abstract void getContact(long cid);

        public abstract void delete(long cid);
    }
}
