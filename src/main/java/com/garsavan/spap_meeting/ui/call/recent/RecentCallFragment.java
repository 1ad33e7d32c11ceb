/*
 * Hosts the recent-call list screen. initView builds a RecentCallAdapter over the conference row
 * layout with no data and attaches it to the bound RecyclerView in a vertical linear layout.
 * initListener then registers item click and long-click handlers on that adapter. The screen
 * layout comes from getContentViewId, and no presenter is created.
 */
package com.garsavan.spap_meeting.ui.call.recent;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseFragment;
import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

public class RecentCallFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    public RecyclerView mRv;

    private RecentCallAdapter mAdapter;

    public static RecentCallFragment newInstance() {
        return new RecentCallFragment();
    }

    @Override
    protected void initView() {
        super.initView();

        // Every row of this adapter uses the conference layout. The data argument is null here, so
        // nothing is supplied to display at creation.
        mAdapter = new RecentCallAdapter(R.layout.item_call_recent_conference, null);
        // A vertical, non-reversed linear layout stacks the calls top to bottom in list order.
        mRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();

        // mAdapter is assigned in initView, so this relies on initView having run before
        // initListener.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseRecyclerViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, BaseRecyclerViewHolder holder, int position) {
                // Returning false reports the long click as not handled by this listener.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_call_recent;
    }
}
