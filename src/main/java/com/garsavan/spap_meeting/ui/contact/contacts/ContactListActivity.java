/*
 * Shows the phone's address-book contacts in a list with a letter index bar and a separate search
 * list, and lets the user add or invite each contact. Once the contacts permission is granted,
 * initData loads and filters the device contacts, replaces the stored phone table with them, sorts
 * them for the list, index bar and header decoration, then asks the presenter to look up every
 * contact's first phone number on the server. Typing in the search box hides the full list, shows
 * the search list and starts a presenter search; the reply callbacks use the current mKey to pick
 * which adapter to refresh. A tap on add or invite stores the tapped row in mPendingInfo, and the
 * presenter's success or error callback then changes that row's type and redraws.
 */
package com.garsavan.spap_meeting.ui.contact.contacts;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.subscriber.OnNextSubscriber;
import com.garsavan.meeting.lib_common.widget.indexbar.CubeIndexBar;
import com.garsavan.meeting.lib_common.widget.indexbar.SuspensionDecoration;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.db.DatabaseFactory;
import com.garsavan.spap_meeting.data.model.dbmodel.PhoneDBModel;
import com.garsavan.spap_meeting.data.model.mapper.MobileMapper;
import com.garsavan.spap_meeting.data.model.viewmodel.PhoneContactViewModel;
import com.garsavan.spap_meeting.event.EventMsg;
import com.garsavan.spap_meeting.utils.EmptyUtil;
import com.garsavan.spap_meeting.utils.PhoneContactsUtil;
import com.garsavan.spap_meeting.utils.RxPermissionUtil;
import com.garsavan.spap_meeting.utils.StatusBarUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;
import com.garsavan.spap_meeting.widget.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description：通讯录成员列表
 */

public class ContactListActivity extends BaseActivity<ContactListPresenter> implements ContactListContract.View {

    @BindView(R.id.search_et)
    public EditText mSearchEt;
    @BindView(R.id.contact_rv)
    public RecyclerView mRv;
    @BindView(R.id.search_rv)
    public RecyclerView mSearchRv;
    @BindView(R.id.empty_tv)
    public TextView mEmptyTv;
    @BindView(R.id.llTop)
    public LinearLayout llTop;
    @BindView(R.id.sidebar)
    public CubeIndexBar mSidebar;

    /**
     * Backs mRv, the full sorted contact list.
     */
    private ContactsListAdapter mAdapter;
    /**
     * Backs mSearchRv, which is visible only while the search text is non-empty.
     */
    private ContactsSearchAdapter mSearchAdapter;
    private CustomLoadingDialog mLoadingDialog;
    private SuspensionDecoration mDecoration;

    /**
     * Replaced as a whole in initData; querySuccess writes server data into its rows, and
     * searchSuccess copies from them, both matching on first phone number.
     */
    List<PhoneContactViewModel> mDataList = new ArrayList<>();
    /**
     * Passed with mDataList to MobileMapper.convert when the contacts are saved; nothing else in
     * this class reads it.
     */
    List<String> mobiles = new ArrayList<>();
    /**
     * Trimmed search text. Empty means the full list is showing, and the reply callbacks read it
     * to choose which adapter to refresh.
     */
    private String mKey;
    /**
     * Row tapped for the pending add or invite, taken from the list that was showing at the tap.
     * Only one is tracked, so a second tap before the reply overwrites it.
     */
    private PhoneContactViewModel mPendingInfo;

    @Override
    protected ContactListPresenter createPresenter() {
        return new ContactListPresenter(this, this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_contact_list;
    }

    private void initLoadingView() {
        // Touching outside the dialog does not close it, so it stays up until hideLoading runs.
        mLoadingDialog = new CustomLoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();
        initLoadingView();

        // Both adapters start with no data and are filled later through refreshDataList.
        mAdapter = new ContactsListAdapter(this, R.layout.item_search_contact, null);
        mSearchAdapter = new ContactsSearchAdapter(this, R.layout.item_search_contact, null);

        // Kept in a local because the index bar is given the same manager further down, so it can
        // scroll this list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(layoutManager);

        mSearchRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));

        //使用indexBar
        mDecoration = new SuspensionDecoration(this, null)
                .setColorTitleBg(getResources().getColor(R.color.transparent))
                .setMarginLeft(16);//设置标题背景色和左边距
        // The decoration draws the letter headers; it gets its rows later, in initData.
        mRv.addItemDecoration(mDecoration);

        mRv.setAdapter(mAdapter);

        mSearchRv.setAdapter(mSearchAdapter);

        //侧边栏索引，使用RecycleView
        mSidebar.setNeedRealIndex(true)//设置需要真实的索引
                .setLayoutManager(layoutManager);//设置RecyclerView的LayoutManager

        // Pushes the top bar down by the status bar height.
        setRootPadding();
    }

    private void setRootPadding() {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        llTop.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    protected void initListener() {
        super.initListener();

        //设置搜索
        mSearchEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so text made only of spaces counts as empty and shows the full list
                // again.
                mKey = s.toString().trim();
                if (TextUtils.isEmpty(mKey)) {
                    mRv.setVisibility(View.VISIBLE);
                    mSidebar.setVisibility(View.VISIBLE);
                    mSearchRv.setVisibility(View.GONE);

                    // Clears old results so they are not shown the next time search opens.
                    mSearchAdapter.refreshDataList(null);
                } else {
                    mRv.setVisibility(View.GONE);
                    mSidebar.setVisibility(View.GONE);
                    mSearchRv.setVisibility(View.VISIBLE);

                    //本地匹配查询
                    mPresenter.search(mKey);
                    mSearchAdapter.setKey(mKey);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        //获取联系人需要权限
        RxPermissionUtil.requestContactsPermission(this)
                .subscribe(granted -> {
                    if (granted) {
                        // Contacts are read only on the granted branch; a denial shows a toast and
                        // leaves both lists empty.
                        mDataList = PhoneContactsUtil.loadPhoneContacts(this);
                        mDataList = PhoneContactsUtil.phoneFiltration(mDataList);

                        //保存手机通讯录
                        DatabaseFactory.getPhoneDao()
                                .deleteAndInsert(PhoneDBModel.class, MobileMapper.convert(mDataList, mobiles))
                                .subscribe(new OnNextSubscriber<Boolean>() {

                                    @Override
                                    public void onNext(Boolean value) {
                                        LogUtil.i("手机通讯录存储：===>>>" + (value ? "成功" : "失败"));
                                    }
                                });

                        // With no contacts the empty text is shown and the sort, index setup and
                        // server query are all skipped.
                        if (mDataList == null || mDataList.isEmpty()) {
                            mRv.setVisibility(View.GONE);
                            mEmptyTv.setVisibility(View.VISIBLE);
                            return;
                        }

                        mRv.setVisibility(View.VISIBLE);
                        mEmptyTv.setVisibility(View.GONE);

                        // Sorting comes before the adapter, index bar and decoration get the list,
                        // so all three use the same order; the bar is flagged as already sorted.
                        mSidebar.sortData(mDataList);
                        mAdapter.refreshDataList(mDataList);

                        mSidebar.setSourceDataAlreadySorted(true).setSourceData(mDataList);
                        mDecoration.setmDatas(mDataList);
                        // Collects each contact's first phone number, so every contact here must
                        // have at least one phone or get(0) throws.
                        List<String> list = new ArrayList<>();
                        if (!EmptyUtil.isEmpty(mDataList)) {
                            for (PhoneContactViewModel contactViewModel : mDataList) {
                                list.add(contactViewModel.phones.get(0));
                            }
                            mPresenter.query(list);
                        }
                    } else {
                        ToastUtil.showToast(this, "请打开读取联系人权限！");
                    }
                });
    }

    /**
     * 添加联系人
     * @param uid
     * @param position
     */
    public void addContact(long uid, int position) {
        // The position indexes whichever list was visible when the row was tapped, chosen by
        // whether mKey is empty.
        mPendingInfo = TextUtils.isEmpty(mKey) ? mAdapter.getData(position) : mSearchAdapter.getData(position);
        mPresenter.add(uid);
    }

    /**
     * 邀请注册
     * @param mobile
     * @param position
     */
    public void inviteContact(String mobile, int position) {
        // Same choice of list as addContact; the number sent is the one the row passed in.
        mPendingInfo = TextUtils.isEmpty(mKey) ? mAdapter.getData(position) : mSearchAdapter.getData(position);
        mPresenter.invite(mobile);
    }

    @OnClick(R.id.cancel_tv)
    public void cancel() {
        finish();
    }

    /**
     * Copies face, uid and type from server results onto every row in mDataList with the same
     * first phone number. For example, a reply for one number that appears in two local contacts
     * updates both rows.
     */
    @Override
    public void querySuccess(List<PhoneContactViewModel> viewModels) {
        if (EmptyUtil.isNotEmpty(viewModels)) {
            for (PhoneContactViewModel viewModel : viewModels) {
                for (PhoneContactViewModel model : mDataList) {
                    if (TextUtils.equals(viewModel.phones.get(0), model.phones.get(0))) {
                        model.face = viewModel.face;
                        model.uid = viewModel.uid;
                        model.type = viewModel.type;
                    }
                }
            }
        }
        // Refreshes even when the reply is empty, so the list is redrawn in every case.
        mAdapter.refreshDataList(mDataList);
    }

    @Override
    public void inviteSuccess() {
        if (TextUtils.isEmpty(mKey)) {
            // Type 3 is shown by the list adapter as invited, with the button disabled.
            mPendingInfo.type = 3;
            mAdapter.notifyDataSetChanged();
        } else {
            mPendingInfo.type = 3;
            mSearchAdapter.notifyDataSetChanged();
        }
        ToastUtil.showToast(this, "邀请成功");
    }

    @Override
    public void addSuccess() {
        if (TextUtils.isEmpty(mKey)) {
            // Type 1 is shown as already added, with the button disabled.
            mPendingInfo.type = 1;
            mAdapter.notifyDataSetChanged();
        } else {
            mPendingInfo.type = 1;
            mSearchAdapter.notifyDataSetChanged();
        }
        ToastUtil.showToast(this, "添加成功");
        // Tells other screens that a contact was added.
        EventBus.getDefault().post(new EventMsg("event_add_contact"));
    }

    @Override
    public void searchSuccess(List<PhoneContactViewModel> viewModels) {
        // Works in the other direction from querySuccess: search rows take face, uid and type from
        // the matching row in mDataList, so they show the same status as the full list.
        for (PhoneContactViewModel viewModel : viewModels) {
            for (PhoneContactViewModel model : mDataList) {
                if (viewModel.phones.get(0).equals(model.phones.get(0))) {
                    viewModel.face = model.face;
                    viewModel.uid = model.uid;
                    viewModel.type = model.type;
                }
            }
        }
        mSearchAdapter.refreshDataList(viewModels);
    }

    @Override
    public void showLoading() {
        // Skips showing the dialog once the activity is destroyed, and skips it when it is already
        // visible.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !isDestroyed()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isDestroyed()) {
            // Only hides the dialog; it is destroyed in onDestroy.
            mLoadingDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        if (mLoadingDialog != null) {
            // Destroys the dialog before the base class tears down the activity.
            mLoadingDialog.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onError(String message, int code) {
        // For error code 10118 the pending row is marked invited (type 3), the same as on invite
        // success; for every code the message is also shown as a toast.
        if (code == 10118) {
            if (TextUtils.isEmpty(mKey)) {
                mPendingInfo.type = 3;
                mAdapter.notifyDataSetChanged();
            } else {
                mPendingInfo.type = 3;
                mSearchAdapter.notifyDataSetChanged();
            }
        }
        ToastUtil.showToast(this, message);
    }
}
