/*
 * Tree-row holder that finds child views by id, keeps them in a per-holder cache, and fills in
 * text, image resources and circle-cropped pictures loaded through GlideUtil.
 */
package com.garsavan.spap_meeting.widget.treerecyclerviewadapter.model;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavan.spap_meeting.utils.glide.GlideUtil;

/**
 * Holder of a tree row with setters for its child views by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // The row is searched only on a cache miss; later calls for that id reuse the stored view,
        // which keeps binds cheap when rows are recycled.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        // The cast in getView follows this assignment, so the id must name a TextView in this row.
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
    }

    /**
     * Loads the picture at url into the image view, cut to a circle.
     */
    public void setCircleImageResource(int viewId, String url) {
        ImageView imageView = getView(viewId);
        GlideUtil.loadCircleImage(itemView.getContext(), url, imageView);
    }
}
