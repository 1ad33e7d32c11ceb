/*
 * Binds recent-contact rows with an avatar, a nickname, a mobile-or-email line and a selection
 * checkbox. The checkbox flags also enable or disable the whole row. A bind with payloads only
 * redraws the checkbox icon; other binds are handled by the base adapter.
 */
package com.garsavan.spap_meeting.ui.invite.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavan.meeting.lib_common.utils.TextDrawableUtils;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.RecentViewModel;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.List;

public class RecentAdapter extends BaseRecyclerViewAdapter<RecentViewModel, BaseRecyclerViewHolder> {

    public RecentAdapter(int layoutResId, List<RecentViewModel> data) {
        super(layoutResId, data);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Payload contents are ignored; any non-empty list triggers only the checkbox icon refresh
        // from the item's flags.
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
    protected void convert(BaseRecyclerViewHolder holder, RecentViewModel item, int pos) {
        ImageView selectIv = holder.getView(R.id.select_iv);
        ImageView avatarIv = holder.getView(R.id.avatar_iv);
        TextView nameTv = holder.getView(R.id.name_tv);
        TextView mobileTv = holder.getView(R.id.mobile_tv);
        View view = holder.getConvertView();

        // An id of 0 hides the second line, whatever mobile or email the item holds.
        mobileTv.setVisibility(item.id == 0 ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(item.avatar)) {
            // The text icon source falls back from nickName to mobile, then email, then an empty
            // string; e.g. with no nickName and mobile "555" the icon is drawn from "555".
            String name;
            if (!TextUtils.isEmpty(item.nickName)) {
                name = item.nickName;
            } else if (!TextUtils.isEmpty(item.mobile)) {
                name = item.mobile;
            } else if (!TextUtils.isEmpty(item.email)) {
                name = item.email;
            } else {
                name = "";
            }
            TextDrawableUtils.setTextIcon(mContext, avatarIv, name, 14);
        } else {
            GlideUtil.loadCircleImage(mContext, item.avatar, avatarIv);
        }
        // The name line shows nickName as it is, even when empty, unlike the avatar text.
        nameTv.setText(item.nickName);
        // Mobile wins over email when both are set.
        mobileTv.setText(TextUtils.isEmpty(item.mobile) ? item.email : item.mobile);
        // The row view's enabled state mirrors isSelected, so a row showing the disabled icon is
        // also disabled; status only chooses between the checked and unchecked icons.
        if (item.isSelected) {
            selectIv.setImageResource(item.status ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_normal);
            view.setEnabled(true);
        } else {
            selectIv.setImageResource(R.drawable.ic_checkbox_un_enabled);
            view.setEnabled(false);
        }
    }
}
