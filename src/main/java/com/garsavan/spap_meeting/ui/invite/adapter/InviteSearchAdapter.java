/*
 * Renders SelectMemberViewModel search results with the search key highlighted in the name and
 * mobile; each row shows either an add button or a selection checkbox. setKey stores the key used
 * by later binds, so it should be called before the list is refreshed for new results. Taps on the
 * add button call the owning InviteActivity's addMobileOrEmail with that row's item. A bind with
 * payloads only redraws the checkbox icon.
 */
package com.garsavan.spap_meeting.ui.invite.adapter;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavan.meeting.lib_common.utils.TextDrawableUtils;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.SelectMemberViewModel;
import com.garsavan.spap_meeting.ui.invite.InviteActivity;
import com.garsavan.spap_meeting.utils.StringUtil;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.List;

public class InviteSearchAdapter extends BaseRecyclerViewAdapter<SelectMemberViewModel, BaseRecyclerViewHolder> {

    private InviteActivity activity;

    private String mKey;

    public InviteSearchAdapter(InviteActivity activity, int layoutResId, List<SelectMemberViewModel> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    /**
     * The key affects only rows bound after this call; rows already on screen keep their old
     * highlighting until they are rebound.
     */
    public void setKey(String key) {
        this.mKey = key;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload list requests a partial refresh; only the checkbox icon is
        // recomputed from isSelected and status, and the payload content is not read.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            SelectMemberViewModel item = getData(position);
            ImageView selectCbs = holder.getView(R.id.select_cb);
            if (item.isSelected) {
                selectCbs.setImageResource(item.status ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_normal);
            } else {
                selectCbs.setImageResource(R.drawable.ic_checkbox_un_enabled);
            }
        }
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, SelectMemberViewModel item, int pos) {
        TextView addTv = holder.getView(R.id.add_tv);
        ImageView faceIv = holder.getView(R.id.face_iv);
        ImageView selectCb = holder.getView(R.id.select_cb);
        TextView nickNameTv = holder.getView(R.id.nick_name_tv);
        TextView mobileTv = holder.getView(R.id.mobile_tv);
        // addDataType picks the label: 2 and 3 each get their own text, and any other value gets
        // the default add label. Only 1 leaves the button enabled and on the first background
        // shape.
        if (item.addDataType == 2) {
            addTv.setText("已添加");
        } else if (item.addDataType == 3) {
            addTv.setText("我");
        } else {
            addTv.setText("添加");
        }
        addTv.setEnabled(item.addDataType == 1);
        // isAdd shows exactly one of the add button and the checkbox.
        addTv.setVisibility(item.isAdd ? View.VISIBLE : View.GONE);
        selectCb.setVisibility(item.isAdd ? View.GONE : View.VISIBLE);
        // The mobile line shows only for type 1 with a non-empty mobile.
        mobileTv.setVisibility(!TextUtils.isEmpty(item.mobile) && item.type == 1 ? View.VISIBLE : View.GONE);
        if (!item.isSelected) {
            selectCb.setImageResource(R.drawable.ic_checkbox_un_enabled);
        } else {
            selectCb.setImageResource(item.status ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_normal);
        }
        // The mobile is wrapped in parentheses before matching, so the key is highlighted within
        // text such as "(12345)".
        SpannableString mobile = StringUtil.searchContentSpanColor(mContext, "(" + item.mobile + ")", mKey, R.color.C18);
        String name;
        if (TextUtils.isEmpty(item.nickname)) {
            name = TextUtils.isEmpty(item.mobile) ? item.email : item.mobile;
        } else {
            name = item.nickname;
        }
        // Names longer than 16 characters are cut; a 20-character name shows its first 16
        // characters followed by "...".
        if (name.length() > 16) {
            name = name.substring(0, 16) + "...";
        }
        nickNameTv.setText(StringUtil.searchContentSpanColor(mContext, name, mKey, R.color.C18));
        mobileTv.setText(mobile);
        if (TextUtils.isEmpty(item.avatar)) {
            // The avatar text uses the same nickname, mobile, email fallback as the name, but
            // without truncation.
            String text = TextUtils.isEmpty(item.nickname) ? TextUtils.isEmpty(item.mobile) ? item.email : item.mobile : item.nickname;
            TextDrawableUtils.setTextIcon(mContext, faceIv, text, 14);
        } else {
            GlideUtil.loadCircleImage(mContext, item.avatar, faceIv);
        }
        addTv.setBackground(mContext.getResources().getDrawable(item.addDataType == 1 ? R.drawable.shape_add_bg : R.drawable.shape_add_60_bg));
        // The listener is set again on every bind, so a recycled row reports the item it currently
        // shows.
        addTv.setOnClickListener(v -> {
            activity.addMobileOrEmail(item);
        });
    }
}
