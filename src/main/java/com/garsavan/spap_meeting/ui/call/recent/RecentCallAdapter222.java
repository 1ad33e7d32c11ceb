/*
 * Shows recent calls as two kinds of row, chosen per entry by whether it has a nickname.
 * getItemViewType classifies the entry, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the views by checking the holder's class. The list is used by reference
 * as passed in, and a null list yields no rows. Row clicks are forwarded to the listener given to
 * setOnClickListener, together with the bound position.
 */
package com.garsavan.spap_meeting.ui.call.recent;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.RecentCallViewModel;
import com.garsavan.spap_meeting.utils.DateUtil;

import java.util.List;

public class RecentCallAdapter222 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read on every count, type and bind call, so changes to this list are what the rows reflect.
     */
    private List<RecentCallViewModel> mDataList;
    /**
     * Invoked without a null check on every row click, so it must be set before any row can be
     * tapped.
     */
    private OnClickListener onClickListener;

    private static final int CONFERENCE = 1;    //会议号类型
    private static final int CONTACT = 2;    //联系人类型

    public RecentCallAdapter222(List<RecentCallViewModel> dataList) {
        mDataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than CONFERENCE, including the base class's default of 0, gets the
        // contact layout.
        if (viewType == CONFERENCE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_recent_conference, parent, false);
            return new ConferenceViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_recent_contact, parent, false);
            return new ContactViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A fresh listener is installed on each bind, so the position it reports is the one from
        // the latest bind of this view.
        holder.itemView.setOnClickListener(view ->
                onClickListener.onClick(view, position)
        );

        // The holder's class, not the view type, decides which fields are filled. Both paths show
        // the same formatted createTime.
        if (holder instanceof ConferenceViewHolder) {
            ConferenceViewHolder holder1 = (ConferenceViewHolder) holder;
            holder1.nickname.setText(mDataList.get(position).callNumber);
            holder1.time.setText(DateUtil.getNotifiTime(mDataList.get(position).createTime));
        } else if (holder instanceof ContactViewHolder) {
            ContactViewHolder holder1 = (ContactViewHolder) holder;
            // Contact rows show the call number in the mobile view and the nickname in the name
            // view. Conference rows put the call number in the name view instead.
            holder1.mobile.setText(mDataList.get(position).callNumber);
            holder1.nickname.setText(mDataList.get(position).nickname);
            holder1.time.setText(DateUtil.getNotifiTime(mDataList.get(position).createTime));
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no data there are no rows, so this fallback is not reached through normal binding.
        if (mDataList == null || mDataList.isEmpty()) {
            return super.getItemViewType(position);
        }

        // TextUtils.isEmpty treats both null and "" as empty. For example, nickname null gives
        // CONFERENCE, and nickname "Lee" gives CONTACT.
        if (TextUtils.isEmpty(mDataList.get(position).nickname)) {
            return CONFERENCE;
        }
        return CONTACT;
    }

    /**
     * Holds the name and time views of a conference row. ButterKnife fills them in the
     * constructor.
     */
    class ConferenceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nickname_tv)
        TextView nickname;
        @BindView(R.id.time_tv)
        TextView time;

        public ConferenceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the name, mobile and time views of a contact row. All three must exist in
     * item_call_recent_contact.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nickname_tv)
        TextView nickname;
        @BindView(R.id.mobile_tv)
        TextView mobile;
        @BindView(R.id.time_tv)
        TextView time;

        public ContactViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Receives the clicked row view and the adapter position captured when that row was bound.
     */
    interface OnClickListener{
        void onClick(View view, int currentPosition);
    }
}
