/*
 * Shows each SelectMemberViewModel as a nickname and a round avatar, using only the nickname and
 * avatar fields; there is no checkbox and no partial-update path.
 */
package com.garsavan.spap_meeting.ui.invite.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavan.meeting.lib_common.utils.TextDrawableUtils;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.SelectMemberViewModel;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.List;

public class InviteAdapter extends BaseRecyclerViewAdapter<SelectMemberViewModel, BaseRecyclerViewHolder> {

    public InviteAdapter(int layoutResId, List<SelectMemberViewModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, SelectMemberViewModel item, int pos) {
        ImageView avatarIv = holder.getView(R.id.avatar_iv);
        TextView nameTv = holder.getView(R.id.name_tv);
        nameTv.setText(item.nickname);
        // Without an avatar value, a text icon is made from the nickname at size 14; otherwise the
        // image is loaded into the view as a circle.
        if (TextUtils.isEmpty(item.avatar)) {
            TextDrawableUtils.setTextIcon(mContext, avatarIv, item.nickname, 14);
        } else {
            GlideUtil.loadCircleImage(mContext, item.avatar, avatarIv);
        }

    }
}
