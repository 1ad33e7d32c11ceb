/*
 * Shows two expandable tree lists inside one scroll view, one of friend categories with their
 * friends and one of groups with their members, and lets the user pick people to invite by tapping
 * child rows. On view creation the presenter is asked for groups and friend categories. The
 * category callback then requests friends, and a group's members are requested the first time its
 * row is tapped. Each callback stores its data in this fragment's lists and rebuilds the tree
 * items from them. Taps and the external select/remove callbacks all work through each model's
 * status flag, while sync callbacks reload the matching data.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garsavan.meeting.lib_common.widget.indexbar.helper.IndexBarDataHelperImpl;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseFragment;
import com.garsavan.spap_meeting.data.model.viewmodel.SelectMemberViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapCategoryFriendViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapFriendViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapGroupMemberViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapGroupViewModel;
import com.garsavan.spap_meeting.listener.MeetListenerManager;
import com.garsavan.spap_meeting.listener.OnParticipantListener;
import com.garsavan.spap_meeting.listener.OnSelectMemberListener;
import com.garsavan.spap_meeting.listener.OnSyncListener;
import com.garsavan.spap_meeting.ui.meeting.invite.InviteActivity;
import com.garsavan.spap_meeting.ui.meeting.invite.adapter.FriendChildItem;
import com.garsavan.spap_meeting.ui.meeting.invite.adapter.FriendItem;
import com.garsavan.spap_meeting.ui.meeting.invite.adapter.GroupChildItem;
import com.garsavan.spap_meeting.ui.meeting.invite.adapter.GroupItem;
import com.garsavan.spap_meeting.ui.meeting.invite.contract.SpapContactContract;
import com.garsavan.spap_meeting.ui.meeting.invite.presenter.SpapContactPresenter;
import com.garsavan.spap_meeting.utils.EmptyUtil;
import com.garsavan.spap_meeting.widget.CustomLinearLayoutManager;
import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.TreeRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.listener.ItemClickListener;
import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.model.TreeItem;
import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.model.TreeParentItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpapContactFragment extends BaseFragment<SpapContactPresenter> implements SpapContactContract.View, OnSyncListener, OnParticipantListener {
    @BindView(R.id.friend_category_rv)
    public RecyclerView mFriendRv;
    @BindView(R.id.group_category_rv)
    public RecyclerView mGroupRv;
    @BindView(R.id.scrollView)
    public NestedScrollView mScrollView;
    @BindView(R.id.empty_rl)
    public RelativeLayout mEmptyRl;
    @BindView(R.id.friend_tip_tv)
    public TextView mFriendTipTv;
    @BindView(R.id.group_tip_tv)
    public TextView mGroupTipTv;
    @BindView(R.id.friend_category_num)
    public TextView mFriendCategoryNum;
    @BindView(R.id.group_category_num)
    public TextView mGroupCategoryNum;

    /**
     * Both adapters are built over mFriendItems and mGroupItems, which are cleared and refilled in
     * place before notifyDataChange, so those lists must never be reassigned.
     */
    private TreeRecyclerViewAdapter<FriendItem> mFriendAdapter;
    private TreeRecyclerViewAdapter<GroupItem> mGroupAdapter;

    private List<SpapCategoryFriendViewModel> mFriendCategoryList = new ArrayList<SpapCategoryFriendViewModel>();
    /**
     * Replaced as a whole by setFriendList on every friend fetch, unlike mGroupMembers, which
     * grows across groups.
     */
    private List<SpapFriendViewModel> mFriends = new ArrayList<>();
    private List<FriendItem> mFriendItems = new ArrayList<FriendItem>();

    private List<SpapGroupViewModel> mGroupCategoryList = new ArrayList<SpapGroupViewModel>();
    /**
     * Holds the members of every group fetched so far; setMemberList appends only entries whose
     * groupId and uid pair is not stored yet.
     */
    private List<SpapGroupMemberViewModel> mGroupMembers = new ArrayList<>();
    private List<GroupItem> mGroupItems = new ArrayList<GroupItem>();

    /**
     * Group ids whose member fetch was already started by a parent tap. An id stays here even if
     * that fetch returns nothing, so later taps do not retry it.
     */
    private List<String> mIsSyncMemberList = new ArrayList<>();

    public static SpapContactFragment newInstance() {
        return new SpapContactFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_spap_friend;
    }

    @Override
    protected SpapContactPresenter createPresenter() {
        return new SpapContactPresenter(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Friends are not requested here; getCategoryListSucceed asks for them once categories
        // arrive.
        mPresenter.getGroupList();
        mPresenter.getFriendCategoryList();
    }

    @Override
    protected void initView() {
        super.initView();

        CustomLinearLayoutManager friendLayoutManager = new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Inner scrolling is disabled on both lists, and nested scrolling is turned off below, so
        // the outer NestedScrollView scrolls the two lists as one page.
        friendLayoutManager.setScrollEnabled(false);
        CustomLinearLayoutManager groupLayoutManager = new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        groupLayoutManager.setScrollEnabled(false);

        mFriendRv.setHasFixedSize(true);
        mGroupRv.setHasFixedSize(true);

        mFriendRv.setNestedScrollingEnabled(false);
        mGroupRv.setNestedScrollingEnabled(false);

        mFriendRv.setLayoutManager(friendLayoutManager);
        mFriendRv.setItemAnimator(new DefaultItemAnimator());
        mFriendAdapter = new TreeRecyclerViewAdapter<FriendItem>(getActivity(), mFriendItems);
        mFriendRv.setAdapter(mFriendAdapter);

        mGroupRv.setLayoutManager(groupLayoutManager);
        mGroupRv.setItemAnimator(new DefaultItemAnimator());
        mGroupAdapter = new TreeRecyclerViewAdapter<GroupItem>(getActivity(), mGroupItems);
        mGroupRv.setAdapter(mGroupAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();

        MeetListenerManager.getInstance().setOnSyncFriendListener(this);
        MeetListenerManager.getInstance().setOnParticipantListeners(this);

        mFriendAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onParentClick(TreeParentItem item) {
            }

            @Override
            public void onChildClick(TreeItem item) {
                FriendChildItem friendItem = (FriendChildItem) item;
                SpapFriendViewModel model = friendItem.getData();

                //成员已经在拥有在会议中
                if (!model.isSelected) {
                    return;
                }

                // The flag is flipped before the listener call, so status true means the person
                // was just picked and is passed to selectUser. The row changes even when no
                // listener is registered.
                model.status = !model.status;
                mFriendAdapter.notifyDataChange();

                OnSelectMemberListener listener = MeetListenerManager.getInstance().getOnSelectMemberListener();
                SelectMemberViewModel selectModel = new SelectMemberViewModel(model.tag, 1, model.uid,model.nickname, model.face, "", "");
                if (listener != null) {
                    if (model.status) {
                        listener.selectUser(selectModel);
                    } else {
                        listener.removeUser(selectModel);
                    }
                }
            }
        });

        mGroupAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onParentClick(TreeParentItem item) {
                GroupItem groupItem = (GroupItem) item;
                SpapGroupViewModel model = groupItem.getData();

                // Only the first tap on a group fetches its members; later taps on the same group
                // send no request from here.
                if (!mIsSyncMemberList.contains(model.groupId)) {
                    mIsSyncMemberList.add(model.groupId);
                    mPresenter.getMemberList(model.groupId);
                }
            }

            @Override
            public void onChildClick(TreeItem item) {
                GroupChildItem childItem = (GroupChildItem) item;
                SpapGroupMemberViewModel model = childItem.getData();

                //成员已经在拥有在会议中
                if (!model.isSelected) {
                    return;
                }

                model.status = !model.status;
                mGroupAdapter.notifyDataChange();

                OnSelectMemberListener listener = MeetListenerManager.getInstance().getOnSelectMemberListener();
                // Same selection model shape as the friend branch, so the listener cannot tell
                // which list a pick came from.
                SelectMemberViewModel selectModel = new SelectMemberViewModel(model.tag, 1,model.uid, model.nickname, model.face, "", "");
                if (listener != null) {
                    if (model.status) {
                        listener.selectUser(selectModel);
                    } else {
                        listener.removeUser(selectModel);
                    }
                }
            }
        });
    }

    /**
     * A null list becomes an empty one, so fillCategories and the select/remove loops can iterate
     * without a null check.
     */
    private void setFriendList(List<SpapFriendViewModel> friends) {
        if (friends == null) {
            mFriends = new ArrayList<>();
        } else {
            mFriends = friends;
        }
        fillCategories();
    }

    /**
     * Merges fetched members into mGroupMembers. If nothing is stored yet, the whole list is
     * added. Otherwise each incoming entry matching a stored member's groupId and uid is removed
     * from the passed list itself, and the rest are appended. Example: stored (g1, 5) and incoming
     * (g1, 5), (g1, 7) gives one appended entry, (g1, 7).
     */
    private void setMemberList(List<SpapGroupMemberViewModel> list){
        if(mGroupMembers == null){
            mGroupMembers = new ArrayList<>();
        }

        if(EmptyUtil.isEmpty(list)) {
            return;
        }

        if(mGroupMembers.isEmpty()){
            mGroupMembers.addAll(list);
            setGroupCategoryData();
            return;
        }

        for(SpapGroupMemberViewModel model : mGroupMembers){
            Iterator<SpapGroupMemberViewModel> iterator = list.iterator();
            while(iterator.hasNext()){
                SpapGroupMemberViewModel item = iterator.next();
                if(TextUtils.equals(item.groupId, model.groupId) && item.uid == model.uid){
                    iterator.remove();
                }
            }
            // If every incoming entry was a duplicate, the method returns without rebuilding the
            // group items.
            if(list.isEmpty()){
                return;
            }
        }

        mGroupMembers.addAll(list);
        setGroupCategoryData();
    }

    /**
     * Rebuilds one FriendItem per category only when categories exist, but always refreshes
     * visibility. Example: no friend categories and two groups hides the friend heading, shows the
     * scroll view and hides the empty layout.
     */
    private void fillCategories() {
        if (!EmptyUtil.isEmpty(mFriendCategoryList) && mFriends != null) {
            mFriendItems.clear();
            for (SpapCategoryFriendViewModel model : mFriendCategoryList) {
                getUsersOfCategory(model);
                FriendItem item = new FriendItem(model);
                mFriendItems.add(item);
            }
            mFriendAdapter.notifyDataChange();
        }

        //如果列表为空，则显示占位view
        mFriendTipTv.setVisibility(EmptyUtil.isEmpty(mFriendCategoryList) ? View.GONE : View.VISIBLE);
        // The scroll view and the empty layout are toggled as opposites, based on both category
        // lists, so setGroupCategoryData repeats the same two lines.
        mScrollView.setVisibility((EmptyUtil.isEmpty(mFriendCategoryList) && EmptyUtil.isEmpty(mGroupCategoryList)) ? View.GONE : View.VISIBLE);
        mEmptyRl.setVisibility((EmptyUtil.isEmpty(mFriendCategoryList) && EmptyUtil.isEmpty(mGroupCategoryList)) ? View.VISIBLE : View.GONE);
    }

    /**
     * Group counterpart of fillCategories. It runs after groups load and after each member merge,
     * rebuilding every group's child list from the accumulated mGroupMembers.
     */
    private void setGroupCategoryData(){
        if(!EmptyUtil.isEmpty(mGroupCategoryList) && mGroupMembers != null){
            mGroupItems.clear();
            for(SpapGroupViewModel model : mGroupCategoryList){
                getMembersOfGroup(model);
                GroupItem item = new GroupItem(model);
                mGroupItems.add(item);
            }

            mGroupAdapter.notifyDataChange();
        }

        //如果列表为空，则显示占位view
        mGroupTipTv.setVisibility(EmptyUtil.isEmpty(mGroupCategoryList) ? View.GONE : View.VISIBLE);
        mScrollView.setVisibility((EmptyUtil.isEmpty(mFriendCategoryList) && EmptyUtil.isEmpty(mGroupCategoryList)) ? View.GONE : View.VISIBLE);
        mEmptyRl.setVisibility((EmptyUtil.isEmpty(mFriendCategoryList) && EmptyUtil.isEmpty(mGroupCategoryList)) ? View.VISIBLE : View.GONE);
    }

    //传入一个分类,从成员列表中筛选出其相对应的成员
    private void getUsersOfCategory(SpapCategoryFriendViewModel categoryModel) {
        if (categoryModel.contactList == null) {
            categoryModel.contactList = new ArrayList<>();
        } else {
            categoryModel.contactList.clear();
        }

        if (mFriends == null || mFriends.isEmpty()) {
            categoryModel.friendCount = 0;
            return;
        }

        List<String> selectedList = ((InviteActivity) getActivity()).getSelectedMembers();
        List<SpapFriendViewModel> friendList = new ArrayList<>();

        for (SpapFriendViewModel model : mFriends) {
            if (model.cgId.equals(categoryModel.cgId)) {
                if(selectedList.contains(model.tag)){
                    model.isSelected = false;
                }
                friendList.add(model);
            }
        }

        // The helper's return value is unused, so the order comes from it sorting the list it is
        // given before the copy into contactList.
        IndexBarDataHelperImpl indexBarDataHelper = new IndexBarDataHelperImpl();
        indexBarDataHelper.sortSourceData(friendList);

        categoryModel.contactList.addAll(friendList);
        categoryModel.friendCount = categoryModel.contactList.size();
    }

    /**
     * Same filtering as getUsersOfCategory, by groupId, except the group's own members list is
     * sorted directly and no count is kept.
     */
    private void getMembersOfGroup(SpapGroupViewModel model){
        if(model.members == null){
            model.members = new ArrayList<>();
        }else{
            model.members.clear();
        }

        if(mGroupMembers == null || mGroupMembers.isEmpty()){
            return;
        }

        List<String> selectedList = ((InviteActivity) getActivity()).getSelectedMembers();
        for(SpapGroupMemberViewModel groupMemberViewModel : mGroupMembers){
            if(groupMemberViewModel.groupId.equals(model.groupId)){
                if(selectedList.contains(groupMemberViewModel.tag)){
                    groupMemberViewModel.isSelected = false;
                }

                model.members.add(groupMemberViewModel);
            }
        }

        IndexBarDataHelperImpl indexBarDataHelper = new IndexBarDataHelperImpl();
        indexBarDataHelper.sortSourceData(model.members);
    }

    @Override
    public void getCategoryListSucceed(List<SpapCategoryFriendViewModel> list) {
        // Friends are requested before categories are stored. fillCategories below may run with
        // the previous mFriends, then runs again when getFriendListSucceed delivers the new list.
        mPresenter.getFriendList();
        mFriendCategoryList.clear();
        if (list != null) {
            mFriendCategoryList.addAll(list);
        }
        fillCategories();
    }

    @Override
    public void getFriendListSucceed(List<SpapFriendViewModel> list) {
        setFriendList(list);
    }

    @Override
    public void getGroupListSucceed(List<SpapGroupViewModel> list){
        mGroupCategoryList.clear();
        if(list != null){
            mGroupCategoryList.addAll(list);
        }

        // Groups are sorted before items are built, so the group rows follow the helper's order,
        // not the server's.
        IndexBarDataHelperImpl indexBarDataHelper = new IndexBarDataHelperImpl();
        indexBarDataHelper.sortSourceData(mGroupCategoryList);

        setGroupCategoryData();
    }

    @Override
    public void getMemberSuccess(List<SpapGroupMemberViewModel> list) {
        setMemberList(list);
    }

    @Override
    public void onFriendSyncSuccess() {
        mPresenter.getFriendCategoryList();
    }

    @Override
    public void onCategorySyncSuccess() {
        mPresenter.getFriendCategoryList();
    }

    @Override
    public void onGroupSyncSuccess() {
        mPresenter.getGroupList();
    }

    @Override
    public void onMemberSyncSuccess(String groupId) {
        mPresenter.getMemberList(groupId);
    }

    @Override
    public void select(String tag) {
        if(!EmptyUtil.isEmpty(mFriends)){
            for(SpapFriendViewModel model : mFriends){
                if(model.tag.equals(tag)){
                    model.status = true;
                    mFriendAdapter.notifyDataChange();
                    break;
                }
            }
        }

        if(!EmptyUtil.isEmpty(mGroupMembers)){
            for(SpapGroupMemberViewModel model : mGroupMembers){
                if(model.tag.equals(tag)){
                    model.status = true;
                    mGroupAdapter.notifyDataChange();
                    break;
                }
            }
        }
    }

    @Override
    public void remove(String tag) {
        if(!EmptyUtil.isEmpty(mFriends)){
            for(SpapFriendViewModel model : mFriends){
                if(model.tag.equals(tag)){
                    model.status = false;
                    mFriendAdapter.notifyDataChange();
                    break;
                }
            }
        }

        if(!EmptyUtil.isEmpty(mGroupMembers)){
            for(SpapGroupMemberViewModel model : mGroupMembers){
                if(model.tag.equals(tag)){
                    model.status = false;
                    mGroupAdapter.notifyDataChange();
                    break;
                }
            }
        }
    }
}
