/*
 * Hosts the call screen: a three-tab bar switching between recent-call, dial and contact fragments
 * in one container, plus a contact search overlay. The tab listener creates each fragment on first
 * use and hands it to selectFragment, which adds it once under its tab title as tag and hides the
 * one shown before. initData reuses fragments found by tag after recreation and opens on the
 * contact tab. Search opens on an EventBus message, each edit of the search box asks CallPresenter
 * to query contacts, and querySuccess fills CallAdapter or shows the empty text; cancel restores
 * the tab layout and posts a cancel event.
 */
package com.garsavan.spap_meeting.ui.call;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kongzue.tabbar.Tab;
import com.kongzue.tabbar.TabBarView;
import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;
import com.garsavan.spap_meeting.event.EventMsg;
import com.garsavan.spap_meeting.ui.call.call.CallFragment;
import com.garsavan.spap_meeting.ui.call.contact.CallContactFragment;
import com.garsavan.spap_meeting.ui.call.recent.RecentCallFragment;
import com.garsavan.spap_meeting.utils.KeyBoardUtil;
import com.garsavan.spap_meeting.utils.StatusBarUtil;
import com.garsavan.spap_meeting.widget.SimpleTextWatcher;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CallActivity extends BaseActivity<CallPresenter> implements CallContract.View {

    @BindView(R.id.main_container)
    FrameLayout mContainer;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.empty_tv)
    TextView mEmptyTv;
    @BindView(R.id.right_icon)
    ImageView mAddIv;
    @BindView(R.id.tabbar)
    TabBarView mTabbar;
    @BindView(R.id.search_et)
    EditText mSearchEt;
    @BindView(R.id.layout_rl)
    RelativeLayout mLayoutRl;
    @BindView(R.id.search_ll)
    LinearLayout mSearchLl;
    @BindView(R.id.recycler_view)
    RecyclerView mRv;

    /**
     * Tab positions, matching the order in which initData adds the tabs; the tab listener maps the
     * index it receives through these.
     */
    private static final int RECENT_CALL = 0;
    private static final int CALL = 1;
    private static final int CONTACT = 2;

    /**
     * Each string is both a tab title and the fragment tag given in selectFragment, which is how
     * initData finds fragments again after recreation.
     */
    private static final String MAIN_PAGE_RECENT_CALL = "最近通话";
    private static final String MAIN_PAGE_CALL = "拨号";
    private static final String MAIN_PAGE_CONTACT = "联系人";

    private FragmentManager mFragmentManager;
    private RecentCallFragment mRecentFragment;
    private CallFragment mCallFragment;
    private CallContactFragment mContactFragment;

    private int mCurrentIndex;
    /**
     * The fragment last passed to selectFragment; null until the first selection, so the first
     * transaction hides nothing.
     */
    private Fragment mCurrentFragment;

    private CallAdapter mAdapter;
    /**
     * Trimmed text of the search box, updated on every edit.
     */
    private String mKey;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_call;
    }

    @Override
    protected CallPresenter createPresenter() {
        return new CallPresenter(this, this);
    }

    @Override
    protected void onMessageEvent(EventMsg msg) {
        // Swaps the tab layout for the result list, resets the list with null as cancel does, and
        // focuses the search box with the keyboard open.
        if (msg.getFlag().equals("event_open_call_search")) {
            mLayoutRl.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);
            mAdapter.refreshDataList(null);

            mSearchEt.setFocusable(true);
            KeyBoardUtil.openSoftKeyboard(mSearchEt);
            mSearchLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleTv.setText("呼叫");
        mFragmentManager = getSupportFragmentManager();
        mAddIv.setImageResource(R.drawable.ic_add_contact);

        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new CallAdapter(R.layout.item_call_contact, null);
        mRv.setAdapter(mAdapter);

        setRootPadding();
    }

    /**
     * 设置内容页与状态栏的间距
     */
    private void setRootPadding() {
        // Pads the search bar top by the status bar height so its content sits below the status
        // bar.
        int padding = StatusBarUtil.getStatusBarHeight(this);
        mSearchLl.setPadding(0, padding, 0, 0);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSearchEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty or whitespace-only entry resets the results without querying; otherwise
                // the trimmed key goes to the presenter and to the adapter for highlighting, e.g.
                // typing " 138 " queries "138".
                mKey = s.toString().trim();
                if (TextUtils.isEmpty(mKey)) {
                    mAdapter.refreshDataList(null);
                } else {
                    mPresenter.queryContacts(mKey);
                    mAdapter.setKey(mKey);
                }
            }
        });
        mAddIv.setOnClickListener((v) -> {
            //跳转到添加好友界面（AddContactActivity）
            Navigator.to("/ui/contact/add/AddContactActivity");
        });
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseRecyclerViewHolder holder, int position) {
                // Opens contact detail with the cid of the tapped row's model.
                Navigator.toContactDetail(mAdapter.getData(position).cid);
            }

            @Override
            public boolean onItemLongClick(View view, BaseRecyclerViewHolder holder, int position) {
                return false;
            }
        });

        mTabbar.setOnTabChangeListener((v, index) -> {
            // The add-contact icon shows only on the contact tab; each fragment is created on
            // first selection and kept in its field, so switching back reuses it, e.g. selecting
            // index 1 twice creates one CallFragment and the second selection commits nothing
            // because it is already current.
            mCurrentIndex = index;
            mAddIv.setVisibility(mCurrentIndex == CONTACT ? View.VISIBLE : View.GONE);
            mTabbar.setNormalFocusIndex(mCurrentIndex);
            switch (mCurrentIndex) {
                case RECENT_CALL:
                    if (mRecentFragment == null) {
                        mRecentFragment = RecentCallFragment.newInstance();
                    }
                    selectFragment(mRecentFragment, MAIN_PAGE_RECENT_CALL);
                    break;
                case CALL:
                    if (mCallFragment == null) {
                        mCallFragment = CallFragment.newInstance();
                    }
                    selectFragment(mCallFragment, MAIN_PAGE_CALL);
                    break;
                case CONTACT:
                    if (mContactFragment == null) {
                        mContactFragment = CallContactFragment.newInstance();
                    }
                    selectFragment(mContactFragment, MAIN_PAGE_CONTACT);
                    break;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        List<Tab> list = new ArrayList<>();
        list.add(new Tab(this, MAIN_PAGE_RECENT_CALL, R.drawable.ic_tab_recent_call));
        list.add(new Tab(this, MAIN_PAGE_CALL, R.drawable.ic_tab_call));
        list.add(new Tab(this, MAIN_PAGE_CONTACT, R.drawable.ic_tab_contact));
        // Tabs are added in RECENT_CALL, CALL, CONTACT order and the bar opens focused on CONTACT.
        mTabbar.setTab(list).setNormalFocusIndex(CONTACT);
        mCurrentIndex = CONTACT;
        // Fragments restored after recreation are taken back by tag and hidden, so the tab
        // listener's null check reuses them instead of adding second copies.
        mRecentFragment = (RecentCallFragment) mFragmentManager.findFragmentByTag(MAIN_PAGE_RECENT_CALL);
        mCallFragment = (CallFragment) mFragmentManager.findFragmentByTag(MAIN_PAGE_CALL);
        mContactFragment = (CallContactFragment) mFragmentManager.findFragmentByTag(MAIN_PAGE_CONTACT);
        // The contact fragment is left out of this hide because selectFragment shows it next.
        FragmentTransaction restored = mFragmentManager.beginTransaction();
        if (mRecentFragment != null) {
            restored.hide(mRecentFragment);
        }
        if (mCallFragment != null) {
            restored.hide(mCallFragment);
        }
        restored.commitAllowingStateLoss();
        // Created here when not restored, so the tab listener's null check reuses this instance
        // instead of making a second one.
        if (mContactFragment == null) {
            mContactFragment = CallContactFragment.newInstance();
        }
        // With mCurrentFragment still null this only shows the contact fragment; a restored one is
        // already added, so it is shown without a second add.
        selectFragment(mContactFragment, MAIN_PAGE_CONTACT);
        mAddIv.setVisibility(mCurrentIndex == CONTACT ? View.VISIBLE : View.GONE);
    }

    /**
     * Commits nothing when the target is already current; otherwise adds it under the tag if not
     * yet added, hides the current one and shows the target in one transaction.
     * commitAllowingStateLoss lets this run after state is saved, but then the change may not
     * survive recreation.
     */
    private void selectFragment(Fragment to, String tag) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (to != mCurrentFragment) {
            if (!to.isAdded()) {
                transaction.add(R.id.main_container, to, tag);
            }
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment);
            }
            transaction.show(to).commitAllowingStateLoss();
        }
        mCurrentFragment = to;
    }

    @OnClick(R.id.back_iv)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.cancel_tv)
    public void cancel() {
        // Clearing the text fires the watcher, which resets the results; the rest hides the search
        // views, brings back the tab layout and posts a cancel event for other subscribers.
        mSearchEt.setText("");
        mSearchLl.setVisibility(View.GONE);
        mRv.setVisibility(View.GONE);
        mLayoutRl.setVisibility(View.VISIBLE);
        mAdapter.refreshDataList(null);
        mEmptyTv.setVisibility(View.GONE);
        EventBus.getDefault().post(new EventMsg("event_cancel_call_search"));
    }

    @Override
    public void querySuccess(List<UserViewModel> userList) {
        // An empty result hides the list and shows the empty text; a non-empty one does the
        // reverse.
        mRv.setVisibility(userList.isEmpty() ? View.GONE : View.VISIBLE);
        mEmptyTv.setVisibility(userList.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.refreshDataList(userList);
    }
}
