/*
 * Lists service notifications page by page in a pull-to-refresh list, asks the presenter to check
 * a conference before opening it, and lets the user clear all records. mPageNum holds the next
 * page to request: refresh resets it to 1, each non-empty result raises it, and querySuccess uses
 * it to decide whether to replace or append rows. The presenter's callbacks switch between the
 * list and the empty text, and they keep the clear button enabled only while rows exist.
 * initListener and initData both use mAdapter, so initView has to run first.
 */
package com.garsavan.spap_meeting.ui.notification;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.data.model.viewmodel.NoticeViewModel;
import com.garsavan.spap_meeting.utils.DialogUtils;
import com.garsavan.spap_meeting.utils.ToastUtil;
import com.garsavan.spap_meeting.widget.CustomLoadingDialog;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务提醒界面
 */
public class ServiceNotificationActivity extends BaseActivity<ServiceNotificationPresenter> implements ServiceNotificationContract.View {
    @BindView(R.id.recycler_view)
    public RecyclerView mRv;
    @BindView(R.id.empty_tv)
    public TextView mEmptyTv;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.right_tv)
    public TextView mRightTv;

    private ServiceNotificationAdapter mAdapter;
    /**
     * Pages start at 1. The page size of 10 is written in three calls and again in the end-of-data
     * test in querySuccess, so change all four together.
     */
    private int mPageNum = 1;
    private CustomLoadingDialog mLoadingDialog;

    @Override
    protected ServiceNotificationPresenter createPresenter() {
        return new ServiceNotificationPresenter(this, this);
    }

    private void initLoadingView() {
        mLoadingDialog = new CustomLoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();
        initLoadingView();

        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no rows; querySuccess and clearSuccess swap the list in later.
        mAdapter = new ServiceNotificationAdapter(R.layout.item_notification, null);
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests mPageNum, which already points past the last page that returned rows. A
                // failed or empty page leaves it unchanged, so the same page is asked for next
                // time.
                mPresenter.queryNotice(mPageNum, 10);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageNum = 1;
                // Re-enables load-more in case an earlier short or empty page switched it off.
                mSmartRefreshLayout.setNoMoreData(false);
                mPresenter.queryNotice(mPageNum, 10);
            }
        });

        // Only the row's conNo is sent; the answer comes back in checkConferenceSuccess, or in
        // onError if the check fails.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseRecyclerViewHolder holder, int position) {
                //点击进入详情后，需判断会议是否还存在，也就是用户是否还拥有会议的权限
                mPresenter.checkConference(mAdapter.getData(position).conNo);
            }

            @Override
            public boolean onItemLongClick(View view, BaseRecyclerViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        mRightTv.setOnClickListener(v -> {
            // Clearing goes through a confirm dialog, and the list is emptied only when the
            // presenter calls clearSuccess.
            DialogUtils.showCancelDialog(this, "清空记录", "确定要将系统通知记录清空吗？", () -> mPresenter.clearNotice());
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.queryNotice(mPageNum, 10);
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    @Override
    public void querySuccess(List<NoticeViewModel> noticeList) {
        // An empty page keeps rows already shown. The empty text replaces the list only when the
        // adapter holds nothing, and in both cases load-more is turned off.
        if (noticeList == null || noticeList.isEmpty()) {
            if (mAdapter.getDataList().isEmpty()) {
                mEmptyTv.setVisibility(View.VISIBLE);
                mRv.setVisibility(View.INVISIBLE);
                mSmartRefreshLayout.setVisibility(View.GONE);
            }
            mSmartRefreshLayout.setNoMoreData(true);
        } else {
            // A later page is added after the rows already shown.
            List<NoticeViewModel> shown = noticeList;
            // For example, page 1 returns 10 rows, so shown is those 10 and mPageNum becomes 2.
            // Load-more then returns 4, so shown becomes 14 rows and mPageNum becomes 3; since 4 <
            // 10, load-more is switched off. After a refresh mPageNum is 1 again, so the first
            // page replaces the list.
            if (mPageNum > 1) {
                shown = new ArrayList<>(mAdapter.getDataList());
                shown.addAll(noticeList);
            }
            mPageNum++;
            mAdapter.refreshDataList(shown);
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
            mEmptyTv.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);

            if (noticeList.size() < 10) {
                mSmartRefreshLayout.setNoMoreData(true);
            }
        }
        // The clear button uses colour C3 and is disabled while the adapter is empty, and is white
        // and enabled otherwise.
        mRightTv.setTextColor(getResources().getColor(mAdapter.getDataList().isEmpty() ? R.color.C3 : R.color.white));
        mRightTv.setEnabled(!mAdapter.getDataList().isEmpty());
    }

    @Override
    public void deleteSuccess(int position) {
        // Removes the row at the position the presenter passes back, so the rows must not have
        // shifted since the delete was requested.
        mAdapter.removeData(position);
    }

    @Override
    public void clearSuccess() {
        // Empties the adapter and shows the empty text in place of both the list and the refresh
        // layout.
        mAdapter.refreshDataList(null);
        mEmptyTv.setVisibility(View.VISIBLE);
        mSmartRefreshLayout.setVisibility(View.GONE);
        mRv.setVisibility(View.GONE);
        ToastUtil.showToast(this, "已清空", 3000);
        mRightTv.setTextColor(getResources().getColor(R.color.C3));
        mRightTv.setEnabled(false);
    }

    @Override
    public void checkConferenceSuccess(Boolean exists, String conNo) {
        // When exists is false, nothing happens here.
        if (exists) {
            Navigator.toConListDetail(conNo);
        }
    }

    @Override
    public void showLoading() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !isDestroyed()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Besides hiding the dialog, this stops the refresh and load-more spinners, but only when
        // the dialog was showing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isDestroyed()) {
            mLoadingDialog.hide();
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(String message, int code) {
        super.onError(message, code);
        // Error code 702 shows a fixed message saying the conference was deleted; any other code
        // shows the message passed in.
        if (code == 702) {
            ToastUtil.showToast(this, "该会议已被删除");
        } else {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_service_notification;
    }
}
