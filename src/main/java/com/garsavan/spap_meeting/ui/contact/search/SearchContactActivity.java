/*
 * Searches for one contact by mobile number and lets the user add the match. Each text change
 * reschedules a DO_SEARCH message on MyHandler, so only the latest input reaches the presenter.
 * The presenter reports back through searchSuccess or onError. The adapter's add button calls
 * addContact, and the presenter then calls addSuccess, which marks the shown row as added and
 * posts an event. mMobile is shared between the text listener and the handler and is read when the
 * message fires, not when it is posted.
 */
package com.garsavan.spap_meeting.ui.contact.search;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.api.ResponseState;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;
import com.garsavan.spap_meeting.event.EventMsg;
import com.garsavan.spap_meeting.handler.WeakReferenceHandler;
import com.garsavan.spap_meeting.utils.KeyBoardUtil;
import com.garsavan.spap_meeting.utils.StatusBarUtil;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;
import com.garsavan.spap_meeting.widget.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索添加通讯录
 */

public class SearchContactActivity extends BaseActivity<SearchContactPresenter> implements SearchContactContract.View {

    @BindView(R.id.recycler_view)
    RecyclerView mRv;
    @BindView(R.id.search_et)
    EditText mSearchEt;
    @BindView(R.id.empty_tv)
    TextView mEmptyTv;
    @BindView(R.id.search_ll)
    LinearLayout searchLL;

    private SearchContactAdapter mAdapter;
    private CustomLoadingDialog mLoadingDialog;

    /**
     * Last search result; null means the search found no user.
     */
    private UserViewModel mModel;

    /**
     * Trimmed search text, overwritten on every keystroke; the handler reads whatever value it
     * holds when the delayed message runs.
     */
    private String mMobile;
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Message code for the delayed search; it is also used to cancel a pending search before a new
     * one is posted.
     */
    private int DO_SEARCH = 1;

    @Override
    protected SearchContactPresenter createPresenter() {
        // The activity serves as both the presenter's Context and its View.
        return new SearchContactPresenter(this, this);
    }

    private void setRootPadding() {
        // Pushes the search bar down by the status bar height so it is not drawn under the status
        // bar.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        searchLL.setPadding(0, statusBarHeight, 0, 0);
    }

    private void initLoadingView() {
        mLoadingDialog = new CustomLoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();
        initLoadingView();
        //初始化recyclerView
        mAdapter = new SearchContactAdapter(this, R.layout.item_search_contact, null);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRv.setAdapter(mAdapter);
        KeyBoardUtil.openSoftKeyboard(mSearchEt);
        setRootPadding();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSearchEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mMobile = s.toString().trim();
                // Typing quickly, for example "1", "13", "138" within 500 ms, cancels the earlier
                // pending searches so only one search for "138" runs, 500 ms after the last
                // change.
                if (mHandler.hasMessages(DO_SEARCH)) {
                    mHandler.removeMessages(DO_SEARCH);
                }
                // Cleared input is handled at once (0 ms delay) so the old result disappears
                // without waiting.
                mHandler.sendEmptyMessageDelayed(DO_SEARCH, TextUtils.isEmpty(mMobile) ? 0 : 500);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    public void addContact(long uid, String mobile) {
        // Remark name is sent empty; the mobile goes in as the third argument, which the presenter
        // shown here does not forward.
        mPresenter.addContact(uid, "", mobile);
    }

    @OnClick(R.id.cancel_tv)
    public void cancel() {
        finish();
    }

    @Override
    public void searchSuccess(UserViewModel model) {
        mModel = model;
        if (mModel != null) {
            // The search yields at most one user, so the list always holds a single row.
            List list = new ArrayList();
            list.add(model);
            mRv.setVisibility(android.view.View.VISIBLE);
            mEmptyTv.setVisibility(android.view.View.GONE);
            mAdapter.refreshDataList(list);
        } else {
            mRv.setVisibility(android.view.View.GONE);
            mEmptyTv.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public void addSuccess() {
        // Position 0 is the searched user, because searchSuccess puts only that one item in the
        // list.
        UserViewModel userViewModel = mAdapter.getData(0);
        // Setting isConcat to 1 makes the rebound row show "已添加" with the button disabled.
        userViewModel.isConcat = 1;
        mAdapter.notifyDataSetChanged();

        // Tells other screens subscribed to "event_add_contact" that a contact was added.
        EventBus.getDefault().post(new EventMsg("event_add_contact"));
        ToastUtil.showToast(this, "添加成功");
    }

    @Override
    public void showLoading() {
        // The guards prevent showing the dialog twice or on a destroyed activity.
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
    public void onError(String message, int code) {
        super.onError(message, code);
        // An unknown account shows the empty-state text instead of a toast; super.onError still
        // runs first for every code.
        if (code == ResponseState.AccountNotExist.getCode()) {
            mRv.setVisibility(android.view.View.GONE);
            mEmptyTv.setVisibility(android.view.View.VISIBLE);
        } else {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_contact;
    }

    private class MyHandler extends WeakReferenceHandler<SearchContactActivity> {

        MyHandler(SearchContactActivity object) {
            super(object);
        }

        @Override
        protected void handleMessage(SearchContactActivity object, Message msg) {
            if (msg.what == DO_SEARCH) {
                if (!TextUtils.isEmpty(mMobile)) {
                    // Type 2 is passed through unchanged to the presenter's search.
                    mPresenter.search(mMobile, 2);
                } else {
                    // Empty input clears the list and hides the empty text, returning the screen
                    // to its initial blank state.
                    mAdapter.refreshDataList(null);
                    mRv.setVisibility(android.view.View.VISIBLE);
                    mEmptyTv.setVisibility(android.view.View.GONE);
                }
            }
        }
    }
}
