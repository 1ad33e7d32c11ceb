/*
 * Contact list adapter. Each row shows an avatar, a display name and a mobile number. The display
 * name is the remark when that is non-empty, otherwise the contact's name.
 */
package com.garsavan.spap_meeting.ui.call.contact;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavan.meeting.lib_common.utils.TextDrawableUtils;
import com.garsavan.meeting.lib_common.widget.textdrawable.TextDrawable;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.ContactViewModel;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.List;

public class CallContactAdapter extends BaseRecyclerViewAdapter<ContactViewModel, BaseRecyclerViewHolder> {

    private TextDrawable.IBuilder mDrawableBuilder;

    public CallContactAdapter(int layoutResId, List<ContactViewModel> data) {
        super(layoutResId, data);

        mDrawableBuilder = TextDrawable.builder().round();
    }

    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, ContactViewModel contact, int position) {
        ImageView iconIv = viewHolder.getView(R.id.avatar_iv);
        TextView nameTv = viewHolder.getView(R.id.name_tv);
        TextView mobileTv = viewHolder.getView(R.id.mobile_tv);

        String name = TextUtils.isEmpty(contact.remark)
                ? contact.name : contact.remark;
        // With no face URL the avatar becomes a text icon drawn from the display name. Otherwise
        // the image is loaded as a circle through Glide.
        if (TextUtils.isEmpty(contact.face)) {
            TextDrawableUtils.setTextIcon(mContext, iconIv, name, 14);
        } else {
            GlideUtil.loadCircleImage(mContext, contact.face, iconIv);
        }
        nameTv.setText(name);
        mobileTv.setText(contact.mobile);
    }
}
