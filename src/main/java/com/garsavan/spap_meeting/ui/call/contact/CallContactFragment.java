/*
 * Contact list screen. The presenter loads local contacts, and querySuccess sorts them with the
 * index bar, fills the adapter, gives the same list to the index bar and the sticky-header
 * decoration, and scrolls back to the last clicked row. Event-bus messages reload the list, remove
 * a deleted contact or end search mode. Tapping search posts an open-search event and hides the
 * list. The first successful load also starts one contact sync task.
 */
package com.garsavan.spap_meeting.ui.call.contact;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.meeting.lib_common.widget.indexbar.CubeIndexBar;
import com.garsavan.meeting.lib_common.widget.indexbar.SuspensionDecoration;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseFragment;
import com.garsavan.spap_meeting.data.model.viewmodel.ContactViewModel;
import com.garsavan.spap_meeting.event.EventMsg;
import com.garsavan.spap_meeting.sync.SyncDataTask;
import com.garsavan.spap_meeting.utils.EmptyUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CallContactFragment extends BaseFragment<CallContactPresenter> implements CallContactContract.View {
    @BindView(R.id.search_tv)
    TextView mSearchTv;
    @BindView(R.id.contact_rl)
    RelativeLayout mContactRl;
    @BindView(R.id.sidebar)
    public CubeIndexBar mSidebar;
    @BindView(R.id.empty_rl)
    RelativeLayout mEmptyRl;
    @BindView(R.id.contact_rv)
    public RecyclerView mRv;

    /**
     * Flipped on each setSearch call, so the open and cancel paths must alternate to stay in step.
     */
    private boolean isSearch = false;

    /**
     * Makes sure the sync task is started only once per fragment instance, even though later
     * events reload the list again.
     */
    private boolean isSync = false;

    //悬浮头部
    private SuspensionDecoration mDecoration;
    private CallContactAdapter mAdapter;

    /**
     * Position of the last tapped row, used to scroll back there after a reload.
     */
    private int mPosition = 0;

    public CallContactFragment() {
    }

    @Override
    protected CallContactPresenter createPresenter() {
        return new CallContactPresenter(getActivity(), this);
    }

    public static CallContactFragment newInstance() {
        return new CallContactFragment();
    }

    @Override
    protected void onMessageEvent(EventMsg event) {
        if (event == null) {
            return;
        }
        switch (event.getFlag()) {
            case "event_cancel_call_search":
                mRv.setVisibility(View.VISIBLE);
                setSearch();
                break;
            case "event_sync_contact_list"://同步联系人列表
            case "event_add_contact":
            case "event_update_remark":
                mPresenter.queryContacts();
                break;
            case "event_delete_contact":
                // The delete event must carry the contact id as a Long, or this cast fails.
                long id = (long) event.getMsgData();
                // position ends as the index of the first row whose cid matches.
                int position = 0;
                for (ContactViewModel model : mAdapter.getDataList()) {
                    if (model.cid == id) {
                        break;
                    }
                    position++;
                }
                mAdapter.removeData(position);

                // After a removal, the index bar and header decoration are handed the adapter's
                // list again so their sections match the rows. It is already in order, so it is
                // marked as sorted.
                mSidebar.setSourceDataAlreadySorted(true).setSourceData(mAdapter.getDataList());
                mDecoration.setmDatas(mAdapter.getDataList());

                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // The adapter and decoration start with no data. querySuccess fills them.
        mAdapter = new CallContactAdapter(R.layout.item_call_contact, null);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(manager);

        //初始化悬浮索引头部
        mDecoration = new SuspensionDecoration(getActivity(), null);
        mDecoration.setColorTitleBg(getResources().getColor(R.color.transparent));
        // The index bar drives scrolling through the same LayoutManager that the RecyclerView
        // uses.
        mDecoration.setMarginLeft(16);
        mRv.addItemDecoration(mDecoration);
        mRv.setAdapter(mAdapter);

        //初始化索引栏
        mSidebar.setNeedRealIndex(true)
                .setLayoutManager(manager);//设置RecyclerView的LayoutManager
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSearchTv.setOnClickListener(v -> {
            EventBus.getDefault().post(new EventMsg("event_open_call_search"));
            // The list stays hidden during search. The cancel-search event makes it visible again.
            mRv.setVisibility(View.INVISIBLE);
            setSearch();
        });
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseRecyclerViewHolder holder, int pos) {
                // Saved so that a reload, for example after a remark update, returns to this row.
                mPosition = pos;
                ContactViewModel contactViewModel = mAdapter.getData(pos);
                Navigator.toContactDetail(contactViewModel.cid);
            }

            @Override
            public boolean onItemLongClick(View view, BaseRecyclerViewHolder holder, int pos) {
                // Long clicks are not consumed.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // Loads the initial list. querySuccess does the rest.
        mPresenter.queryContacts();
    }

    public void setSearch() {
        //更换搜索的状态
        isSearch = !isSearch;
        //根据状态更换UI
        mEmptyRl.setVisibility(EmptyUtil.isNotEmpty(mAdapter.getDataList()) ? View.GONE : View.VISIBLE);
        // The empty view depends only on whether the adapter has data. The search field and index
        // bar hide while searching.
        mSearchTv.setVisibility(isSearch ? View.GONE : View.VISIBLE);
        mSidebar.setVisibility(isSearch ? View.GONE : View.VISIBLE);
    }

    @Override
    public void querySuccess(List<ContactViewModel> contactViewModels) {
        // Sorted here before the adapter gets the list, so the index bar can then be told its
        // source is already in order.
        mSidebar.sortData(contactViewModels);
        mAdapter.refreshDataList(contactViewModels);

        //初始化索引栏
        mSidebar.setSourceDataAlreadySorted(true).setSourceData(contactViewModels);

        mDecoration.setmDatas(contactViewModels);
        mRv.scrollToPosition(mPosition);

        //首次同步联系人列表
        if (!isSync) {
            // Set before starting, so a reload that happens during the sync does not start it
            // again.
            isSync = true;
            SyncDataTask.getInstance().start("contact_list");
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_call_contact;
    }
}
