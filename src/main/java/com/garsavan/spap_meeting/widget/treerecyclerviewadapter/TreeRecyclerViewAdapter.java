package com.garsavan.spap_meeting.widget.treerecyclerviewadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.listener.ItemClickListener;
import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.model.TreeItem;
import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.model.TreeParentItem;
import com.garsavan.spap_meeting.widget.treerecyclerviewadapter.model.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level list: first-level items, each followed by its children while it is expanded. A click
 * on a first-level item that can expand toggles it. Expanded items are remembered by their index
 * in the first-level list, so after the caller refills that list and calls
 * {@link #notifyDataChange()}, the items at the same indexes stay expanded.
 */
public class TreeRecyclerViewAdapter<T extends TreeParentItem<?>> extends RecyclerView.Adapter<ViewHolder> {

    /** The first-level items: the caller's list itself, not a copy. */
    public final List<T> mFristDatas;
    /** Indexes in {@link #mFristDatas} of the expanded items. */
    public final List<Integer> mExpendItemPosition = new ArrayList<>();

    private final Context mContext;
    /** The rows shown: first-level items with the children of the expanded ones. */
    private final List<TreeItem<?>> mShowDatas = new ArrayList<>();
    private ItemClickListener mItemClickListener;

    public TreeRecyclerViewAdapter(Context context, List<T> datas) {
        mContext = context;
        mFristDatas = datas == null ? new ArrayList<T>() : datas;
        buildShowDatas();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Re-reads the first-level list (and the expanded state) and redraws all rows.
     */
    public void notifyDataChange() {
        buildShowDatas();
        notifyDataSetChanged();
    }

    private void buildShowDatas() {
        mShowDatas.clear();
        for (int i = 0; i < mFristDatas.size(); i++) {
            T parent = mFristDatas.get(i);
            parent.attachAdapter(this);
            mShowDatas.add(parent);
            if (mExpendItemPosition.contains(i)) {
                mShowDatas.addAll(parent.getChilds());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mShowDatas.get(position).getLayoutId();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(mShowDatas.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        mShowDatas.get(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return mShowDatas.size();
    }

    private void onItemClick(TreeItem<?> item) {
        if (item instanceof TreeParentItem) {
            TreeParentItem<?> parent = (TreeParentItem<?>) item;
            int index = mFristDatas.indexOf(parent);
            if (parent.canExpandOrCollapse() && index >= 0) {
                toggle(parent, index);
            }
            if (mItemClickListener != null) {
                mItemClickListener.onParentClick(parent);
            }
        } else if (mItemClickListener != null) {
            mItemClickListener.onChildClick(item);
        }
    }

    private void toggle(TreeParentItem<?> parent, int index) {
        int position = mShowDatas.indexOf(parent);
        int childCount = parent.getChilds().size();
        if (mExpendItemPosition.contains(index)) {
            mExpendItemPosition.remove(Integer.valueOf(index));
            buildShowDatas();
            notifyItemRangeRemoved(position + 1, childCount);
            parent.onCollapse();
        } else {
            mExpendItemPosition.add(index);
            buildShowDatas();
            notifyItemRangeInserted(position + 1, childCount);
            parent.onExpand();
        }
    }
}
