package com.garsavan.spap_meeting.widget.treerecyclerviewadapter.model;

import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.TreeRecyclerViewAdapter;

/**
 * One row of a {@link TreeRecyclerViewAdapter}, drawing its data with its own layout.
 */
public abstract class TreeItem<D> {

    protected D data;
    /** The adapter showing this row; set when the adapter lays its rows out. */
    protected TreeRecyclerViewAdapter<?> adapter;

    public TreeItem(D data) {
        this.data = data;
    }

    public D getData() {
        return data;
    }

    /** The row's layout; rows with the same layout share holders. */
    public abstract int getLayoutId();

    public abstract void onBindViewHolder(ViewHolder viewHolder);

    void setAdapter(TreeRecyclerViewAdapter<?> adapter) {
        this.adapter = adapter;
    }
}
