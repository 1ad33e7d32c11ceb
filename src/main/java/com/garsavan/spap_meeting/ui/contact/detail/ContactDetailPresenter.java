/*
 * Carries out the contract with ContactManager Rx streams, each composed with RxSchedulers.io_main
 * so the results are handled by the screen. Loading reads the local store and maps the row to a
 * ContactViewModel. Deleting shows a loading state while it runs. Each callback checks mView for
 * null before calling it.
 */
package com.garsavan.spap_meeting.ui.contact.detail;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnNextSubscriber;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.model.dbmodel.ContactDBModel;
import com.garsavan.spap_meeting.data.model.mapper.ContactMapper;
import com.garsavan.spap_meeting.manager.ContactManager;

public class ContactDetailPresenter extends ContactDetailContract.Presenter {

    public ContactDetailPresenter(Context mContext, ContactDetailContract.View mView) {
        super(mContext, mView);
    }

    @Override
    public void getContact(long cid) {
        // Reads only local storage, shows no loading indicator and hands the mapped model straight
        // to onSuccess.
        ContactManager.getInstance().queryContactByIdFromLocal(cid)
                .compose(RxSchedulers.io_main())
                .subscribe(new OnNextSubscriber<ContactDBModel>() {
                    @Override
                    public void onNext(ContactDBModel contactDBModel) {
                        if (mView != null) {
                            mView.onSuccess(ContactMapper.convertViewModel(contactDBModel));
                        }
                    }
                });
    }

    @Override
    public void delete(long cid) {
        // Loading shows before subscribing, and both the error and the completion paths hide it.
        if (mView != null) {
            mView.showLoading();
        }

        ContactManager.getInstance().deleteContact(cid)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<Boolean>(mContext) {
                    @Override
                    protected void _onNext(Boolean aBoolean) {
                        // Returns the same cid that was passed in, so the screen can broadcast
                        // which contact went away.
                        if (mView != null) {
                            mView.onDeleteSuccess(cid);
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(message, code);
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        if (mView != null) {
                            mView.hideLoading();
                        }
                    }
                });
    }
}
