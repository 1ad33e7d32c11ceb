/*
 * Binds a contact row: name and mobile with the search key highlighted, plus an avatar that is a
 * loaded circle image when a URL exists and a generated text icon otherwise. CallActivity passes
 * the key through setKey on each non-empty search.
 */
package com.garsavan.spap_meeting.ui.call;

import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavan.meeting.lib_common.utils.TextDrawableUtils;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;
import com.garsavan.spap_meeting.utils.StringUtil;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.List;

/**
 * 通讯录人员列表Adapter
 */
public class CallAdapter extends BaseRecyclerViewAdapter<UserViewModel, BaseRecyclerViewHolder> {

    /**
     * Search term highlighted in each bound row; it keeps its last value after the search box is
     * emptied, since that path never calls setKey.
     */
    private String mKey;

    public CallAdapter(int layoutResId, List<UserViewModel> data) {
        super(layoutResId, data);
    }

    public void setKey(String key) {
        mKey = key;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, UserViewModel item, int position) {
        ImageView avatarIv = (ImageView) holder.getView(R.id.avatar_iv);
        TextView nameTv = (TextView) holder.getView(R.id.name_tv);
        TextView mobileTv = (TextView) holder.getView(R.id.mobile_tv);

        SpannableString mobile = StringUtil.searchContentSpanColor(mContext, item.mobile, mKey, R.color.C18);
        // Display name prefers remark, then nickname, then an empty string, and is cut to 8
        // characters plus "...", e.g. "ABCDEFGHIJ" becomes "ABCDEFGH..."; highlighting runs on the
        // cut text, so a match in the removed part is not marked.
        String originName = TextUtils.isEmpty(item.remark) ? (item.nickname == null ? "" : item.nickname) : item.remark;
        originName = originName.length() > 8 ? originName.substring(0, 8) + "..." : originName;

        SpannableString name = StringUtil.searchContentSpanColor(mContext, originName, mKey, R.color.C18);

        nameTv.setText(name);
        mobileTv.setText(mobile);

        if (TextUtils.isEmpty(item.avatar)) {
            // The text icon falls back further than the name: to the mobile number when remark and
            // nickname are both empty.
            String iconName = TextUtils.isEmpty(item.remark) ? TextUtils.isEmpty(item.nickname) ? item.mobile : item.nickname : item.remark;
            TextDrawableUtils.setTextIcon(mContext, avatarIv, iconName, 14);
        } else {
            GlideUtil.loadCircleImage(mContext, item.avatar, avatarIv);
        }

    }
}
