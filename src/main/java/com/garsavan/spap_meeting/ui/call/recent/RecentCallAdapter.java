/*
 * Binds one recent-call entry into a row of the layout given to the base adapter. convert puts the
 * entry's call number in the name view and its formatted creation time in the time view, and
 * parses the entry's call state into a CallStatus.
 */
package com.garsavan.spap_meeting.ui.call.recent;

import android.widget.TextView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.enmu.CallStatus;
import com.garsavan.spap_meeting.data.model.viewmodel.RecentCallViewModel;
import com.garsavan.spap_meeting.utils.DateUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.List;

public class RecentCallAdapter extends BaseRecyclerViewAdapter<RecentCallViewModel, BaseRecyclerViewHolder> {

    public RecentCallAdapter(int layoutResId, List<RecentCallViewModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder helper, RecentCallViewModel item, int position) {
        // The three views are fetched from the holder by id, so the layout passed to the
        // constructor must contain nickname_tv, time_tv and tips_tv.
        TextView nicknameTv = helper.getView(R.id.nickname_tv);
        TextView timeTv = helper.getView(R.id.time_tv);
        TextView tipsTv = helper.getView(R.id.tips_tv);

        nicknameTv.setText(item.callNumber);
        // createTime is turned into display text by DateUtil.getNotifiTime rather than shown raw.
        timeTv.setText(DateUtil.getNotifiTime(item.createTime));

        //通话状态
        CallStatus status = CallStatus.parse(item.callState);
        switch (status) {
            default:
                break;
        }
    }
}
