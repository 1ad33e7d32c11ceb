/*
 * Background service that, for each intent, pulls either one contact's details or the whole
 * contact list from the server into the local contact table. After the database write it posts an
 * EventMsg on EventBus so the screens can refresh. Each network result is handled in an
 * ApiSubscriber whose _onNext starts a database write. That write's Boolean result decides whether
 * the event is posted. Errors are only logged and leave the local data unchanged.
 */
package com.garsavan.spap_meeting.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.meeting.lib_common.subscriber.OnNextSubscriber;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.db.DatabaseFactory;
import com.garsavan.spap_meeting.data.model.dbmodel.ContactDBModel;
import com.garsavan.spap_meeting.data.model.mapper.ContactMapper;
import com.garsavan.spap_meeting.data.model.response.ContactData;
import com.garsavan.spap_meeting.data.model.response.ContactListVoData;
import com.garsavan.spap_meeting.event.EventMsg;
import com.garsavan.spap_meeting.manager.ContactManager;
import com.garsavan.spap_meeting.sync.SyncDataModel;
import com.garsavan.spap_meeting.sync.SyncDataSyncKey;
import com.garsavan.spap_meeting.utils.EmptyUtil;
import com.garsavan.spap_meeting.utils.NotificationUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc   : 数据同步服务，包含联系人列表，联系人详情
 * </pre>
 */
public class SyncDataService extends IntentService {

    /**
     * Android needs a public no-argument constructor to create the service, and the name given to
     * the superclass labels its worker thread.
     */
    public SyncDataService() {
        super("SyncDataService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtil.startForeground(this, getApplicationContext());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A SyncDataModel under "data"; a start without a key (start(), start("")) syncs the
        // contact list. A single-contact sync wins when both flags are set.
        SyncDataModel syncDataModel = intent.hasExtra("data") ? (SyncDataModel) intent.getSerializableExtra("data") : new SyncDataModel(SyncDataSyncKey.CONTACT_LIST);
        // If the model sets neither flag, the intent does nothing.
        if (syncDataModel.isSyncContact()) {
            syncContact(syncDataModel.uid);
        } else if (syncDataModel.isSyncContactList()) {
            syncContactList();
        }
    }

    private void syncContactList() {
        // The list comes from this one call with fixed arguments (1, 1000), so the local table
        // holds only what this response returns.
        ContactManager.getInstance().queryContactListByRemote(1,1000)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<ContactListVoData>(getApplicationContext()) {
                    @Override
                    protected void _onNext(ContactListVoData data) {
                        // A null response changes nothing and posts no event.
                        if (data != null) {
                            List<ContactDBModel> contactList = ContactMapper.convertDBModelList(data.contactsList);
                            //清空联系人，重新插入
                            if (EmptyUtil.isNotEmpty(contactList)) {
                                // The old rows are deleted and the new ones inserted, and the
                                // refresh event is posted only if the call reports success.
                                DatabaseFactory.getContactDao().deleteAndInsert(ContactDBModel.class, contactList)
                                        .subscribe(new OnNextSubscriber<Boolean>() {
                                            @Override
                                            public void onNext(Boolean flag) {
                                                if (flag) {
                                                    EventBus.getDefault().post(new EventMsg("event_sync_contact_list"));
                                                }
                                            }
                                        });
                            } else {
                                // An empty remote list clears the local table. The event is posted
                                // whatever the delete reports, so the screens refresh even after a
                                // failed delete.
                                DatabaseFactory.getContactDao().deleteAll(ContactDBModel.class)
                                        .subscribe(new OnNextSubscriber<Boolean>() {
                                            @Override
                                            public void onNext(Boolean flag) {
                                                EventBus.getDefault().post(new EventMsg("event_sync_contact_list"));
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        // On error nothing is written and no event is posted.
                        LogUtil.e("SyncDataService===>>>syncContactList:==message:" + message + ",code:" + code);
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

    //同步联系人详情
    private void syncContact(long contactUid) {
        // The uid comes from the SyncDataModel sent with the intent.
        ContactManager.getInstance().queryContactDetail(contactUid)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<ContactData>(getApplicationContext()) {
                    @Override
                    protected void _onNext(ContactData data) {
                        if (data != null) {
                            ContactDBModel dbModel = ContactMapper.convertDBModel(data);
                            //插入成功后发送通知去刷新Ui
                            DatabaseFactory.getContactDao().insertOrUpdate(dbModel)
                                    .subscribe(new OnNextSubscriber<Boolean>() {
                                        @Override
                                        public void onNext(Boolean flag) {
                                            LogUtil.i("同步所有联系人==>>" + ((flag) ? "成功" : "失败"));
                                            //更新成功
                                            if (flag) {
                                                //发送通知到Ui,刷新联系人详情
                                                EventBus.getDefault().post(new EventMsg("event_sync_contact"));
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        LogUtil.e("SyncDataService===>>>syncContact:==message:" + message + ",code:" + code);
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }
}
