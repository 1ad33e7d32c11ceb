/*
 * Lists phone contacts with an avatar, a name, the first phone number, a marker shown for some
 * contact types, and a selection checkbox. A bind with payloads only redraws the checkbox from
 * isSelected and status; a bind without payloads goes to the base adapter.
 */
package com.garsavan.spap_meeting.ui.invite.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavan.meeting.lib_common.utils.TextDrawableUtils;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.PhoneContactViewModel;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactAdapter extends BaseRecyclerViewAdapter<PhoneContactViewModel, BaseRecyclerViewHolder> {

    private List<String> selectedList = new ArrayList<>();

    public PhoneContactAdapter(int layoutResId, List<PhoneContactViewModel> data) {
        super(layoutResId, data);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload list means a partial change was requested; its content is not read,
        // only the item's current flags.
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
    protected void convert(BaseRecyclerViewHolder holder, PhoneContactViewModel item, int pos) {
        ImageView selectIv = holder.getView(R.id.select_iv);
        ImageView avatarIv = holder.getView(R.id.avatar_iv);
        ImageView registerIv = holder.getView(R.id.register_iv);
        TextView nameTv = holder.getView(R.id.name_tv);
        TextView mobileTv = holder.getView(R.id.mobile_tv);

        // An empty face value gives a text icon from the name at size 14; any other value is
        // loaded as a circular image.
        if (TextUtils.isEmpty(item.face)) {
            TextDrawableUtils.setTextIcon(mContext, avatarIv, item.name, 14);
        } else {
            GlideUtil.loadCircleImage(mContext, item.face, avatarIv);
        }
        nameTv.setText(item.name);
        // The marker icon shows for type 1 or 2 and is hidden for every other type.
        registerIv.setVisibility(item.type == 1 ||
                item.type == 2 ? View.VISIBLE : View.GONE);
        // Only the first number is shown. With a null or empty list the text is cleared.
        if (item.phones != null && !item.phones.isEmpty()) {
            mobileTv.setText(item.phones.get(0));
        } else {
            mobileTv.setText("");
        }
        // When isSelected is false the disabled icon shows whatever status holds. Unlike the
        // contact and recent adapters, this one does not change the row view's enabled state.
        if (!item.isSelected) {
            selectIv.setImageResource(R.drawable.ic_checkbox_un_enabled);
        } else {
            selectIv.setImageResource(item.status ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_normal);
        }
    }

}
