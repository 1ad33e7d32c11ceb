/*
 * Tree parent row for a contact category: each friend in the category's contactList becomes a
 * FriendChildItem, and the row shows the category name and an expand/collapse arrow. The arrow is
 * set on bind from whether this row's index in adapter.mFristDatas is in
 * adapter.mExpendItemPosition, so a recycled row shows the right state. The onExpand and
 * onCollapse callbacks change it through the ViewHolder kept from the last bind, without a rebind.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.adapter;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapCategoryFriendViewModel;
import com.garsavan.spap_meeting.data.model.viewmodel.SpapFriendViewModel;
import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.model.TreeParentItem;
import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.model.ViewHolder;

import java.util.List;

/**
 * 联系人
 */
public class FriendItem extends TreeParentItem<SpapCategoryFriendViewModel> {

    /**
     * Set in onBindViewHolder; onExpand and onCollapse dereference it, so they rely on a bind
     * having happened first.
     */
    private ViewHolder viewHolder;

    public FriendItem(SpapCategoryFriendViewModel data) {
        super(data);
    }

    @Override
    protected void initChildsList(SpapCategoryFriendViewModel data) {
        List<SpapFriendViewModel> childs = data.contactList;
        // A null contactList gives a category with no children.
        if (null == childs) {
            return;
        }
        for (int i = 0; i < childs.size(); i++) {
            addView(new FriendChildItem(childs.get(i)));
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
        String cgName = data.cgName;
        // Names over 20 characters are cut to their first 20 plus "...", so a 25-character name
        // shows as 23 characters; cgName must be non-null.
        viewHolder.setText(R.id.group_name_tv, cgName.length() > 20 ? (cgName.substring(0, 20) + "...") : cgName);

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
        viewHolder.setImageResource(R.id.arrow_iv, R.drawable.ic_arrow_expand);
    }

    @Override
    public void onCollapse() {
        LogUtil.i("onCollapse-->");
        viewHolder.setImageResource(R.id.arrow_iv, R.drawable.ic_arrow_collapse);
    }
}
