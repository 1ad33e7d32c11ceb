/*
 * Lists the device's phone contacts on the invite screen, links them to app users, and lets the
 * user tick them as invitees. Once the contacts permission is granted in onViewCreated, the
 * contacts are loaded, written to the phone database, sorted and shown, and their first numbers
 * are sent to the presenter. querySuccess then merges the returned user data into mDatas by first
 * number and applies InviteActivity's selection lists. A row tap toggles the contact and reports
 * it to the shared OnSelectMemberListener. select and remove update rows when the selection
 * changes elsewhere.
 */
package com.garsavan.spap_meeting.ui.invite.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.subscriber.OnNextSubscriber;
import com.garsavan.meeting.lib_common.widget.indexbar.CubeIndexBar;
import com.garsavan.meeting.lib_common.widget.indexbar.SuspensionDecoration;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseFragment;
import com.garsavan.spap_meeting.data.db.DatabaseFactory;
import com.garsavan.spap_meeting.data.model.dbmodel.PhoneDBModel;
import com.garsavan.spap_meeting.data.model.mapper.MobileMapper;
import com.garsavan.spap_meeting.data.model.viewmodel.PhoneContactViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SelectMemberViewModel;
import com.garsavan.spap_meeting.listener.MeetListenerManager;
import com.garsavan.spap_meeting.listener.OnParticipantListener;
import com.garsavan.spap_meeting.listener.OnSelectMemberListener;
import com.garsavan.spap_meeting.ui.invite.InviteActivity;
import com.garsavan.spap_meeting.ui.invite.adapter.PhoneContactAdapter;
import com.garsavan.spap_meeting.ui.invite.contract.PhoneContactContract;
import com.garsavan.spap_meeting.ui.invite.presenter.PhoneContactPresenter;
import com.garsavan.spap_meeting.utils.EmptyUtil;
import com.garsavan.spap_meeting.utils.PhoneContactsUtil;
import com.garsavan.spap_meeting.utils.RxPermissionUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PhoneContactFragment extends BaseFragment<PhoneContactPresenter> implements PhoneContactContract.View, OnParticipantListener {

    @BindView(R.id.contact_rv)
    public RecyclerView mRv;
    @BindView(R.id.sidebar)
    public CubeIndexBar mSidebar;
    @BindView(R.id.contact_rl)
    public RelativeLayout mContactRl;
    @BindView(R.id.empty_tv)
    public TextView mEmptyTv;

    private SuspensionDecoration mDecoration;
    private PhoneContactAdapter mAdapter;
    /**
     * Holds the loaded contacts. onViewCreated replaces this list, and querySuccess edits its
     * entries in place and redisplays it, so both steps work on the same list.
     */
    List<PhoneContactViewModel> mDatas = new ArrayList<>();
    /**
     * Passed to MobileMapper.convert together with the contacts.
     */
    List<String> mobiles = new ArrayList<>();


    public static PhoneContactFragment newInstance() {
        return new PhoneContactFragment();
    }

    @Override
    protected PhoneContactPresenter createPresenter() {
        return new PhoneContactPresenter(getActivity(), this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_phone_contact;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RxPermissionUtil.requestContactsPermission(getActivity())
                .subscribe(granted -> {
                    if (granted) {
                        // Loading and filtering run inside the permission callback. requireNonNull
                        // throws if the fragment is no longer attached to an activity.
                        mDatas = PhoneContactsUtil.phoneFiltration(PhoneContactsUtil.loadPhoneContacts(Objects.requireNonNull(getActivity())));
                        List<PhoneDBModel> models = MobileMapper.convert(mDatas, mobiles);
                        // The database write is subscribed separately and only logs its boolean
                        // result; the list below is shown without waiting for it.
                        DatabaseFactory.getPhoneDao().deleteAndInsert(PhoneDBModel.class, models)
                                .subscribe(new OnNextSubscriber<Boolean>() {
                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        LogUtil.i("手机通讯录存储：===>>>" + (aBoolean ? "成功" : "失败"));
                                    }
                                });
                        if (mDatas == null || mDatas.isEmpty()) {
                            mContactRl.setVisibility(View.GONE);
                            mEmptyTv.setVisibility(View.VISIBLE);
                        } else {
                            mContactRl.setVisibility(View.VISIBLE);
                            mEmptyTv.setVisibility(View.GONE);
                            // The sidebar sorts the list once, before both the adapter and the
                            // sidebar receive it. setSourceDataAlreadySorted(true) keeps the
                            // sidebar from sorting again, so row positions and index entries line
                            // up.
                            mSidebar.sortData(mDatas);
                            mAdapter.refreshDataList(mDatas);
                            mSidebar.setSourceDataAlreadySorted(true).setSourceData(mDatas);
                            // Only each contact's first number is sent. For example, two contacts
                            // with numbers [a, b] and [c] send [a, c]. The matching users come
                            // back in querySuccess.
                            List<String> datas = new ArrayList<>();
                            for (PhoneContactViewModel contact : mDatas) {
                                datas.add((contact.phones.get(0)));
                            }
                            mPresenter.queryUserByMobiles(datas);
                        }
                    } else {
                        // Without the permission nothing is loaded or shown; the toast is the only
                        // result.
                        ToastUtil.showToast(getActivity(), "请打开读取联系人权限！");
                    }
                });
    }


    @Override
    protected void initView() {
        super.initView();
        mAdapter = new PhoneContactAdapter(R.layout.item_contact, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);
        // The same LinearLayoutManager goes to both the RecyclerView and the sidebar, so the
        // sidebar reads positions from the list it indexes.
        mSidebar.setNeedRealIndex(true)//索引是否根据你的Rv滚动而变化
                .setLayoutManager(layoutManager);//Rv的LinearLayoutManager
    }

    /**
     * Nothing loads here; contacts are read in onViewCreated once the permission is granted.
     */
    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initListener() {
        MeetListenerManager.getInstance().setOnParticipantListeners(this);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseRecyclerViewHolder viewHolder, int position) {
                PhoneContactViewModel model = mAdapter.getData(position);
                // Rows with isSelected false, set in querySuccess for unselected members, ignore
                // taps.
                if (model.isSelected) {
                    OnSelectMemberListener listener = MeetListenerManager.getInstance().getOnSelectMemberListener();
                    model.status = !model.status;
                    mAdapter.setData(position, model, 1);
                    // The tag is the user id when querySuccess has set a non-zero uid, and the
                    // first phone number otherwise. For example, uid 42 gives "42", while uid 0
                    // with first number 5551234 gives "5551234". The member is sent as type 2 with
                    // cid 0.
                    String tag = model.uid != 0 ? String.valueOf(model.uid) : model.phones.get(0);
                    SelectMemberViewModel userModel = new SelectMemberViewModel(tag, 2, 0L, model.name, model.face, model.phones.get(0), "");
                    if (listener != null) {
                        if (model.status) {
                            listener.selectUser(userModel);
                        } else {
                            listener.removeUser(userModel);
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, BaseRecyclerViewHolder viewHolder, int position) {
                return false;
            }
        });
    }

    @Override
    public void remove(String tag) {
        List<PhoneContactViewModel> data = mAdapter.getDataList();
        if (!EmptyUtil.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                PhoneContactViewModel model = data.get(i);
                // Matches the tag against either form built in onItemClick, the first phone number
                // or the uid as a string. Only the first matching row is updated.
                if (model.phones.get(0).equals(tag) || String.valueOf(model.uid).equals(tag)) {
                    model.status = false;
                    mAdapter.setData(i, model, 1);
                    break;
                }
            }
        }
    }

    @Override
    public void select(String tag) {
        List<PhoneContactViewModel> data = mAdapter.getDataList();
        if (!EmptyUtil.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                PhoneContactViewModel model = data.get(i);
                if (model.phones.get(0).equals(tag) || String.valueOf(model.uid).equals(tag)) {
                    model.status = true;
                    mAdapter.setData(i, model, 1);
                    break;
                }
            }
        }
    }


    @Override
    public void queryContactSuccess(List<PhoneContactViewModel> phoneContactViewModels) {
    }

    @Override
    public void querySuccess(List<PhoneContactViewModel> phoneContactViewModels) {
        InviteActivity inviteActivity = (InviteActivity) getActivity();
        if (EmptyUtil.isNotEmpty(phoneContactViewModels) && inviteActivity != null) {
            List<String> unSelectedMembers = inviteActivity.getUnSelectedMembers();
            List<String> selectedMember = inviteActivity.getSelectTemp();
            for (PhoneContactViewModel viewModel : phoneContactViewModels) {
                // Each returned user is compared with every loaded contact's first number, and
                // TextUtils.equals accepts nulls. Every contact sharing that number gets the
                // user's face, uid, type and contactName.
                for (PhoneContactViewModel contact : mDatas) {
                    if (!TextUtils.equals(viewModel.phones.get(0), contact.phones.get(0))) {
                        continue;
                    }
                    contact.face = viewModel.face;
                    contact.uid = viewModel.uid;
                    contact.type = viewModel.type;
                    contact.contactName = viewModel.contactName;

                    // The unselected list takes precedence over the selected one. Both are checked
                    // against the first phone number, not the uid.
                    if (unSelectedMembers.contains(contact.phones.get(0))) {
                        contact.isSelected = false;
                    } else if (selectedMember.contains(contact.phones.get(0))) {
                        contact.status = true;
                    }
                }
            }
        }
        // Runs even when the result is empty or the activity is gone, redrawing mDatas as it
        // currently stands.
        mAdapter.refreshDataList(mDatas);
    }
}
