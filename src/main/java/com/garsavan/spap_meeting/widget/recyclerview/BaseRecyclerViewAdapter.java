package com.garsavan.spap_meeting.widget.recyclerview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-layout adapter over a list. The adapter works on the list it is given (it does not copy
 * it), so removeData and addData also change the caller's list; a null list stands for a new
 * empty one. Subclasses draw a row in {@link #convert}.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends BaseRecyclerViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public BaseRecyclerViewAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        mLayoutResId = layoutResId;
        mDataList = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Binds one row.
     */
    protected abstract void convert(VH holder, T item, int position);

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        final VH holder = (VH) new BaseRecyclerViewHolder(itemView);
        itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, holder, position);
            }
        });
        itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return mOnItemClickListener != null && position != RecyclerView.NO_POSITION
                    && mOnItemClickListener.onItemLongClick(v, holder, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        convert(holder, mDataList.get(position), position);
    }

    /**
     * With payloads (from {@link #setData(int, Object, Object)}) subclasses may redraw part of
     * the row; here every bind is a full one.
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Shows that list from now on (null: an empty one) and redraws everything.
     */
    public void refreshDataList(@Nullable List<T> data) {
        mDataList = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public T getData(int position) {
        return mDataList.get(position);
    }

    /**
     * Replaces the item at position and rebinds that row with the payload, so
     * onBindViewHolder(holder, position, payloads) sees it.
     */
    public void setData(int position, T item, Object payload) {
        mDataList.set(position, item);
        notifyItemChanged(position, payload);
    }

    /**
     * Appends an item at the end.
     */
    public void addData(T item) {
        mDataList.add(item);
        notifyItemInserted(mDataList.size() - 1);
    }

    /**
     * Removes the item at position; rows below it are rebound so their positions stay right.
     */
    public void removeData(int position) {
        if (position < 0 || position >= mDataList.size()) {
            return;
        }
        mDataList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDataList.size() - position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, BaseRecyclerViewHolder holder, int position);

        /**
         * @return true if the long press was consumed
         */
        boolean onItemLongClick(View view, BaseRecyclerViewHolder holder, int position);
    }
}
