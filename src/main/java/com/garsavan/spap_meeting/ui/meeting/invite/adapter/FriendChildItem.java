/*
 * Binds one friend row under a contact category: display name, circular avatar and a three-state
 * checkbox icon taken from the friend's flags.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.adapter;

import android.text.TextUtils;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapFriendViewModel;
import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.model.TreeItem;
import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.model.ViewHolder;

public class FriendChildItem extends TreeItem<SpapFriendViewModel> {
    public FriendChildItem(SpapFriendViewModel data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_contact_category_member;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        // TextUtils.isEmpty treats both null and "" as empty, so either falls back to the
        // nickname.
        viewHolder.setText(R.id.nick_name_tv, TextUtils.isEmpty(data.remark) ? data.nickname : data.remark);
        viewHolder.setCircleImageResource(R.id.face_iv, data.face);
        // With isSelected false the un_enabled icon shows whatever status is; only with isSelected
        // true does status choose between selected and normal.
        viewHolder.setImageResource(R.id.select_cb, !data.isSelected
                ? R.drawable.ic_checkbox_un_enabled
                : (data.status ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_normal));
    }
}
