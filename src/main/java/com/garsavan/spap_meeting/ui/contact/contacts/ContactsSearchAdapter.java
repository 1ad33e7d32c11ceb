/*
 * Binds each phone contact in a search result list to a row. It marks the row that belongs to the
 * logged-in user and styles the action button by the contact's relation type. It highlights the
 * current search key in the name and the number, and sends button taps back to the owning
 * ContactListActivity. The key is set separately through setKey and read at bind time, so rows
 * bound before a setKey call keep the old highlighting until they are bound again.
 */
package com.garsavan.spap_meeting.ui.contact.contacts;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.PhoneContactViewModel;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.utils.StringUtil;
import com.garsavan.spap_meeting.utils.glide.GlideUtil;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewAdapter;
import com.garsavan.spap_meeting.widget.recyclerview.BaseRecyclerViewHolder;

import java.util.List;

public class ContactsSearchAdapter extends BaseRecyclerViewAdapter<PhoneContactViewModel, BaseRecyclerViewHolder> {

    /**
     * Owning screen that carries out the add and invite actions for a tapped row.
     */
    private ContactListActivity activity;

    /**
     * Search text to highlight in the name and number; it is read on every bind.
     */
    private String mKey;

    public ContactsSearchAdapter(ContactListActivity activity,int layoutResId, List<PhoneContactViewModel> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    public void setKey(String key){
        mKey = key;
    }

    /**
     * Runs on every bind of a recycled row, so every view state set in one branch is reset in the
     * other. Only the first entry of item.phones is compared, shown and invited.
     */
    @Override
    protected void convert(BaseRecyclerViewHolder helper, PhoneContactViewModel item, int position) {
        ImageView avatarIv = helper.getView(R.id.avatar_iv);
        ImageView registerIv = helper.getView(R.id.register_iv);
        TextView nameTv = helper.getView(R.id.name_tv);
        TextView mobileTv = helper.getView(R.id.mobile_tv);
        TextView addTv = helper.getView(R.id.add_tv);
        TextView meTv = helper.getView(R.id.me_tv);



        //区分本人
        if (item.phones.get(0).equals(UserSP.getInstance().getUserInfo().mobile)){
            // The first number matched the logged-in user's mobile, so the self marker replaces
            // the action button.
            meTv.setVisibility(View.VISIBLE);
            addTv.setVisibility(View.GONE);
        }else {
            meTv.setVisibility(View.GONE);
            addTv.setVisibility(View.VISIBLE);
        }

        //关系状态变色: 0.未注册  1.已注册  2.已注册未添加  3.待确定
        switch (item.type) {
            // Types 0 and 2 leave the button enabled with the filled background. Types 1 and 3
            // disable it and clear the background with resource 0. Any other type keeps the text
            // and state the recycled view had last.
            case 0:
                addTv.setText("邀请");
                addTv.setEnabled(true);
                addTv.setTextColor(mContext.getResources().getColor(R.color.white));
                addTv.setBackgroundResource(R.drawable.shape_feedback_ed_bg);
                break;
            case 1:
                addTv.setText("已添加");
                addTv.setEnabled(false);
                addTv.setTextColor(mContext.getResources().getColor(R.color.transparent_white_60));
                addTv.setBackgroundResource(0);
                break;
            case 2:
                addTv.setText("添加");
                addTv.setEnabled(true);
                addTv.setTextColor(mContext.getResources().getColor(R.color.white));
                addTv.setBackgroundResource(R.drawable.shape_feedback_ed_bg);
                break;
            case 3:
                addTv.setText("已邀请");
                addTv.setEnabled(false);
                addTv.setTextColor(mContext.getResources().getColor(R.color.transparent_white_60));
                addTv.setBackgroundResource(0);
                break;
        }
        // The registered icon shows only for types 1 and 2, which the status comment marks as
        // registered.
        registerIv.setVisibility(item.type == 1||item.type == 2?View.VISIBLE:View.GONE);

        // The number is wrapped in parentheses before highlighting, so the key is matched inside a
        // text like "(138...)".
        SpannableString mobileText = StringUtil.searchContentSpanColor(mContext,"(" + item.phones.get(0) + ")",mKey,R.color.C18);

        // The contact-book name wins, and the account name is used only when it is empty.
        String name = TextUtils.isEmpty(item.contactName) ? item.name : item.contactName;
        // A 10-character name becomes its first 8 characters plus "...", 11 in all. Truncation
        // happens before highlighting, so a key that matches only the cut tail is not highlighted.
        if (name.length() > 8) {
            name = name.substring(0, 8) + "...";
        }

        nameTv.setText(StringUtil.searchContentSpanColor(mContext,name,mKey,R.color.C18));
        mobileTv.setText(mobileText);

        GlideUtil.loadCircleImage(mContext, item.face, avatarIv);

        // Type 2 adds the contact by uid, and every other tap invites the first number. Types 1
        // and 3 disable the button, so in practice only type 0 reaches the invite branch. position
        // is the bind-time index handed to the activity.
        addTv.setOnClickListener(v -> {
            if (item.type == 2) {
                activity.addContact(item.uid, position);
            } else {
                activity.inviteContact(item.phones.get(0), position);
            }
        });
    }

}
