/*
 * Binds ContactViewModel rows as a display name, an avatar and a checkbox; the avatar is either a
 * loaded image or a text icon, and the checkbox icon and row enablement follow the item's flags. A
 * bind without payloads is left to the base adapter. A bind with payloads only redraws the
 * checkbox icon, so a caller can change selection with a payload notification without redrawing
 * the avatar and name.
 */
package com.garsavan.spap_meeting.ui.invite.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavan.meeting.lib_common.utils.TextDrawableUtils;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.ContactViewModel;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.List;

public class ContactAdapter extends BaseRecyclerViewAdapter<ContactViewModel, BaseRecyclerViewHolder> {

    public ContactAdapter(int layoutResId, List<ContactViewModel> data) {
        super(layoutResId, data);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView passes a non-empty payload list for a partial change notification; the
        // payload content is ignored and the icon is recomputed from the item.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            ContactViewModel item = getData(position);
            ImageView selectIv = holder.getView(R.id.select_iv);
            if (item.isSelected) {
                selectIv.setImageResource(item.status ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_normal);
            } else {
                selectIv.setImageResource(R.drawable.ic_checkbox_un_enabled);
            }
        }
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, ContactViewModel item, int pos) {
        ImageView selectIv = holder.getView(R.id.select_iv);
        ImageView avatarIv = holder.getView(R.id.avatar_iv);
        TextView nameTv = holder.getView(R.id.name_tv);
        TextView mobileTv = holder.getView(R.id.mobile_tv);
        View view = holder.getConvertView();
        String name;
        // The mobile line is always hidden in this adapter, though its text is still set below.
        mobileTv.setVisibility(View.GONE);
        // Name priority is remark, then name, then mobile; e.g. an empty remark with name "A"
        // gives "A", and if both are empty the mobile number is used.
        if (TextUtils.isEmpty(item.remark)) {
            name = TextUtils.isEmpty(item.name) ? item.mobile : item.name;
        } else {
            name = item.remark;
        }
        // An empty face value gives a text icon drawn from the chosen name at size 14; any other
        // value is loaded as a circular image.
        if (TextUtils.isEmpty(item.face)) {
            TextDrawableUtils.setTextIcon(mContext, avatarIv, name, 14);
        } else {
            GlideUtil.loadCircleImage(mContext, item.face, avatarIv);
        }
        nameTv.setText(name);
        mobileTv.setText(item.mobile);
        // When isSelected is false, the disabled icon shows and the row view itself is disabled;
        // when it is true, status picks the checked or unchecked icon.
        if (item.isSelected) {
            selectIv.setImageResource(item.status ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_normal);
            view.setEnabled(true);
        } else {
            selectIv.setImageResource(R.drawable.ic_checkbox_un_enabled);
            view.setEnabled(false);
        }
    }
}
