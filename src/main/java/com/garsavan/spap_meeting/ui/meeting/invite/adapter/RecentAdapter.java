/*
 * Lists recent contacts for invitation, each row with avatar, nickname, mobile number and a
 * checkbox. Full binds go through convert, which also enables or disables the whole row view from
 * isSelected. Binds carrying a payload only redraw select_iv from isSelected and status. They
 * leave the row's enabled state and texts as the last full bind set them.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.RecentViewModel;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.List;

public class RecentAdapter extends BaseRecyclerViewAdapter<RecentViewModel, BaseRecyclerViewHolder> {

    public RecentAdapter(int layoutResId, @Nullable List<RecentViewModel> data) {
        super(layoutResId, data);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload list of any content skips the avatar load and text updates.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            RecentViewModel item = getData(position);
            ImageView selectIv = holder.getView(R.id.select_iv);

            if (item.isSelected) {
                selectIv.setImageResource(item.status ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_normal);
            } else {
                selectIv.setImageResource(R.drawable.ic_checkbox_un_enabled);
            }
        }
    }

    @Override
    protected void convert(BaseRecyclerViewHolder helper, RecentViewModel item, int position) {
        ImageView selectIv = helper.getView(R.id.select_iv);
        ImageView avatarIv = helper.getView(R.id.avatar_iv);
        TextView nameTv = helper.getView(R.id.name_tv);
        TextView mobileTv = helper.getView(R.id.mobile_tv);

        View view = helper.getConvertView();
        // Name and mobile lines are each hidden when empty, so an entry with only a number shows
        // just the number, and one with only a nickname just the name.
        mobileTv.setVisibility(TextUtils.isEmpty(item.mobile) ? View.GONE : View.VISIBLE);
        nameTv.setVisibility(TextUtils.isEmpty(item.nickName) ? View.GONE : View.VISIBLE);
        GlideUtil.loadCircleImage(mContext, item.avatar, avatarIv);
        nameTv.setText(item.nickName);
        mobileTv.setText(item.mobile);

        // When isSelected is false the row gets the un_enabled icon and a disabled convert view,
        // however status is set.
        if (!item.isSelected) {
            selectIv.setImageResource(R.drawable.ic_checkbox_un_enabled);
            view.setEnabled(false);
        } else {
            // recycled rows may still carry the disabled state of a previous item
            selectIv.setImageResource(item.status ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_normal);
            view.setEnabled(true);
        }
    }
}
