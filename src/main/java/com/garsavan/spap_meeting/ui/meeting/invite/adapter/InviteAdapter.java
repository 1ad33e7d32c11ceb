/*
 * List adapter for the members already picked for invitation; convert binds each row in the layout
 * passed to the constructor with the member's nickname and avatar.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.SelectMemberViewModel;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.List;

public class InviteAdapter extends BaseRecyclerViewAdapter<SelectMemberViewModel, BaseRecyclerViewHolder> {

    public InviteAdapter(int layoutResId, @Nullable List<SelectMemberViewModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder helper, SelectMemberViewModel item, int position) {
        ImageView avatarIv = helper.getView(R.id.avatar_iv);
        TextView nameTv = helper.getView(R.id.name_tv);

        nameTv.setText(item.nickname);
        // The avatar URL or path goes through GlideUtil.loadCircleImage into avatar_iv, using the
        // adapter's context.
        GlideUtil.loadCircleImage(mContext, item.avatar, avatarIv);
    }
}
