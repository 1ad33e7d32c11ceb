/*
 * Lets the user choose people to invite to a meeting, either from three fragment pages in a tabbed
 * pager or from a debounced search list. Each pick shows up as a removable icon in the search box.
 * Picks from selectUser, the search list and the preloaded invite list all go through addMember,
 * and removals go through removeData or the icon-remove callback. These keep the tag list
 * mSelectTemp, the model list mSelectedDatas and the count on the invite button in step, and echo
 * each change to the registered participant listeners. The invite button either hands the picks
 * back through ComponentUtils when type is "book" or sends them to the presenter. The presenter's
 * callbacks store them as recent contacts and close the screen.
 */
package com.garsavan.spap_meeting.ui.invite;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.library.tabstrip.PagerSlidingTabStrip;
import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.subscriber.OnNextSubscriber;
import com.garsavan.meeting.lib_common.subscriber.OnNoneSubscriber;
import com.garsavan.meeting.lib_common.utils.ScreenUtil;
import com.garsavan.meeting.lib_common.widget.searchview.IconSearchView;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.db.DatabaseFactory;
import com.garsavan.spap_meeting.data.model.mapper.RecentMapper;
import com.garsavan.spap_meeting.data.model.response.UserInfoData;
import com.garsavan.spap_meeting.data.model.viewmodel.SelectMemberViewModel;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.handler.WeakReferenceHandler;
import com.garsavan.spap_meeting.listener.MeetListenerManager;
import com.garsavan.spap_meeting.listener.OnParticipantListener;
import com.garsavan.spap_meeting.listener.OnSelectMemberListener;
import com.garsavan.spap_meeting.ui.invite.adapter.InvitePageAdapter;
import com.garsavan.spap_meeting.ui.invite.adapter.InviteSearchAdapter;
import com.garsavan.spap_meeting.ui.invite.contract.InviteContract;
import com.garsavan.spap_meeting.ui.invite.fragment.ContactFragment;
import com.garsavan.spap_meeting.ui.invite.fragment.PhoneContactFragment;
import com.garsavan.spap_meeting.ui.invite.fragment.RecentFragment;
import com.garsavan.spap_meeting.ui.invite.presenter.InvitePresenter;
import com.garsavan.spap_meeting.utils.ComponentUtils;
import com.garsavan.spap_meeting.utils.DateUtil;
import com.garsavan.spap_meeting.utils.DialogUtils;
import com.garsavan.spap_meeting.utils.EmptyUtil;
import com.garsavan.spap_meeting.utils.RegexUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;
import com.garsavan.spap_meeting.widget.CustomViewPager;
import com.garsavan.spap_meeting.widget.MyImageTextViewNew;
import com.garsavan.spap_meeting.widget.SimpleTextWatcher;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 邀请入会
 */
public class InviteActivity extends BaseActivity<InvitePresenter> implements InviteContract.View, OnSelectMemberListener {

    @BindView(R.id.forward_search_view)
    public IconSearchView mSearchEt;
    @BindView(R.id.tab_layout)
    public PagerSlidingTabStrip mTabLayout;
    @BindView(R.id.fragment_view_pager)
    public CustomViewPager mViewPager;
    @BindView(R.id.tab_Ll)
    public LinearLayout mTabLl;
    @BindView(R.id.search_rv)
    public RecyclerView mSearchRv;
    /**
     * Injected by the generated syringe; it becomes null when the extra is absent, and an empty
     * value means no existing conference. That also changes how the invite list is used in
     * initData and parseUnselectedMembers.
     */
    @Autowired(name = "conNo")
    public String conNo = "";
    @Autowired(name = "type")
    public String type = "";
    /**
     * Comma-separated mobiles, and below comma-separated uids, that are split into
     * mUnSelectedMembers so search results matching them cannot be picked.
     */
    @Autowired
    public String mobileList;
    @Autowired
    public String uidList;

    private CustomLoadingDialog mLoadingDialog;

    /**
     * Tab titles handed to the page adapter, one per fragment from addFragment, in the same order.
     */
    private String[] titles = {"最近邀请", "会议联系人", "手机通讯录"};
    private InvitePageAdapter mPageAdapter;
    private InviteSearchAdapter mSearchAdapter;

    /**
     * Trimmed current search text, set on every edit. Later steps read this field, not a
     * parameter: the debounced search, the mobile/email checks and the placeholder row built in
     * searchSuccess.
     */
    private String mKey;

    /**
     * Models of everyone picked so far, kept parallel to the tags in mSelectTemp; this is what the
     * invite button sends.
     */
    public List<SelectMemberViewModel> mSelectedDatas = new ArrayList<>();

    /**
     * Identifiers (mobiles, uids or tags) that search results are checked against; a match is
     * shown with isSelected false and cannot be toggled.
     */
    public ArrayList<String> mUnSelectedMembers = new ArrayList<>();
    /**
     * Tags of picked members, used for duplicate checks in addMember and for the count shown on
     * the invite button.
     */
    private List<String> mSelectTemp = new ArrayList<>();
    private List<SelectMemberViewModel> mSearchDatas = new ArrayList<>();
    @BindView(R.id.invite_tv)
    public TextView mInviteTv;
    /**
     * Delivers the DO_SEARCH message that runs the search once typing has paused.
     */
    private MyHandler mHandler = new MyHandler(this);
    private int DO_SEARCH = 1;

    @Override
    protected InvitePresenter createPresenter() {
        return new InvitePresenter(this, this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_invite;
    }

    private void initLoadingView() {
        mLoadingDialog = new CustomLoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }


    @Override
    protected void initView() {
        super.initView();
        initLoadingView();
        setViewPager();

        // Starts with no data; rows arrive later through refreshDataList in searchSuccess.
        mSearchAdapter = new InviteSearchAdapter(this, R.layout.item_invite_search, null);
        mSearchRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSearchRv.setAdapter(mSearchAdapter);
    }

    /**
     * 解析需要过滤的人员
     */

    private void parseUnselectedMembers() {
        // For example mobileList "a,b" and uidList "7" add "a", "b" and "7"; an empty or null
        // string adds nothing.
        if (!TextUtils.isEmpty(mobileList)) {
            String[] split = mobileList.split(",");
            mUnSelectedMembers.addAll(Arrays.asList(split));
        }
        if (!TextUtils.isEmpty(uidList)) {
            String[] split = uidList.split(",");
            mUnSelectedMembers.addAll(Arrays.asList(split));
        }
        // Without a conference number the existing invite list is excluded from search. With one,
        // initData pre-selects the same list instead.
        if (TextUtils.isEmpty(conNo)) {
            List<SelectMemberViewModel> models = ComponentUtils.getInviteList();
            if (EmptyUtil.isNotEmpty(models)) {
                for (SelectMemberViewModel model : models) {
                    mUnSelectedMembers.add(model.tag);
                }
            }
        }
        LogUtil.iWithoutTime("mConference", mUnSelectedMembers.toString());
    }


    private void setViewPager() {
        mPageAdapter = new InvitePageAdapter(getSupportFragmentManager(), titles, addFragment());

        // With only three pages, a limit of 5 keeps every fragment alive, so switching tabs does
        // not rebuild them.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(mPageAdapter);

        mTabLayout.setIndicatorColor(getResources().getColor(R.color.white));
        mTabLayout.setIndicatorHeight(ScreenUtil.dip2px(2f));
        mTabLayout.setTextColor(getResources().getColor(R.color.transparent_white_60));
        mTabLayout.setTextSize(ScreenUtil.dip2px(15f));
        mTabLayout.setUnderlineColor(getResources().getColor(R.color.transparent));
        mTabLayout.setTabBackground(0);
        mTabLayout.setShouldExpand(true);
        mTabLayout.setSelectedTextColor(getResources().getColor(R.color.white));
        mTabLayout.setDividerColor(0);
        mTabLayout.setIndicatorinFollower(true);

        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Registers this activity as the select-member listener; onDestroy clears it again.
        MeetListenerManager.getInstance().setOnSelectMemberListeners(this);
        mSearchEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mKey = s.toString().trim();
                mSearchAdapter.setKey(mKey);
                // Debounce: each keystroke cancels the pending search and schedules a new one. It
                // fires after 500 ms of no typing, or immediately when the box is cleared so the
                // tabs return at once.
                if (mHandler.hasMessages(DO_SEARCH)) {
                    mHandler.removeMessages(DO_SEARCH);
                }
                mHandler.sendEmptyMessageDelayed(DO_SEARCH, TextUtils.isEmpty(mKey) ? 0 : 500);

            }
        });


        // Runs when the user removes a picked icon from the search box. It must undo the pick in
        // three places: the global participant listeners, the visible search rows and the local
        // selection lists.
        mSearchEt.setOnIconRemoveListener((view, tag) -> {
            //同步到全局observable中
            List<OnParticipantListener> onParticipantListeners = MeetListenerManager.getInstance().getOnParticipantListeners();
            if (!EmptyUtil.isEmpty(onParticipantListeners) && tag instanceof String) {
                for (OnParticipantListener listener : onParticipantListeners) {
                    if (listener != null)
                        listener.remove((String) tag);
                }
            }

            //同步到adapter
            List<SelectMemberViewModel> datas = mSearchAdapter.getDataList();
            // Every search row with the removed tag is unticked and redrawn.
            if (!EmptyUtil.isEmpty(datas)) {
                for (int i = 0; i < datas.size(); i++) {
                    SelectMemberViewModel model = datas.get(i);
                    if (model.tag.equals(tag)) {
                        model.status = false;
                        mSearchAdapter.setData(i, model, 1);
                    }
                }
            }

            // Removes the model and its tag together so mSelectedDatas and mSelectTemp stay in
            // step; the iterator is used so removal during the loop does not throw.
            if(EmptyUtil.isNotEmpty(mSelectedDatas)){
                for (Iterator<SelectMemberViewModel> iterator = mSelectedDatas.iterator(); iterator.hasNext(); ) {
                    SelectMemberViewModel model = iterator.next();
                    if (model.tag.equals(tag)) {
                        mSelectTemp.remove(tag);
                        iterator.remove();
                    }
                }
            }

            // The count is always refreshed; once nothing is selected the button is disabled.
            mInviteTv.setText(getString(R.string.complete_count, mSelectTemp.size()));
            if (EmptyUtil.isEmpty(mSelectedDatas)) {
                mInviteTv.setTextColor(getResources().getColor(R.color.transparent_white_50));
                mInviteTv.setEnabled(false);
            }
        });

        mSearchAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, BaseRecyclerViewHolder viewHolder, int position) {
                SelectMemberViewModel model = mSearchAdapter.getData(position);
                // Rows flagged not selectable (own account, excluded members or the placeholder
                // row) ignore taps.
                if (!model.isSelected) {
                    return;
                }
                // The change is reported to whatever select-member listener MeetListenerManager
                // returns rather than applied here, so a tick goes through selectUser/removeUser
                // like picks made on the tab pages.
                OnSelectMemberListener listener = MeetListenerManager.getInstance().getOnSelectMemberListener();
                model.status = !model.status;
                mSearchAdapter.setData(position, model, 1);
                if (listener != null) {
                    if (model.status) {
                        listener.selectUser(model);
                    } else {
                        listener.removeUser(model);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, BaseRecyclerViewHolder viewHolder, int position) {
                return false;
            }
        });

        // Sorts picks for the presenter. Types 1 and 2 go by mobile: a nonzero uid adds the
        // mobile, a zero uid puts it in deleteMobiles. Type 3 adds the email, and any other type
        // is skipped.
        mInviteTv.setOnClickListener(v -> {
            List<String> deleteMobiles = new ArrayList<>();
            List<String> addMobiles = new ArrayList<>();
            List<String> addEmails = new ArrayList<>();
            List<SelectMemberViewModel> models = mSelectedDatas;
            if (EmptyUtil.isEmpty(models)) {
                return;
            }
            for (SelectMemberViewModel model : models) {
                switch (model.type) {
                    case 1:
                    case 2:
                        //邀请已存在的人
                        if (model.uid != 0) {
                            addMobiles.add(model.mobile);
                        } else {
                            deleteMobiles.add(model.mobile);
                        }
                        break;
                    case 3:
                        addEmails.add(model.email);
                        break;
                    default:
                        break;
                }
            }

            // Disabled before sending so a second tap cannot send twice; onError enables it again.
            mInviteTv.setEnabled(false);
            // In "book" mode nothing goes to the server: the picks are handed back through
            // ComponentUtils and the screen closes.
            if (!TextUtils.isEmpty(type) && type.equals("book")) {
                ComponentUtils.syncInviteInfo(models);
                finish();
            } else {
                mPresenter.invitation(conNo, deleteMobiles, addMobiles, addEmails);
            }

        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Must run before the pre-selection loop because it decides, from conNo, whether the
        // invite list is excluded or pre-selected.
        parseUnselectedMembers();
        // With a conference number, people already on the invite list start out picked.
        if (!TextUtils.isEmpty(conNo)) {
            List<SelectMemberViewModel> list = ComponentUtils.getInviteList();
            if (EmptyUtil.isNotEmpty(list)) {
                for (SelectMemberViewModel model : list) {
                    addMember(model);
                }
            }
        }
    }

    private List<Fragment> addFragment() {
        List<Fragment> list = new ArrayList<>();
        list.add(RecentFragment.newInstance());
        list.add(ContactFragment.newInstance());
        list.add(PhoneContactFragment.newInstance());

        return list;
    }


    /**
     * Lazily replaces a null list so callers always get a list to read.
     */
    public List<String> getUnSelectedMembers() {
        if (mUnSelectedMembers == null) {
            mUnSelectedMembers = new ArrayList<>();
        }
        return mUnSelectedMembers;
    }

    public List<String> getSelectTemp() {
        if (mSelectTemp == null) {
            mSelectTemp = new ArrayList<>();
        }
        return mSelectTemp;
    }


    /**
     * 添加手机号或者邮箱
     */


    public void addMobileOrEmail(SelectMemberViewModel model) {
        // With a conference number and a key that is a mobile, the presenter first checks whether
        // that person is already in the meeting. The answer arrives in queryConferenceSuccess,
        // which then calls checkMobileOrEmail.
        if (!TextUtils.isEmpty(conNo) && RegexUtil.checkMobile(mKey)) {
            mPresenter.checkMemberByMobile(conNo, model.mobile, model);  //检查成员
        } else {
            checkMobileOrEmail(model);
        }
    }

    private void checkMobileOrEmail(SelectMemberViewModel model) {
        // Validates the typed key, not the model. A key that is neither a mobile nor an email
        // fails, and so does one in the excluded list or one addMember reports as already picked.
        if (RegexUtil.checkMobile(mKey) || RegexUtil.checkEmail(mKey)) {
            if (mUnSelectedMembers.contains(mKey)) {
                ToastUtil.showToast(InviteActivity.this, "添加失败,该电话或邮箱已存在", 3000);
            } else if (addMember(model)) {
                ToastUtil.showToast(InviteActivity.this, "添加成功", 3000);
                mSearchEt.clearText();
            } else {
                ToastUtil.showToast(InviteActivity.this, "添加失败,该电话或邮箱已存在", 3000);
            }

        }else{
            ToastUtil.showToast(InviteActivity.this, "添加失败", 3000);
        }
    }


    @Override
    public void selectUser(SelectMemberViewModel model) {
        addMember(model);
    }

    @Override
    public void removeUser(SelectMemberViewModel model) {
        removeData(model);
    }

    private boolean addMember(SelectMemberViewModel model) {
        // Tags are the duplicate key. A repeat call leaves everything unchanged and returns false,
        // which checkMobileOrEmail reports as already present.
        if (!mSelectTemp.contains(model.tag)) {
            MyImageTextViewNew textView = new MyImageTextViewNew(this);
            textView.setImageViewUrl(this, model.avatar, model.nickname);
            textView.setText(model.nickname);
            mSearchEt.addIconView(textView, model.tag);
            mSelectTemp.add(model.tag);
            mInviteTv.setTextColor(getResources().getColor(R.color.white));
            mInviteTv.setText(getString(R.string.complete_count, mSelectTemp.size()));
            mInviteTv.setEnabled(true);

            // Added in the same branch as the tag so the two selection lists never drift apart.
            mSelectedDatas.add(model);

            //同步到全局observable中
            List<OnParticipantListener> onParticipantListeners = MeetListenerManager.getInstance().getOnParticipantListeners();
            // Tells each registered participant listener the tag was selected; null entries are
            // skipped.
            if (!EmptyUtil.isEmpty(onParticipantListeners)) {
                for (OnParticipantListener listener : onParticipantListeners) {
                    if (listener != null)
                        listener.select(model.tag);
                }
            }
            return true;
        }
        return false;
    }

    private void removeData(SelectMemberViewModel model) {
        // Matches by nonzero uid, or by non-empty equal mobile, or by non-empty equal email; &&
        // binds tighter than ||, so a zero uid never matches on uid alone. Only the first match is
        // removed.
        if (!mSelectedDatas.isEmpty()) {
            for (Iterator<SelectMemberViewModel> iterator = mSelectedDatas.iterator(); iterator.hasNext(); ) {
                SelectMemberViewModel data = iterator.next();
                if (model.uid != 0 && model.uid == data.uid || (!TextUtils.isEmpty(model.mobile) && TextUtils.equals(model.mobile, data.mobile)) ||
                        (!TextUtils.isEmpty(model.email) && TextUtils.equals(model.email, data.email))) {
                    mSelectTemp.remove(model.tag);
                    iterator.remove();
                    break;
                }
            }
            // The icon is removed by the model's tag even when no stored model matched.
            mSearchEt.removeIconView(model.tag);
        }

        // The count is refreshed first. With nothing left, the label drops the count and the
        // button is greyed out and disabled.
        mInviteTv.setText(getString(R.string.complete_count, mSelectTemp.size()));
        if (EmptyUtil.isEmpty(mSelectedDatas)) {
            mInviteTv.setText(getString(R.string.complete));
            mInviteTv.setTextColor(getResources().getColor(R.color.transparent_white_50));
            mInviteTv.setEnabled(false);
        }
    }

    private void setSearchView(String key) {
        // An empty key closes the search list and shows the tabs again; otherwise the tabs hide
        // and the presenter searches for mKey.
        if (TextUtils.isEmpty(key)) {
            mSearchDatas.clear();
            mSearchRv.setVisibility(View.GONE);
            mTabLl.setVisibility(View.VISIBLE);
        } else {
            mSearchRv.setVisibility(View.VISIBLE);
            mTabLl.setVisibility(View.GONE);
            mPresenter.search(mKey);
        }
    }

    @OnClick(R.id.v_back)
    public void onBack() {
        finish();
    }

    @Override
    public void inviteSuccess() {
        ToastUtil.showToast(this, "邀请已发出");
        // Picks are saved as recent contacts before the screen closes, so the loading dialog stays
        // until the insert reports back.
        DatabaseFactory.getRecentDao().insertOrUpdate(RecentMapper.convertDBModel(mSelectedDatas))
                .subscribe(new OnNextSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        hideLoading();
                        finish();
                    }
                });
    }

    @Override
    public void searchSuccess(List<SelectMemberViewModel> models) {
        // When nothing matches, a single placeholder row for the typed text is added to the list
        // it was given. addDataType is 3 if the key is the user's own mobile, 2 if it is already
        // picked, else 1. It is typed as a mobile (2) or, for any other text, an email (3).
        if (models.isEmpty()) {
            UserInfoData infoData = UserSP.getInstance().getUserInfo();
            SelectMemberViewModel model = new SelectMemberViewModel();
            model.nickname = model.tag = mKey;
            model.isAdd = true;
            model.isSelected = false;
            if (infoData.mobile.equals(mKey)) {
                model.addDataType = 3;
            } else if (mSelectTemp.contains(mKey)) {
                model.addDataType = 2;
            } else {
                model.addDataType = 1;
            }
            if (RegexUtil.checkMobile(mKey)) {
                model.mobile = mKey;
                model.type = 2;
            } else {
                model.email = mKey;
                model.type = 3;
            }
            model.updateTime = DateUtil.getCurrentTimeMillis();
            models.add(model);
        }
        mSearchDatas = models;


        //处理是否被选
        if (!EmptyUtil.isEmpty(mSearchDatas)) {
            for (SelectMemberViewModel searchData : mSearchDatas) {
                // Excluded members match by tag or by uid as text, for example uid 7 matches "7"
                // from uidList. They are marked unselectable and skip the status check.
                if (!EmptyUtil.isEmpty(mUnSelectedMembers) && (mUnSelectedMembers.contains(searchData.tag) || mUnSelectedMembers.contains(String.valueOf(searchData.uid)))) {
                    searchData.isSelected = false;
                    continue;
                }
                // Already picked rows come back ticked, so the search view agrees with the icons.
                if (mSelectTemp.contains(searchData.tag)) {
                    searchData.status = true;
                }
            }
        }

        mSearchAdapter.refreshDataList(mSearchDatas);
    }

    @Override
    public void queryConferenceSuccess(boolean isConference, SelectMemberViewModel model) {
        if (isConference) {
            // The person is already in the meeting, so the pick is refused; otherwise the ordinary
            // mobile/email checks run.
            ToastUtil.showToast(InviteActivity.this, "该联系人已在会议中", 3000);
        } else {
            checkMobileOrEmail(model);
        }
    }

    @Override
    public void cancelMobile(List<String> mobiles) {
        hideLoading();
        // Builds a message naming at most three of the returned mobiles, using the nickname where
        // set and cutting it to 11 characters plus "...". The names are separated by "、", and the
        // trailing separator is then deleted before the closing quote.
        StringBuilder sb = new StringBuilder();
        sb.append("\"");
        int max = 0;
        for (SelectMemberViewModel model : mSelectedDatas) {
            if (max >= 3) {
                break;
            }
            if (mobiles.contains(model.mobile)) {
                max++;//最多展示3个
                String mobile = TextUtils.isEmpty(model.nickname) ? model.mobile : model.nickname;
                if (mobile.length() > 11) {
                    mobile = mobile.substring(0, 11) + "...";
                }
                sb.append(mobile).append("、");
            }

        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append("\"");
        // For example five returned mobiles show three names followed by "等"; three or fewer show
        // no suffix.
        if (mobiles.size() > 3) {
            sb.append("等");
        }
        sb.append("账号已注销，已通过短信进行邀请");
        // The picks are still saved as recent contacts, and the screen closes when the dialog is
        // dismissed.
        DatabaseFactory.getRecentDao().insertOrUpdate(RecentMapper.convertDBModel(mSelectedDatas))
                .subscribe(new OnNoneSubscriber());
        DialogUtils.showDialog(this, "", sb.toString(), "知道了", this::finish);

    }

    @Override
    public void showLoading() {
        // The dialog is only touched while the activity is not destroyed, and only when its state
        // actually changes.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !isDestroyed()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isDestroyed()) {
            mLoadingDialog.hide();
        }
    }

    @Override
    public void onError(String msg, int errorType) {
        // Re-enables the invite button disabled on send so the user can retry.
        mInviteTv.setEnabled(true);
        ToastUtil.showToast(InviteActivity.this, msg);

    }


    @Override
    public void onBackPressed() {
        // While search results are showing, Back closes the search and returns to the tabs instead
        // of leaving the screen.
        if (!EmptyUtil.isEmpty(mSearchDatas)) {
            mSearchDatas.clear();
            mSearchRv.setVisibility(View.GONE);
            mTabLl.setVisibility(View.VISIBLE);
            mSearchEt.clearText();
        } else {
            super.onBackPressed();
        }

    }


    @Override
    protected void onDestroy() {
        // The dialog is released before the superclass teardown, and the shared listeners in
        // MeetListenerManager are then set to null.
        if (mLoadingDialog != null) {
            mLoadingDialog.destroy();
        }
        super.onDestroy();
        MeetListenerManager.getInstance().setOnSyncFriendListener(null);
        MeetListenerManager.getInstance().setOnSelectMemberListeners(null);
        MeetListenerManager.getInstance().setOnParticipantListeners(null);
    }

    private class MyHandler extends WeakReferenceHandler<InviteActivity> {

        MyHandler(InviteActivity activity) {
            super(activity);
        }

        @Override
        protected void handleMessage(InviteActivity dataProvider, Message msg) {
            // Reads the latest mKey when the message fires, not the text at the time it was
            // posted.
            if (msg.what == DO_SEARCH) {
                setSearchView(mKey);
            }
        }
    }
}
