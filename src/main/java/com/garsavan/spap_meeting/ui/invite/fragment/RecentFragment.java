/*
 * Shows the recent contacts list on the invite screen and keeps each row's check state in step
 * with member selection made elsewhere. Data flows from the presenter's local query into
 * queryRecentSuccess. That method marks rows against the host InviteActivity's unselectable and
 * preselected tags, fills the adapter and, only on its first run, starts a remote sync.
 * syncSuccess then repeats the local query. Row clicks toggle a row and report it to the shared
 * OnSelectMemberListener, while select and remove, received as an OnParticipantListener, set a
 * row's state when the change comes from outside this list.
 */
package com.garsavan.spap_meeting.ui.invite.fragment;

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
import com.garsavan.spap_meeting.ui.invite.InviteActivity;
import com.garsavan.spap_meeting.ui.invite.adapter.RecentAdapter;
import com.garsavan.spap_meeting.ui.invite.contract.RecentContract;
import com.garsavan.spap_meeting.ui.invite.presenter.RecentPresenter;
import com.garsavan.spap_meeting.utils.EmptyUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecentFragment extends BaseFragment<RecentPresenter>
        implements RecentContract.View, OnParticipantListener {

    @BindView(R.id.recycler_view)
    public RecyclerView mRv;
    @BindView(R.id.empty_tv)
    public TextView mEmptyTv;

    private RecentAdapter mAdapter;
    /**
     * Passed to the adapter in initView; later loads replace the rows through refreshDataList.
     */
    private List<RecentViewModel> mDataList = new ArrayList<>();

    private int pageNum = 0;
    private int pageSize = 1000;
    /**
     * Set on the first queryRecentSuccess so the remote sync runs once per fragment instance;
     * without it, every reload that syncSuccess triggers would start another sync, looping
     * forever.
     */
    private boolean isSync;

    public static RecentFragment newInstance() {
        return new RecentFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_recent;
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
        // Registers this fragment so select and remove calls from the shared listener manager
        // reach it.
        MeetListenerManager.getInstance().setOnParticipantListeners(this);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseRecyclerViewHolder viewHolder, int position) {
                RecentViewModel item = mAdapter.getData(position);
                // Rows marked unselectable in queryRecentSuccess ignore clicks and keep their
                // current state.
                if (!item.isSelected) {
                    return;
                }

                OnSelectMemberListener listener = MeetListenerManager.getInstance().getOnSelectMemberListener();
                boolean isSelect = !item.status;
                item.status = isSelect;

                // The row is redrawn before the listener is told, so the check mark flips even
                // when no select listener is set.
                mAdapter.setData(position, item, 1);

                // Member type comes from the first identifier present: a nonzero id gives 1,
                // otherwise a non-empty mobile gives 2, otherwise 3; for example id 0 with an
                // empty mobile yields 3.
                int memberType = item.id != 0L ? 1 : !TextUtils.isEmpty(item.mobile) ? 2 : 3;

                SelectMemberViewModel viewModel = new SelectMemberViewModel(item.tag, memberType, item.id, item.nickName, item.avatar, item.mobile, item.email);

                if (listener != null) {
                    if (isSelect) {
                        listener.selectUser(viewModel);
                    } else {
                        listener.removeUser(viewModel);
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
    protected void initData() {
        super.initData();
        mPresenter.queryRecentListByLocal();
    }

    @Override
    public void queryRecentSuccess(List<RecentViewModel> dataList) {
        mEmptyTv.setVisibility(EmptyUtil.isEmpty(dataList) ? View.VISIBLE : View.GONE);
        mRv.setVisibility(EmptyUtil.isEmpty(dataList) ? View.GONE : View.VISIBLE);

        // Assumes the host is an InviteActivity; with a null activity the marking is skipped but
        // the list is still shown.
        InviteActivity activity = (InviteActivity) getActivity();
        if (!EmptyUtil.isEmpty(dataList) && activity != null) {
            List<String> unSelectedMembers = activity.getUnSelectedMembers();
            List<String> selectTemp = activity.getSelectTemp();
            for (RecentViewModel item : dataList) {
                // A tag in the unselected list wins over a preselected one: such a row is made
                // unclickable and its status stays as loaded.
                if (unSelectedMembers.contains(item.tag)) {
                    item.isSelected = false;
                } else {
                    if (selectTemp.contains(item.tag)) {
                        item.status = true;
                    }
                }
            }
        }
        mAdapter.refreshDataList(dataList);

        if (!isSync) {
            isSync = true;
            // Empty text, type 1, page 0 and size 1000 are passed through unchanged; the sync's
            // success comes back as syncSuccess, which reloads the list locally.
            mPresenter.queryRecentListByRemote("", 1, pageNum, pageSize);
        }
    }

    @Override
    public void syncSuccess() {
        //重新从数据库中加载
        mPresenter.queryRecentListByLocal();
    }

    @Override
    public void remove(String tag) {
        // Finds the first row with the given tag, clears its check state and redraws only that
        // row; an unknown tag or an empty list changes nothing.
        List<RecentViewModel> dataList = mAdapter.getDataList();
        if (EmptyUtil.isEmpty(dataList)) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            RecentViewModel item = dataList.get(i);
            if (item.tag.equals(tag)) {
                item.status = false;
                mAdapter.setData(i, item, 1);
                return;
            }
        }
    }

    @Override
    public void select(String tag) {
        // Mirror of remove: the first row with a matching tag is checked and redrawn, and other
        // rows are left alone.
        List<RecentViewModel> dataList = mAdapter.getDataList();
        if (EmptyUtil.isEmpty(dataList)) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            RecentViewModel item = dataList.get(i);
            if (item.tag.equals(tag)) {
                item.status = true;
                mAdapter.setData(i, item, 1);
                return;
            }
        }
    }
}
