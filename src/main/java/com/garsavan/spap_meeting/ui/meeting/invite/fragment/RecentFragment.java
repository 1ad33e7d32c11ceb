/*
 * Lists recent contacts for choosing meeting invitees and keeps each row's checked state in step
 * with the shared selection. initData asks the presenter for the list. queryRecentSuccess switches
 * between the list and the empty text, locks rows whose tag the host InviteActivity has already
 * selected, and loads the result. A tap on an unlocked row toggles it and reports it to the
 * select-member listener. remove and select, registered through MeetListenerManager, set a row's
 * state by tag.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseFragment;
import com.garsavan.spap_meeting.data.model.viewmodel.RecentViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SelectMemberViewModel;
import com.garsavan.spap_meeting.listener.MeetListenerManager;
import com.garsavan.spap_meeting.listener.OnParticipantListener;
import com.garsavan.spap_meeting.listener.OnSelectMemberListener;
import com.garsavan.spap_meeting.ui.meeting.invite.InviteActivity;
import com.garsavan.spap_meeting.ui.meeting.invite.adapter.RecentAdapter;
import com.garsavan.spap_meeting.ui.meeting.invite.contract.RecentContract;
import com.garsavan.spap_meeting.ui.meeting.invite.presenter.RecentPresenter;
import com.garsavan.spap_meeting.utils.EmptyUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近沟通
 */

public class RecentFragment extends BaseFragment<RecentPresenter> implements RecentContract.View, OnParticipantListener {

    @BindView(R.id.recycler_view)
    public RecyclerView mRv;
    @BindView(R.id.empty_tv)
    public TextView mEmptyTv;

    private RecentAdapter mAdapter;
    /**
     * Handed to the adapter at creation. Later results replace the content through
     * refreshDataList.
     */
    private List<RecentViewModel> mDataList = new ArrayList<>();

    public static RecentFragment newInstance() {
        return new RecentFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recent;
    }

    @Override
    protected RecentPresenter createPresenter() {
        return new RecentPresenter(getActivity(), this);
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new RecentAdapter(R.layout.item_recent, mDataList);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        MeetListenerManager.getInstance().setOnParticipantListeners(this);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, BaseRecyclerViewHolder holder, int position) {
                RecentViewModel viewModel = mAdapter.getData(position);

                // Rows locked in queryRecentSuccess, meaning ones the host already selected,
                // ignore taps.
                if (!viewModel.isSelected) {
                    return;
                }

                OnSelectMemberListener listener = MeetListenerManager.getInstance().getOnSelectMemberListener();
                viewModel.status = !viewModel.status;
                mAdapter.setData(position, viewModel, 1);

                // The type follows precedence: a nonzero id gives 1, otherwise a non-empty mobile
                // gives 2, otherwise 3. For example, id 0 with mobile "" gives 3, and id 42 gives
                // 1 even when a mobile is present.
                int type = viewModel.id != 0 ? 1 : !TextUtils.isEmpty(viewModel.mobile) ? 2 : 3;
                // tag is the matching key, used both for the host's selected list and for remove
                // and select.
                SelectMemberViewModel selectMemberViewModel = new SelectMemberViewModel(viewModel.tag, type, viewModel.id, viewModel.nickName,
                        viewModel.avatar, viewModel.mobile, viewModel.email);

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
    protected void initData() {
        super.initData();
        mPresenter.queryRecentList();
    }

    @Override
    public void queryRecentSuccess(List<RecentViewModel> list) {
        // Exactly one of the empty text and the list is visible.
        mEmptyTv.setVisibility(EmptyUtil.isEmpty(list) ? View.VISIBLE : View.GONE);
        mRv.setVisibility(!EmptyUtil.isEmpty(list) ? View.VISIBLE : View.GONE);
        InviteActivity inviteActivity = (InviteActivity) getActivity();
        if (!EmptyUtil.isEmpty(list) && inviteActivity != null) {
            List<String> mobileList = inviteActivity.getSelectedMembers();
            for (RecentViewModel item : list) {
                // Setting isSelected to false locks the row, and matching is by tag.
                if (mobileList.contains(item.tag)) {
                    item.isSelected = false;
                }
            }
        }
        // Runs even for an empty result, so the adapter always receives the latest list.
        mAdapter.refreshDataList(list);
    }

    @Override
    public void remove(String tag) {
        List<RecentViewModel> mDatas = mAdapter.getDataList();
        if (EmptyUtil.isEmpty(mDatas)) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            RecentViewModel viewModel = mDatas.get(i);
            // Stops at the first row with this tag, and calling equals requires every row's tag to
            // be non-null.
            if (viewModel.tag.equals(tag)) {
                viewModel.status = false;
                mAdapter.setData(i, viewModel, 1);
                break;
            }
        }
    }

    @Override
    public void select(String tag) {
        List<RecentViewModel> mDatas = mAdapter.getDataList();
        if (EmptyUtil.isEmpty(mDatas)) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            RecentViewModel viewModel = mDatas.get(i);
            if (viewModel.tag.equals(tag)) {
                // Sets the row checked without checking isSelected, unlike a tap.
                viewModel.status = true;
                mAdapter.setData(i, viewModel, 1);
                break;
            }
        }
    }
}
