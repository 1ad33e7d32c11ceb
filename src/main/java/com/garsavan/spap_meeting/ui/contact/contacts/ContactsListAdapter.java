/*
 * Binds one contact row: the avatar, name, first phone number, a registered icon, and an action
 * button whose label and enabled state come from the row's type. A tap on the button calls back
 * into ContactListActivity to add or invite, passing the row's position so the activity can find
 * the row again.
 */
package com.garsavan.spap_meeting.ui.contact.contacts;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavan.meeting.lib_common.utils.TextDrawableUtils;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.PhoneContactViewModel;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.List;

public class ContactsListAdapter extends BaseRecyclerViewAdapter<PhoneContactViewModel, BaseRecyclerViewHolder> {

    private ContactListActivity activity;

    public ContactsListAdapter(ContactListActivity activity,int layoutResId, List<PhoneContactViewModel> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, PhoneContactViewModel viewModel, int position) {
        ImageView avatarIv = holder.getView(R.id.avatar_iv);
        ImageView registerIv = holder.getView(R.id.register_iv);
        TextView nameTv = holder.getView(R.id.name_tv);
        TextView mobileTv = holder.getView(R.id.mobile_tv);
        TextView addTv = holder.getView(R.id.add_tv);
        TextView meTv = holder.getView(R.id.me_tv);

        // The row is the user's own when its first phone number equals the signed-in user's mobile
        // number; then a "me" label replaces the action button.
        boolean isMe = viewModel.phones.get(0).equals(UserSP.getInstance().getUserInfo().mobile);
        if (isMe) {
            meTv.setVisibility(View.VISIBLE);
            addTv.setVisibility(View.GONE);
        } else {
            meTv.setVisibility(View.GONE);
            addTv.setVisibility(View.VISIBLE);
        }

        // Type 0 invites, 1 already added, 2 adds, 3 already invited; types 1 and 3 disable the
        // button. Any other value leaves the button as it was last bound, since recycled holders
        // are reused.
        switch (viewModel.type) {
            case 0:
                //邀请
                addTv.setText("邀请");
                addTv.setEnabled(true);
                addTv.setTextColor(mContext.getResources().getColor(R.color.white));
                addTv.setBackgroundResource(R.drawable.shape_feedback_ed_bg);
                break;
            case 1:
                //已添加
                addTv.setText("已添加");
                addTv.setEnabled(false);
                addTv.setTextColor(mContext.getResources().getColor(R.color.transparent_white_60));
                addTv.setBackgroundResource(0);
                break;
            case 2:
                //添加
                addTv.setText("添加");
                addTv.setEnabled(true);
                addTv.setTextColor(mContext.getResources().getColor(R.color.white));
                addTv.setBackgroundResource(R.drawable.shape_feedback_ed_bg);
                break;
            case 3:
                //已邀请
                addTv.setText("已邀请");
                addTv.setEnabled(false);
                addTv.setTextColor(mContext.getResources().getColor(R.color.transparent_white_60));
                addTv.setBackgroundResource(0);
                break;
            default:
                break;
        }
        // The registered icon is shown only for types 1 and 2, which are the contacts that have an
        // account.
        registerIv.setVisibility(viewModel.type == 1 || viewModel.type == 2 ? View.VISIBLE : View.GONE);
        nameTv.setText(viewModel.name);
        mobileTv.setText(viewModel.phones.get(0));
        // With no face URL a text icon is drawn from the name; otherwise the image is loaded as a
        // circle.
        if (TextUtils.isEmpty(viewModel.face)) {
            TextDrawableUtils.setTextIcon(mContext, avatarIv, viewModel.name, 14);
        } else {
            GlideUtil.loadCircleImage(mContext, viewModel.face, avatarIv);
        }

        // Type 2 adds by uid; any other type invites by the first phone number. Disabled buttons
        // (types 1 and 3) do not deliver clicks. The position comes from this bind and indexes
        // whichever list the activity has visible.
        addTv.setOnClickListener(v -> {
            if(viewModel.type == 2 ){
                activity.addContact(viewModel.uid,position);
            }else {
                activity.inviteContact(viewModel.phones.get(0),position);
            }
        });
    }
}
