/*
 * Binds chat message beans to list rows. Each row gets the message text, an avatar drawn from the
 * avatar and name with an 8f argument, and a name label whose suffix and colour depend on the
 * manager, creator and myself flags.
 */
package com.midetro.module_conference.ui.main.chat

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.garsavan.meeting.lib_common.adapter.CommonAdapter
import com.garsavan.meeting.lib_common.adapter.ViewHolder
import com.garsavan.meeting.lib_common.showAvatar
import com.garsavan.meeting.lib_common.showHighlightTxt
import com.midetro.module_conference.R
import com.midetro.module_conference.core.bean.MChatItemBean

class MChatAdapter(context: Context, layoutId: Int, list: MutableList<MChatItemBean>, val mChatFragment: MChatFragment) :
        CommonAdapter<MChatItemBean>(context, layoutId, list) {
    override fun convert(holder: ViewHolder?, t: MChatItemBean?, position: Int) {
        // Returns before any view lookup when either the holder or the item is null.
        if (holder == null || t == null) return
        val imAvatarView = holder.getView(R.id.iv_avatar) as ImageView
        val tvNameView = holder.getView(R.id.tv_name) as TextView
        val tvContentView = holder.getView(R.id.tv_content) as TextView

        tvContentView.text = t.content.toString()
        imAvatarView.showAvatar(t.avatar, t.name, 8f)

        // Branch order sets which suffix wins. A sender who is manager, creator and myself takes
        // this first branch, so the second branch only runs for a creator who is myself but not
        // manager. Because of that order, the colour argument is #18ddbe in the three manager
        // branches and #e6e6e6 in the two creator branches. For example, creator=true,
        // myself=true, manager=false reaches the second branch with #e6e6e6.
        if (t.manager && t.creator && t.myself) {
            showHighlightTxt(tvNameView, t.name + "（我-主持人）", t.name,
                    if (t.manager) "#18ddbe" else "#e6e6e6")
        } else if (t.creator && t.myself) {
            showHighlightTxt(tvNameView, t.name + "（我-发起人）", t.name,
                    if (t.manager) "#18ddbe" else "#e6e6e6")
        } else if (t.manager && t.myself) {
            showHighlightTxt(tvNameView, t.name + "（我-主持人）", t.name,
                    if (t.manager) "#18ddbe" else "#e6e6e6")
        } else if (t.manager) {
            showHighlightTxt(tvNameView, t.name + "（主持人）", t.name,
                    if (t.manager) "#18ddbe" else "#e6e6e6")
        } else if (t.creator) {
            showHighlightTxt(tvNameView, t.name + "（发起人）", t.name,
                    if (t.manager) "#18ddbe" else "#e6e6e6")
        } else if (t.myself) {
            // The last two cases skip showHighlightTxt. They set the text and the fixed #e6e6e6
            // colour directly.
            tvNameView.text = t.name + " （我）"
            tvNameView.setTextColor(Color.parseColor("#e6e6e6"))
        } else {
            tvNameView.text = t.name
            tvNameView.setTextColor(Color.parseColor("#e6e6e6"))
        }
    }


}
