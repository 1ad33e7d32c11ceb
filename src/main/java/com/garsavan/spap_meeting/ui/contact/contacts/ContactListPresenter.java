/*
 * Runs the contact list screen's server and local requests and passes their results to the view.
 * Each request is switched onto a background thread with results delivered on the main thread.
 * Every callback checks that mView is non-null first. Add and invite show the loading dialog
 * before they start and hide it on error or completion. Query and search never show the dialog.
 */
package com.garsavan.spap_meeting.ui.contact.contacts;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnNextSubscriber;
import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.model.dbmodel.PhoneDBModel;
import com.garsavan.spap_meeting.data.model.mapper.MobileMapper;
import com.garsavan.spap_meeting.data.model.viewmodel.PhoneContactViewModel;
import com.garsavan.spap_meeting.manager.ContactManager;
import com.garsavan.spap_meeting.manager.ParticipantManager;
import com.garsavan.spap_meeting.manager.UserManager;

import java.util.List;

public class ContactListPresenter extends ContactListContract.Presenter {

    public ContactListPresenter(Context context, ContactListContract.View baseView) {
        super(context, baseView);
    }

    @Override
    public void query(List<String> mobiles) {
        // Looks up server info for the given phone numbers; errors and completion are ignored, so
        // a failed lookup leaves the list as it was.
        UserManager.getInstance().queryUserInfoByMobiles(mobiles)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<List<PhoneContactViewModel>>(mContext) {
                    @Override
                    protected void _onNext(List<PhoneContactViewModel> viewModels) {
                        if (mView != null) {
                            mView.querySuccess(viewModels);
                        }
                    }

                    @Override
                    protected void _onError(String message, int errorCode) {

                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

    @Override
    public void invite(String mobile) {
        if (mView != null) {
            // The dialog is shown before the request starts, so a reply cannot arrive before it
            // appears.
            mView.showLoading();
        }

        UserManager.getInstance().userInvitation(mobile)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void _onNext(BaseData data) {
                        if (mView != null) {
                            // Success does not hide the dialog; _onCompleted does that, while
                            // _onError hides it itself before reporting.
                            mView.inviteSuccess();
                        }
                    }

                    @Override
                    protected void _onError(String message, int errorCode) {
                        if (mView != null) {
                            // The dialog is hidden before onError runs, so the activity's error
                            // handling runs with the dialog already gone.
                            mView.hideLoading();
                            mView.onError(message, errorCode);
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

    @Override
    public void add(long uid) {
        if (mView != null) {
            mView.showLoading();
        }
        // Adds the contact by uid with an empty string as the second argument; the dialog steps
        // are the same as in invite.
        ContactManager.getInstance().addContact(uid, "")
                .compose(RxSchedulers.<Boolean>io_main())
                .subscribe(new ApiSubscriber<Boolean>(mContext) {
                    @Override
                    protected void _onNext(Boolean aBoolean) {
                        if (mView != null) {
                            mView.addSuccess();
                        }
                    }

                    @Override
                    protected void _onError(String message, int errorCode) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(message, errorCode);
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

    @Override
    public void search(String key) {
        // Searches the stored phone records by key. The results are mapped to view models only
        // when a view is still attached, and only onNext is handled.
        ParticipantManager.getInstance().queryMobileByKey(key)
                .compose(RxSchedulers.io_main())
                .subscribe(new OnNextSubscriber<List<PhoneDBModel>>() {
                    @Override
                    public void onNext(List<PhoneDBModel> mobileDBModels) {
                        if (mView != null) {
                            List<PhoneContactViewModel> viewModels = MobileMapper.convertViewModel(mobileDBModels);
                            mView.searchSuccess(viewModels);
                        }
                    }
                });
    }
}
