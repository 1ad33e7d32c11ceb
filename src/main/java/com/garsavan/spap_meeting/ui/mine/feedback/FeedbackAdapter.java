/*
 * Draws each feedback grid tile from a string. The "ADD" marker shows the add image with no delete
 * button, and any other string is loaded as an image with a delete button. Each tile's ImageView
 * is stored by position so the activity's image viewer can open from it.
 */
package com.garsavan.spap_meeting.ui.mine.feedback;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.List;

public class FeedbackAdapter extends BaseRecyclerViewAdapter<String, BaseRecyclerViewHolder> {

    /**
     * Maps grid position to that tile's ImageView; filled in convert and emptied by clearImage.
     */
    SparseArray<ImageView> imageGroupList = new SparseArray<>();

    public FeedbackAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseRecyclerViewHolder holder, String item, final int position) {
        ImageView mImageView = (ImageView) holder.getView(R.id.photo_iv);
        ImageView mDeleteIv = (ImageView) holder.getView(R.id.delete_iv);

        // A rebind at the same position replaces the stored view.
        imageGroupList.put(position, mImageView);
        if (item.equals("ADD")) {
            mImageView.setImageResource(R.drawable.ic_add_image);
            mDeleteIv.setVisibility(View.GONE);
        } else {
            mDeleteIv.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(mContext, item, mImageView);
        }

        // The listener uses the position from bind time.
        mDeleteIv.setOnClickListener(view -> {
            removeData(position);//删除当前项
            // After a removal the add tile is appended if absent, so deleting one image from a
            // full grid of six brings it back.
            if (!getDataList().contains("ADD")) {
                addData("ADD");
            }
        });
    }

    public void clearImage() {
        imageGroupList.clear();
    }

    public SparseArray<ImageView> getImageGroupList() {
        return imageGroupList;
    }

}
