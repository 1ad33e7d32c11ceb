package com.garsavan.spap_meeting.widget.treerecyclerviewadapter.model;

import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.TreeRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A first-level row with child rows shown under it while it is expanded. The children are built
 * once, from the data, when the item is created.
 */
public abstract class TreeParentItem<D> extends TreeItem<D> {

    private final List<TreeItem<?>> mChilds = new ArrayList<>();

    public TreeParentItem(D data) {
        super(data);
        initChildsList(data);
    }

    /** Adds the child rows for data through {@link #addView}. */
    protected abstract void initChildsList(D data);

    public abstract boolean canExpandOrCollapse();

    /** Called after the item has been expanded by a click. */
    public abstract void onExpand();

    /** Called after the item has been collapsed by a click. */
    public abstract void onCollapse();

    protected void addView(TreeItem<?> child) {
        mChilds.add(child);
    }

    public List<TreeItem<?>> getChilds() {
        return mChilds;
    }

    /** Hands the adapter to this item and its children. */
    public void attachAdapter(TreeRecyclerViewAdapter<?> adapter) {
        setAdapter(adapter);
        for (TreeItem<?> child : mChilds) {
            child.setAdapter(adapter);
        }
    }
}
