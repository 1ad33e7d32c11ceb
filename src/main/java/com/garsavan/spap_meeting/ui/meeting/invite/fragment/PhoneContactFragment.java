/*
 * Shows the device's phone contacts as an indexed, tappable list for choosing meeting invitees.
 * After the contacts permission is granted, onViewCreated loads the contacts into mDatas and
 * writes them through the phone DAO. It then locks those the host InviteActivity already has
 * selected and gives one list instance to the adapter, the index sidebar and the header
 * decoration. querySuccess stores the presenter's answer, rewrites the stored contacts and sets
 * each row's isRegister flag. Taps and the remove/select participant callbacks flip a row's
 * status.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.garsavan.spap_meeting.ui.meeting.invite.InviteActivity;
import com.garsavan.spap_meeting.ui.meeting.invite.adapter.PhoneContactAdapter;
import com.garsavan.spap_meeting.ui.meeting.invite.contract.PhoneContactContract;
import com.garsavan.spap_meeting.ui.meeting.invite.presenter.PhoneContactPresenter;
import com.garsavan.spap_meeting.utils.EmptyUtil;
import com.garsavan.spap_meeting.utils.PhoneContactsUtil;
import com.garsavan.spap_meeting.utils.RxPermissionUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 手机通讯录
 */

public class PhoneContactFragment extends BaseFragment<PhoneContactPresenter>
        implements PhoneContactContract.View, OnParticipantListener {

    @BindView(R.id.contact_rv)
    public RecyclerView mRv;
    @BindView(R.id.sidebar)
    public CubeIndexBar mSidebar;
    @BindView(R.id.contact_rl)
    public RelativeLayout mContactRl;
    @BindView(R.id.empty_rl)
    public RelativeLayout mEmptyRl;

    private PhoneContactAdapter mAdapter;
    private SuspensionDecoration mDecoration;

    /**
     * Starts empty and is filled only in the permission callback, so code that reads it earlier,
     * initData included, sees no contacts.
     */
    List<PhoneContactViewModel> mDatas = new ArrayList<>();
    /**
     * Stays empty until querySuccess, so the first database write in onViewCreated converts mDatas
     * against an empty list.
     */
    List<String> mobiles = new ArrayList<>();

    public static PhoneContactFragment newInstance() {
        return new PhoneContactFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_contact;
    }

    @Override
    protected PhoneContactPresenter createPresenter() {
        return new PhoneContactPresenter(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Everything below waits for the permission result. A denial only shows a toast and leaves
        // the list as it was.
        RxPermissionUtil.requestContactsPermission(getActivity()).subscribe(aBoolean -> {
            if (aBoolean) {
                // requireNonNull throws if the fragment has lost its activity by then. Every
                // contact needs at least one number, because later code reads phones.get(0)
                // unconditionally.
                mDatas = PhoneContactsUtil.phoneFiltration(PhoneContactsUtil.loadPhoneContacts(Objects.requireNonNull(getActivity())));
                // If the activity is null here, the branch below shows the empty layout even when
                // contacts were loaded.
                InviteActivity inviteActivity = (InviteActivity) getActivity();

                //将数据存储到手机通讯录数据库
                DatabaseFactory.getPhoneDao().deleteAndInsert(PhoneDBModel.class, MobileMapper.convert(mDatas, mobiles))
                        .subscribe(new OnNextSubscriber<Boolean>() {
                            @Override
                            public void onNext(Boolean aBoolean) {
                                // The write's result is only logged, so the list is displayed
                                // whether or not the write succeeded.
                                LogUtil.i("手机通讯录存储：===>>>" + (aBoolean ? "成功" : "失败"));
                            }
                        });

                if (mDatas != null && !mDatas.isEmpty() && inviteActivity != null) {
                    List<String> mobileList = inviteActivity.getSelectedMembers();
                    for (PhoneContactViewModel item : mDatas) {
                        // Setting isSelected to false locks a contact the host already chose, and
                        // the click handler returns early for such rows. Matching uses only the
                        // first number.
                        if (mobileList.contains(item.phones.get(0))) {
                            item.isSelected = false;
                        }
                    }
                    mContactRl.setVisibility(View.VISIBLE);
                    mEmptyRl.setVisibility(View.GONE);
                    // sortData's return value is discarded, so the adapter, sidebar and decoration
                    // all receive this same list instance after it runs.
                    mSidebar.sortData(mDatas);

                    mAdapter.refreshDataList(mDatas);

                    //侧边栏初始化
                    mSidebar.setSourceDataAlreadySorted(true).setSourceData(mDatas);
                    mDecoration.setmDatas(mDatas);

                } else {
                    mContactRl.setVisibility(View.GONE);
                    mEmptyRl.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtil.showToast(getActivity(), "请打开读取联系人权限！");
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new PhoneContactAdapter(R.layout.item_contact, null);
        // The same manager is given to the sidebar below, so the sidebar and the RecyclerView work
        // on the same positions.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(manager);
        mDecoration = new SuspensionDecoration(getActivity(), null);
        mDecoration.setColorTitleBg(getResources().getColor(R.color.white));
        mDecoration.setMarginLeft(18);
        mRv.addItemDecoration(mDecoration);
        mRv.setAdapter(mAdapter);

        //侧边栏初始化
        mSidebar.setNeedRealIndex(true)
                .setLayoutManager(manager);
    }

    @Override
    protected void initData() {
        super.initData();
        // This local list shadows the mobiles field and takes only each contact's first number, so
        // a contact with two numbers contributes one.
        List<String> mobiles = new ArrayList<>();
        // No query is sent while mDatas is still empty.
        if (!EmptyUtil.isEmpty(mDatas)) {
            for (PhoneContactViewModel item : mDatas) {
                mobiles.add(item.phones.get(0));
            }
            //查询手机通讯录中在平台上注册的用户
            mPresenter.queryUserByMobiles(mobiles);
        }
    }

    @Override
    protected void initListener() {
        MeetListenerManager.getInstance().setOnParticipantListeners(this);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, BaseRecyclerViewHolder holder, int position) {

                //手机联系人适配器item点击
                PhoneContactViewModel viewModel = mAdapter.getData(position);

                //已在已选成员中的联系人不可点击
                if (!viewModel.isSelected) {
                    return;
                }

                OnSelectMemberListener listener = MeetListenerManager.getInstance().getOnSelectMemberListener();
                // The row is toggled and redrawn with payload 1 before the listener is checked, so
                // it changes even when no select listener is registered.
                viewModel.status = !viewModel.status;
                mAdapter.setData(position, viewModel, 1);

                // The first number is used as both tag and mobile, with type 2, id 0 and an empty
                // email. RecentFragment uses type 2 for entries identified by mobile.
                SelectMemberViewModel selectMemberViewModel = new SelectMemberViewModel(viewModel.phones.get(0), 2, 0L, viewModel.name,
                        viewModel.face, viewModel.phones.get(0), "");

                if (listener != null) {
                    if (viewModel.status) {
                        listener.selectUser(selectMemberViewModel);
                    } else {
                        listener.removeUser(selectMemberViewModel);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View v, BaseRecyclerViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void querySuccess(List<String> mobiles) {
        // Replacing the field makes the write below use the returned numbers instead of the
        // initial empty list.
        this.mobiles = mobiles;
        //将数据存储到手机通讯录数据库
        DatabaseFactory.getPhoneDao().deleteAndInsert(PhoneDBModel.class, MobileMapper.convert(mDatas, this.mobiles))
                .subscribe(new OnNextSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        LogUtil.i("手机通讯录存储：===>>>" + (aBoolean ? "成功" : "失败"));
                    }
                });
        // If the answer is empty, the isRegister flags keep their old values and the adapter is
        // not refreshed.
        if (!EmptyUtil.isEmpty(this.mobiles)) {
            for (PhoneContactViewModel item : mDatas) {
                // Example: returned [A] with contacts whose first numbers are A and B gives
                // isRegister true, then false.
                item.isRegister = this.mobiles.contains(item.phones.get(0));
            }
            mAdapter.refreshDataList(mDatas);
        }
    }

    @Override
    public void queryContactSuccess(List<PhoneContactViewModel> list) {

    }

    @Override
    public void remove(String mobile) {
        // Searches the adapter's current list, not the field. Only the first row whose first
        // number matches is cleared, so a duplicate number further down stays checked.
        List<PhoneContactViewModel> mDatas = mAdapter.getDataList();
        if (EmptyUtil.isEmpty(mDatas)) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            PhoneContactViewModel viewModel = mDatas.get(i);
            if (viewModel.phones.get(0).equals(mobile)) {
                viewModel.status = false;
                mAdapter.setData(i, viewModel, 1);
                break;
            }
        }
    }

    @Override
    public void select(String mobile) {
        // Mirrors remove but ignores isSelected, so a row locked against taps can still be checked
        // this way.
        List<PhoneContactViewModel> mDatas = mAdapter.getDataList();
        if (EmptyUtil.isEmpty(mDatas)) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            PhoneContactViewModel viewModel = mDatas.get(i);
            if (viewModel.phones.get(0).equals(mobile)) {
                viewModel.status = true;
                mAdapter.setData(i, viewModel, 1);
                break;
            }
        }
    }
}
