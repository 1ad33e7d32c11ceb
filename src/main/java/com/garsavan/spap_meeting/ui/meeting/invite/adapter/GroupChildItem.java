/*
 * Binds one member row under a discussion group, reusing the contact member layout: nickname,
 * circular avatar and a checkbox icon driven by the member's flags.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.adapter;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapGroupMemberViewModel;
import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.model.TreeItem;
import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.model.ViewHolder;

public class GroupChildItem extends TreeItem<SpapGroupMemberViewModel> {

    public GroupChildItem(SpapGroupMemberViewModel data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_contact_category_member;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        viewHolder.setText(R.id.nick_name_tv, data.nickname);
        viewHolder.setCircleImageResource(R.id.face_iv, data.face);
        // Same icon rule as friend rows: isSelected false gives the un_enabled icon; otherwise
        // status true gives selected and false gives normal.
        viewHolder.setImageResource(R.id.select_cb, !data.isSelected
                ? R.drawable.ic_checkbox_un_enabled
                : (data.status ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_normal));
    }
}
