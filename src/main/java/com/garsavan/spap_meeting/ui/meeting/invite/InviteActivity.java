/*
 * Screen for choosing people to invite into the meeting identified by conNo, then sending the
 * invitation. Candidates come from the three pager tabs built in addFragment, or from a keyword
 * search whose results replace the tabs. Chosen members collect in a horizontal list backed by
 * mAdapter, and their tags are mirrored in mSelectTemp so later search results can show as already
 * chosen. The activity registers itself with MeetListenerManager as the select-member listener and
 * tells every participant listener about select and remove events by tag. The invite button splits
 * the chosen members by type and hands them to the presenter, and on success they are saved as
 * recent contacts before the screen closes.
 */
package com.garsavan.spap_meeting.ui.meeting.invite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.library.tabstrip.PagerSlidingTabStrip;
import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.subscriber.OnNextSubscriber;
import com.garsavan.meeting.lib_common.utils.ScreenUtil;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.db.DatabaseFactory;
import com.garsavan.spap_meeting.data.model.mapper.RecentMapper;
import com.garsavan.spap_meeting.data.model.viewmodel.SelectMemberViewModel;
import com.garsavan.spap_meeting.listener.MeetListenerManager;
import com.garsavan.spap_meeting.listener.OnParticipantListener;
import com.garsavan.spap_meeting.listener.OnSelectMemberListener;
import com.garsavan.spap_meeting.sync.SyncDataTask;
import com.garsavan.spap_meeting.ui.meeting.invite.adapter.InviteAdapter;
import com.garsavan.spap_meeting.ui.meeting.invite.adapter.InvitePageAdapter;
import com.garsavan.spap_meeting.ui.meeting.invite.adapter.InviteSearchAdapter;
import com.garsavan.spap_meeting.ui.meeting.invite.contract.InviteContract;
import com.garsavan.spap_meeting.ui.meeting.invite.fragment.PhoneContactFragment;
import com.garsavan.spap_meeting.ui.meeting.invite.fragment.RecentFragment;
import com.garsavan.spap_meeting.ui.meeting.invite.fragment.SpapContactFragment;
import com.garsavan.spap_meeting.ui.meeting.invite.presenter.InvitePresenter;
import com.garsavan.spap_meeting.utils.DateUtil;
import com.garsavan.spap_meeting.utils.EmptyUtil;
import com.garsavan.spap_meeting.utils.KeyBoardUtil;
import com.garsavan.spap_meeting.utils.RegexUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.widget.CustomViewPager;
import com.garsavan.spap_meeting.widget.SimpleTextWatcher;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * **************************************************
 * 类名称: InviteActivity
 * <p>
 * 类描述: 邀请参会人界面
 * <p>
 */
@Route(path = "/ui/meeting/invite/InviteActivity")
public class InviteActivity extends BaseActivity<InvitePresenter> implements InviteContract.View, OnSelectMemberListener {
    /**
     * Meeting number used when sending invitations, filled from the launching Intent by ARouter
     * injection.
     */
    @Autowired
    public String conNo = "";
    /**
     * Tags of people passed in by the caller. Search results whose tag is in this list are marked
     * not selectable. It may stay null, so read it through getSelectedMembers.
     */
    @Autowired
    public List<String> selectedMembers;
    @BindView(R.id.tab_layout)
    public PagerSlidingTabStrip mTabLayout;
    @BindView(R.id.fragment_view_pager)
    public CustomViewPager mViewPager;
    @BindView(R.id.add_tv)
    public TextView mAddTv;
    @BindView(R.id.invite_tv)
    public TextView mInviteTv;
    @BindView(R.id.search_et)
    public EditText mSearchEt;
    @BindView(R.id.recycler_view)
    public RecyclerView mRv;
    @BindView(R.id.search_rv)
    public RecyclerView mSerachRv;
    @BindView(R.id.tab_Ll)
    public LinearLayout mTabLl;

    private InviteAdapter mAdapter;
    private InviteSearchAdapter mSearchAdapter;
    private InvitePageAdapter mPageAdapter;
    /**
     * One title per fragment from addFragment, in the same order.
     */
    private String[] titles = {"最近", "司派联系人", "手机通讯录"};
    //搜索结果
    private List<SelectMemberViewModel> mSearchDatas = new ArrayList<>();
    /**
     * Trimmed text of the search box. It is also used as the mobile or email when a typed entry is
     * added.
     */
    private String mKey;
    /**
     * Tags of the members currently in mAdapter, kept in step by addMember, removeUser and the
     * chosen-list click handler. searchSuccess uses it to mark matching results as chosen without
     * scanning the adapter.
     */
    private List<String> mSelectTemp = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_invite;
    }

    @Override
    protected InvitePresenter createPresenter() {
        return new InvitePresenter(this, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SyncDataTask.getInstance().start("");
    }

    @Override
    protected void initView() {
        super.initView();
        setViewPager();

        // Both adapters start with no data: mAdapter holds the chosen members and mSearchAdapter
        // the search results.
        mAdapter = new InviteAdapter(R.layout.item_selected_user, null);
        mSearchAdapter = new InviteSearchAdapter(R.layout.item_contact_category_member, null);
        mRv.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
        mRv.setAdapter(mAdapter);
        mSerachRv.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mSerachRv.setAdapter(mSearchAdapter);
    }

    private void setViewPager() {
        mPageAdapter = new InvitePageAdapter(getSupportFragmentManager(), titles, addFragment());
        // There are only three pages, so any limit of 2 or more keeps all of them alive. Switching
        // tabs therefore never recreates a fragment or loses its state.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(mPageAdapter);
        mTabLayout.setIndicatorColor(getResources().getColor(R.color.C7));
        mTabLayout.setIndicatorHeight(ScreenUtil.dip2px(2));
        mTabLayout.setTextColor(getResources().getColor(R.color.C1));
        // The size is passed as pixels converted from 16dp.
        mTabLayout.setTextSize(ScreenUtil.dip2px(16));
        mTabLayout.setUnderlineColor(getResources().getColor(R.color.transparent));
        mTabLayout.setTabBackground(0);
        mTabLayout.setShouldExpand(true);
        mTabLayout.setSelectedTextColor(getResources().getColor(R.color.C7));
        mTabLayout.setDividerColor(0);
        mTabLayout.setIndicatorinFollower(true);
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Registers this activity as the select-member listener on the shared manager; onDestroy
        // sets it back to null.
        MeetListenerManager.getInstance()
                .setOnSelectMemberListeners(this);
        mSearchEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke re-runs the search. Empty or blank text returns the screen to
                // the tabs instead.
                mKey = s.toString().trim();
                setSearchView(mKey);
            }
        });
        mAddTv.setOnClickListener(v -> {
            // A typed entry is accepted only if it is a valid mobile number or email. For example,
            // "abc" shows the failure toast and adds nothing.
            if (!RegexUtil.checkMobile(mKey) && !RegexUtil.checkEmail(mKey)) {
                ToastUtil.showToast(this, "添加失败、请输入邮箱或手机号");
                return;
            }
            //手机或者邮箱
            SelectMemberViewModel selectMember = new SelectMemberViewModel();
            selectMember.tag = mKey;
            selectMember.nickname = mKey;
            // Mobile is checked first, so type 2 marks a mobile entry and type 3 an email entry,
            // matching the cases the invite handler reads.
            if (RegexUtil.checkMobile(mKey)) {
                selectMember.mobile = mKey;
                selectMember.type = 2;
            } else {
                selectMember.email = mKey;
                selectMember.type = 3;
            }
            selectMember.updateTime = DateUtil.getCurrentTimeMillis();
            addMember(selectMember);
            // Clearing the box fires afterTextChanged with empty text, which hides the search
            // results and shows the tabs again.
            mSearchEt.setText("");
            KeyBoardUtil.closeKeyboard(mSearchEt);
        });

        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseRecyclerViewHolder holder, int position) {
                // Tapping a chosen member removes it. Participant listeners are told to drop its
                // tag, a matching search row has its status flipped back, and the member leaves
                // mSelectTemp and the list. The tag is read before removeData, which shifts
                // positions.
                List<OnParticipantListener> participantList = MeetListenerManager.getInstance()
                        .getOnParticipantListeners();
                if (!EmptyUtil.isEmpty(participantList)) {
                    for (OnParticipantListener onParticipantListener : participantList) {
                        if (onParticipantListener != null) {
                            onParticipantListener.remove(mAdapter.getData(position).tag);
                        }
                    }
                }

                List<SelectMemberViewModel> searchData = mSearchAdapter.getDataList();
                if (!EmptyUtil.isEmpty(searchData)) {
                    for (int i = 0; i < searchData.size(); i++) {
                        SelectMemberViewModel selectMember = searchData.get(i);
                        // Only the first search row with the same tag is updated.
                        if (selectMember.tag.equals(mAdapter.getData(position).tag)) {
                            selectMember.status = !selectMember.status;
                            mSearchAdapter.setData(i, selectMember, 1);
                            break;
                        }
                    }
                }
                mSelectTemp.remove(mAdapter.getData(position).tag);
                mAdapter.removeData(position);
            }

            @Override
            public boolean onItemLongClick(View view, BaseRecyclerViewHolder holder, int position) {
                return false;
            }
        });
        mSearchAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseRecyclerViewHolder holder, int position) {
                SelectMemberViewModel selectMember = mSearchAdapter.getData(position);
                // isSelected is false for people already listed in selectedMembers (set in
                // searchSuccess), so those rows ignore taps.
                if (!selectMember.isSelected) {
                    return;
                }
                OnSelectMemberListener onSelectMemberListener = MeetListenerManager.getInstance()
                        .getOnSelectMemberListener();
                // The row's status is flipped first, and its new value decides whether the member
                // is passed to the select-member listener as selected or removed.
                selectMember.status = !selectMember.status;
                mSearchAdapter.setData(position, selectMember, 1);
                if (onSelectMemberListener != null) {
                    if (selectMember.status) {
                        onSelectMemberListener.selectUser(selectMember);
                    } else {
                        onSelectMemberListener.removeUser(selectMember);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, BaseRecyclerViewHolder holder, int position) {
                return false;
            }
        });
        //邀请
        mInviteTv.setOnClickListener(v -> {
            // Chosen members are split by type: type 1 sends the uid, type 2 the mobile and type 3
            // the email. Any other type is left out.
            List<String> uids = new ArrayList<>();
            List<String> mobiles = new ArrayList<>();
            List<String> emails = new ArrayList<>();
            List<SelectMemberViewModel> selectedList = mAdapter.getDataList();
            // Nothing is sent when no one has been chosen.
            if (EmptyUtil.isEmpty(selectedList)) {
                return;
            }
            for (SelectMemberViewModel selectMember : selectedList) {
                switch (selectMember.type) {
                    case 1:
                        uids.add(String.valueOf(selectMember.uid));
                        break;
                    case 2:
                        mobiles.add(selectMember.mobile);
                        break;
                    case 3:
                        emails.add(selectMember.email);
                        break;
                }
            }
            // The button stays disabled while the request runs, so repeated taps cannot send
            // duplicate invitations; onError turns it back on.
            mInviteTv.setEnabled(false);
            mPresenter.invitation(conNo, uids, mobiles, emails);
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private List<Fragment> addFragment() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(RecentFragment.newInstance());
        fragments.add(SpapContactFragment.newInstance());
        fragments.add(PhoneContactFragment.newInstance());
        return fragments;
    }

    /**
     * Returns a non-null list even when injection left selectedMembers unset.
     */
    public List<String> getSelectedMembers() {
        if (selectedMembers == null) {
            selectedMembers = new ArrayList<>();
        }
        return selectedMembers;
    }

    @OnClick(R.id.back_tv)
    public void onBack() {
        finish();
    }

    @Override
    public void selectUser(SelectMemberViewModel member) {
        addMember(member);
    }

    @Override
    public void removeUser(SelectMemberViewModel member) {
        // A member matches a chosen one by a non-zero uid, a non-empty mobile or a non-empty
        // email. The first match is removed from the list, from mSelectTemp and from every
        // participant listener, and then the loop stops.
        if (!mAdapter.getDataList().isEmpty()) {
            for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                SelectMemberViewModel viewModel = mAdapter.getDataList().get(i);
                if ((member.uid != 0 && member.uid == viewModel.uid)
                        || (!TextUtils.isEmpty(member.mobile) && TextUtils.equals(member.mobile, viewModel.mobile))
                        || (!TextUtils.isEmpty(member.email) && TextUtils.equals(member.email, viewModel.email))) {
                    mAdapter.removeData(i);
                    mSelectTemp.remove(member.tag);
                    List<OnParticipantListener> participantList = MeetListenerManager.getInstance()
                            .getOnParticipantListeners();
                    if (!EmptyUtil.isEmpty(participantList)) {
                        for (OnParticipantListener onParticipantListener : participantList) {
                            if (onParticipantListener != null) {
                                onParticipantListener.remove(member.tag);
                            }
                        }
                    }
                    break;
                }
            }
        }
        // With nobody left to invite, the invite button is dimmed and disabled.
        if (EmptyUtil.isEmpty(mAdapter.getDataList())) {
            mInviteTv.setTextColor(getResources().getColor(R.color.transparent_white_50));
            mInviteTv.setEnabled(false);
        }
    }

    private void addMember(SelectMemberViewModel member) {
        // The tag is the identity key: a member whose tag is already in the list is not added
        // again, and only a newly added member gets its updateTime stamped.
        if (!mAdapter.getDataList().isEmpty()) {
            // only add when no selected member has the same tag
            boolean exists = false;
            for (SelectMemberViewModel selectedMember : mAdapter.getDataList()) {
                if (TextUtils.equals(member.tag, selectedMember.tag)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                member.updateTime = DateUtil.getCurrentTimeMillis();
                mAdapter.addData(member);
                mSelectTemp.add(member.tag);
            }
        } else {
            member.updateTime = DateUtil.getCurrentTimeMillis();
            mAdapter.addData(member);
            mSelectTemp.add(member.tag);
        }
        // These steps run whether or not the member was new, so in both cases the invite button is
        // enabled and participant listeners receive select for the tag.
        mInviteTv.setTextColor(getResources().getColor(R.color.white));
        mInviteTv.setEnabled(true);
        List<OnParticipantListener> participantList = MeetListenerManager.getInstance()
                .getOnParticipantListeners();
        if (!EmptyUtil.isEmpty(participantList)) {
            for (OnParticipantListener onParticipantListener : participantList) {
                if (onParticipantListener != null) {
                    onParticipantListener.select(member.tag);
                }
            }
        }
    }

    private void setSearchView(String text) {
        // Empty text resets the screen to the tab view. Otherwise the tabs are hidden and the
        // presenter is asked to search, and the results arrive in searchSuccess.
        if (TextUtils.isEmpty(text)) {
            mSearchDatas.clear();
            mAddTv.setVisibility(View.GONE);
            mSerachRv.setVisibility(View.GONE);
            mTabLl.setVisibility(View.VISIBLE);
        } else {
            mSerachRv.setVisibility(View.VISIBLE);
            mTabLl.setVisibility(View.GONE);
            mPresenter.search(mKey);
        }
    }

    @Override
    public void inviteSuccess() {
        ToastUtil.showToast(this, "邀请已发出");
        List<SelectMemberViewModel> members = mAdapter.getDataList();
        // The chosen members are saved as recent contacts. Loading is hidden and the screen
        // finishes only once the save reports its result, whether true or false.
        DatabaseFactory.getRecentDao().insertOrUpdate(RecentMapper.convertDBModel(members))
                .subscribe(new OnNextSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        hideLoading();
                        finish();
                        LogUtil.i("邀请参会人最近列表==" + (success ? "成功" : "失败"));
                    }
                });
    }

    @Override
    public void searchSuccess(List<SelectMemberViewModel> members) {
        mSearchDatas = members;
        // The add button appears only when the search found nobody, so the typed text can be added
        // as a new mobile or email entry.
        mAddTv.setVisibility(EmptyUtil.isEmpty(mSearchDatas) ? View.VISIBLE : View.GONE);
        if (!EmptyUtil.isEmpty(mSearchDatas)) {
            for (SelectMemberViewModel selectMember : mSearchDatas) {
                // People already listed are made unselectable. Otherwise a result whose tag is in
                // mSelectTemp is shown as chosen, so toggling it later stays consistent with the
                // chosen list.
                if (getSelectedMembers().contains(selectMember.tag)) {
                    selectMember.isSelected = false;
                } else if (mSelectTemp.contains(selectMember.tag)) {
                    selectMember.status = true;
                }
            }
        }
        mSearchAdapter.refreshDataList(mSearchDatas);
    }

    @Override
    public void onError(String message, int errorCode) {
        // Turns back on the invite button that was disabled when the request started.
        mInviteTv.setEnabled(true);
        LogUtil.e("邀请参会人失败==" + message + ",code:" + errorCode);
        ToastUtil.showToast(this, message);
        super.onError(message, errorCode);
    }

    @Override
    public void onBackPressed() {
        // While search results are held, Back closes the search and returns to the tabs instead of
        // leaving the screen. The search box text is left as it is.
        if (!EmptyUtil.isEmpty(mSearchDatas)) {
            mSearchDatas.clear();
            mAddTv.setVisibility(View.GONE);
            mSerachRv.setVisibility(View.GONE);
            mTabLl.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears all three listener registrations on the shared manager, so later callbacks no
        // longer reach this destroyed activity.
        MeetListenerManager.getInstance().setOnSyncFriendListener(null);
        MeetListenerManager.getInstance().setOnSelectMemberListeners(null);
        MeetListenerManager.getInstance().setOnParticipantListeners(null);
    }
}
