/*
 * Tree parent row for a discussion group, built like the contact category row: each entry in
 * members becomes a GroupChildItem, and the row shows the group name and an expand/collapse arrow.
 * On bind the arrow comes from whether the row's index in adapter.mFristDatas is in
 * adapter.mExpendItemPosition. The expand and collapse callbacks change it through the ViewHolder
 * saved by the last bind.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.adapter;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapGroupMemberViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapGroupViewModel;
import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.model.TreeParentItem;
import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.model.ViewHolder;

import java.util.List;

/**
 * 讨论组
 */
public class GroupItem extends TreeParentItem<SpapGroupViewModel> {

    private ViewHolder viewHolder;
    public GroupItem(SpapGroupViewModel data) {
        super(data);
    }

    @Override
    protected void initChildsList(SpapGroupViewModel data) {
        List<SpapGroupMemberViewModel> childs = data.members;
        // Null members leaves the group without children.
        if (null == childs) {
            return;
        }
        for (int i = 0; i < childs.size(); i++) {
            addView(new GroupChildItem(childs.get(i)));
        }
    }

    @Override
    public boolean canExpandOrCollapse() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_category;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        String groupName = data.groupName;
        // A 25-character name shows as its first 20 characters plus "...", while a 20-character
        // name is unchanged; groupName must be non-null.
        viewHolder.setText(R.id.group_name_tv, groupName.length() > 20 ? (groupName.substring(0, 20) + "...") : groupName);

        int itemPosition = adapter.mFristDatas.indexOf(this);
        if (adapter.mExpendItemPosition.contains(itemPosition)) {
            this.viewHolder.setImageResource(R.id.arrow_iv, R.drawable.ic_arrow_expand);
        } else {
            this.viewHolder.setImageResource(R.id.arrow_iv, R.drawable.ic_arrow_collapse);
        }
    }

    @Override
    public void onExpand() {
        LogUtil.i("onExpand-->");
        // Uses the holder saved by the latest bind, so it needs a bind to have run first.
        viewHolder.setImageResource(R.id.arrow_iv, R.drawable.ic_arrow_expand);
    }

    @Override
    public void onCollapse() {
        LogUtil.i("onCollapse-->");
        viewHolder.setImageResource(R.id.arrow_iv, R.drawable.ic_arrow_collapse);
    }
}
