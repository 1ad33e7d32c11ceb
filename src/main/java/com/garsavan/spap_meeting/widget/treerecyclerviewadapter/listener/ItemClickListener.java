package com.garsavan.spap_meeting.widget.treerecyclerviewadapter.listener;

import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.model.TreeItem;
import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.model.TreeParentItem;

/**
 * Clicks on the rows of a tree adapter.
 */
public interface ItemClickListener {
    /** A first-level row was clicked (after it was expanded or collapsed). */
    void onParentClick(TreeParentItem item);

    /** A child row was clicked. */
    void onChildClick(TreeItem item);
}
