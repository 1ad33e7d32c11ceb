/*
 * Shows the user's contacts on the invite screen and lets the user tick them as invitees. initData
 * asks the presenter for the contacts, and the result arrives in querySuccess. querySuccess marks
 * each row from InviteActivity's unselected and selected tag lists, sorts the rows and shows them,
 * then starts the contact_list sync once. An event_sync_contact_list event reloads the list. A row
 * tap toggles the contact and reports it to the shared OnSelectMemberListener. select and remove,
 * received as an OnParticipantListener, update a row's tick when the selection changes elsewhere.
 */
package com.garsavan.spap_meeting.ui.invite.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.garsavan.meeting.lib_common.widget.indexbar.CubeIndexBar;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseFragment;
import com.garsavan.spap_meeting.data.model.viewmodel.ContactViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SelectMemberViewModel;
import com.garsavan.spap_meeting.event.EventMsg;
import com.garsavan.spap_meeting.listener.MeetListenerManager;
import com.garsavan.spap_meeting.listener.OnParticipantListener;
import com.garsavan.spap_meeting.listener.OnSelectMemberListener;
import com.garsavan.spap_meeting.sync.SyncDataTask;
import com.garsavan.spap_meeting.ui.invite.InviteActivity;
import com.garsavan.spap_meeting.ui.invite.adapter.ContactAdapter;
import com.garsavan.spap_meeting.ui.invite.contract.ContactContract;
import com.garsavan.spap_meeting.ui.invite.presenter.ContactPresenter;
import com.garsavan.spap_meeting.utils.EmptyUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.List;

public class ContactFragment extends BaseFragment<ContactPresenter> implements ContactContract.View, OnParticipantListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRv;
    @BindView(R.id.empty_tv)
    TextView mEmptyTv;

    private ContactAdapter mAdapter;
    private CubeIndexBar mIndexBar;
    /**
     * Set on the first querySuccess, so the sync task starts only once per fragment instance even
     * though every reload calls querySuccess again.
     */
    private boolean isSync;

    public static ContactFragment newInstance(){
        return new ContactFragment();
    }

    @Override
    protected ContactPresenter createPresenter() {
        return new ContactPresenter(getActivity(), this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_contact;
    }

    @Override
    protected void onMessageEvent(EventMsg msg) {
        if (msg != null && msg.getFlag().equals("event_sync_contact_list")){
            mPresenter.queryContactList();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Starts with no data; rows arrive through refreshDataList in querySuccess.
        mAdapter = new ContactAdapter(R.layout.item_contact, null);
        mRv.setAdapter(mAdapter);
        // This index bar is not added to any layout here; it serves only to sort the list in
        // querySuccess.
        mIndexBar = new CubeIndexBar(getActivity());
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Registers this fragment so that selection changes made elsewhere reach select and remove
        // below.
        MeetListenerManager.getInstance().setOnParticipantListeners(this);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseRecyclerViewHolder viewHolder, int position) {
                ContactViewModel model = mAdapter.getData(position);
                // isSelected false marks a contact that cannot be toggled (set in querySuccess for
                // unselected members), so taps on it do nothing. Otherwise status flips, and the
                // row is redrawn with payload 1 before the listener is told.
                if (model.isSelected) {
                    OnSelectMemberListener listener = MeetListenerManager.getInstance().getOnSelectMemberListener();
                    model.status = !model.status;
                    mAdapter.setData(position, model, 1);
                    // Sent as type 1 with the contact's cid. When no listener is registered, only
                    // the row changes.
                    SelectMemberViewModel userModel = new SelectMemberViewModel(model.tag, 1, model.cid, model.name, model.face, model.mobile, "");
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
    protected void initData() {
        super.initData();
        mPresenter.queryContactList();
    }

    @Override
    public void querySuccess(List<ContactViewModel> list) {
        if (EmptyUtil.isEmpty(list)) {
            mEmptyTv.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
        } else {
            mEmptyTv.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);
            InviteActivity inviteActivity = (InviteActivity) getActivity();
            if (!EmptyUtil.isEmpty(list) && inviteActivity != null) {
                List<String> unSelectedMembers = inviteActivity.getUnSelectedMembers();
                List<String> selectedMember = inviteActivity.getSelectTemp();
                for (ContactViewModel viewModel : list) {
                    // The unselected list takes precedence: a tag found in both lists becomes
                    // non-toggleable and its status is left as it was. A tag found only in
                    // getSelectTemp gets status true and shows ticked.
                    if (unSelectedMembers.contains(viewModel.tag)) {
                        viewModel.isSelected = false;
                    } else if (selectedMember.contains(viewModel.tag)){
                        viewModel.status = true;
                    }
                }
            }
            // Sorting happens before refreshDataList so the rows appear in index order.
            mIndexBar.sortData(list);
            mAdapter.refreshDataList(list);
        }

        // Also runs for an empty list, so the sync starts even when nothing is shown yet.
        if (!isSync){
            isSync = true;
            SyncDataTask.getInstance().start("contact_list");
        }
    }

    @Override
    public void remove(String tag) {
        List<ContactViewModel> data = mAdapter.getDataList();
        if (!EmptyUtil.isEmpty(data)){
            for (int i = 0; i < data.size(); i++){
                ContactViewModel model = data.get(i);
                if (model.tag.equals(tag)){
                    model.status = false;
                    mAdapter.setData(i, model, 1);
                    break;
                }
            }
        }
    }

    @Override
    public void select(String tag) {
        List<ContactViewModel> data = mAdapter.getDataList();
        if (!EmptyUtil.isEmpty(data)){
            for (int i = 0; i < data.size(); i++){
                ContactViewModel model = data.get(i);
                if (model.tag.equals(tag)){
                    model.status = true;
                    mAdapter.setData(i, model, 1);
                    break;
                }
            }
        }
    }
}
