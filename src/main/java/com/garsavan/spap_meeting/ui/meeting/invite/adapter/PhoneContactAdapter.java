/*
 * Lists phone contacts as invitation candidates, each with avatar, name, a registered badge, the
 * first phone number and a selection checkbox. convert fills every view on a full bind.
 * onBindViewHolder intercepts binds that carry a payload and only redraws the select_iv icon,
 * leaving avatar and text as they were. Both paths share the icon rule: isSelected false shows the
 * un_enabled icon, otherwise status picks selected or normal.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.PhoneContactViewModel;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactAdapter extends BaseRecyclerViewAdapter<PhoneContactViewModel,BaseRecyclerViewHolder> {
    private List<String> selectedList = new ArrayList<>();

    public PhoneContactAdapter(int layoutResId, @Nullable List<PhoneContactViewModel> data) {
        super(layoutResId, data);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any non-empty payload list, whatever it holds, takes the checkbox-only path and skips
        // the avatar load.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            PhoneContactViewModel item = getData(position);
            ImageView selectIv = holder.getView(R.id.select_iv);

            if (item.isSelected) {
                selectIv.setImageResource(item.status ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_normal);
            } else {
                selectIv.setImageResource(R.drawable.ic_checkbox_un_enabled);
            }
        }
    }

    @Override
    protected void convert(BaseRecyclerViewHolder helper, PhoneContactViewModel item, int position) {
        ImageView selectIv = helper.getView(R.id.select_iv);
        ImageView avatarIv = helper.getView(R.id.avatar_iv);
        ImageView registerIv = helper.getView(R.id.register_iv);
        TextView nameTv = helper.getView(R.id.name_tv);
        TextView mobileTv = helper.getView(R.id.mobile_tv);

        GlideUtil.loadCircleImage(mContext, item.face, avatarIv);
        nameTv.setText(item.name);
        // register_iv is visible only when isRegister is true and is removed from layout
        // otherwise.
        registerIv.setVisibility(item.isRegister ? View.VISIBLE : View.GONE);
        // Only the first of possibly several numbers is shown; with a null or empty phones list
        // the text is not set here.
        if(item.phones != null && !item.phones.isEmpty()){
            mobileTv.setText(item.phones.get(0));
        }
        if (!item.isSelected) {
            selectIv.setImageResource(R.drawable.ic_checkbox_un_enabled);
        } else{
            selectIv.setImageResource(item.status?R.drawable.ic_checkbox_selected:R.drawable.ic_checkbox_normal);
        }
    }
}
