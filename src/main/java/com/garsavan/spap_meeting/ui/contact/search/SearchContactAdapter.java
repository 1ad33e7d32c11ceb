/*
 * Renders a searched user as a list row for SearchContactAdapter's host activity. convert marks
 * the row "me" when the uid equals the logged-in user's ID; any other row gets an add button
 * styled from isConcat. The name falls back to the mobile, and the avatar is either a loaded
 * circle image or a text icon. Clicking add hands the uid and mobile back to the activity's
 * addContact, which starts the add request.
 */
package com.garsavan.spap_meeting.ui.contact.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavan.meeting.lib_common.utils.TextDrawableUtils;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.List;

public class SearchContactAdapter extends BaseRecyclerViewAdapter<UserViewModel, BaseRecyclerViewHolder> {
    SearchContactActivity activity;

    public SearchContactAdapter(SearchContactActivity activity, int layoutResId, List<UserViewModel> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder helper, UserViewModel item, int position) {
        ImageView avatarIv = helper.getView(R.id.avatar_iv);
        TextView nameTv = helper.getView(R.id.name_tv);
        TextView mobileTv = helper.getView(R.id.mobile_tv);
        TextView addTv = helper.getView(R.id.add_tv);
        TextView meTv = helper.getView(R.id.me_tv);

        // Only the current user's own row hides the add button, so users cannot add themselves.
        if (item.uid == UserSP.getInstance().getUserID()) {
            meTv.setVisibility(View.VISIBLE);
            addTv.setVisibility(View.GONE);
        } else {
            meTv.setVisibility(View.GONE);
            addTv.setVisibility(View.VISIBLE);
        }

        // Only isConcat == 1 counts as already added; any other value shows an enabled "添加"
        // button.
        addTv.setText(item.isConcat == 1 ? "已添加" : "添加");
        addTv.setEnabled(item.isConcat == 1 ? false : true);
        addTv.setTextColor(mContext.getResources().getColor(item.isConcat == 1 ? R.color.transparent_white_60 : R.color.white));
        addTv.setBackground(mContext.getResources().getDrawable(item.isConcat == 1 ? R.drawable.shape_add_60_bg : R.drawable.shape_add_bg));
        // 昵称
        nameTv.setText(TextUtils.isEmpty(item.nickname) ? item.mobile : item.nickname);
        // 手机号码
        mobileTv.setText(item.mobile);
        // 头像
        if (TextUtils.isEmpty(item.avatar)) {
            // With no avatar URL, a text icon is drawn from the same name-or-mobile value at size
            // 14.
            TextDrawableUtils.setTextIcon(mContext, avatarIv, TextUtils.isEmpty(item.nickname) ? item.mobile : item.nickname, 14);
        } else {
            GlideUtil.loadCircleImage(mContext, item.avatar, avatarIv);
        }

        // The listener is set on every bind so a recycled view always calls back with the item it
        // currently shows.
        addTv.setOnClickListener(v -> {
            activity.addContact(item.uid, item.mobile);
        });
    }
}
