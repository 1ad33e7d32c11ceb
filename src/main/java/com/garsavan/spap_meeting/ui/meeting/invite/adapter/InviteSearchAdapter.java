/*
 * Shows search results for members to invite, each with avatar, nickname, an optional mobile
 * number and a selection checkbox. A full bind through convert sets every view. A bind carrying a
 * payload only redraws the checkbox icon from the item's isSelected and status flags, so toggling
 * a selection can refresh a row without reloading its avatar. Both paths use the same icon rule,
 * so a partial update matches what a full bind would show.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.SelectMemberViewModel;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.List;

public class InviteSearchAdapter extends BaseRecyclerViewAdapter<SelectMemberViewModel, BaseRecyclerViewHolder> {

    public InviteSearchAdapter(int layoutResId, @Nullable List<SelectMemberViewModel> data) {
        super(layoutResId, data);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list is RecyclerView's signal for a full rebind; any payload, whatever
        // it holds, triggers only the checkbox refresh.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            SelectMemberViewModel item = getData(position);
            ImageView selectCb = holder.getView(R.id.select_cb);

            if (item.isSelected) {
                selectCb.setImageResource(item.status ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_normal);
            } else {
                selectCb.setImageResource(R.drawable.ic_checkbox_un_enabled);
            }
        }
    }

    @Override
    protected void convert(BaseRecyclerViewHolder helper, SelectMemberViewModel item, int position) {
        ImageView faceIv = helper.getView(R.id.face_iv);
        ImageView selectCb = helper.getView(R.id.select_cb);
        TextView nickNameTv = helper.getView(R.id.nick_name_tv);
        TextView mobileTv = helper.getView(R.id.mobile_tv);

        // The mobile line is removed from layout for a null or empty number, so rows without one
        // leave no blank gap.
        mobileTv.setVisibility(TextUtils.isEmpty(item.mobile) ? View.GONE : View.VISIBLE);
        // isSelected false always gives the un_enabled icon; isSelected true with status true
        // gives selected, with status false normal.
        selectCb.setImageResource(!item.isSelected
                ? R.drawable.ic_checkbox_un_enabled
                : (item.status ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_normal));
        nickNameTv.setText(item.nickname);
        mobileTv.setText(item.mobile);
        GlideUtil.loadCircleImage(mContext, item.avatar, faceIv);
    }
}
