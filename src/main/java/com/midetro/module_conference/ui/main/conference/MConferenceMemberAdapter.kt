/*
 * Fills one member row: the nickname, a manager badge, an avatar image and a cover image drawn by
 * showAvatar. Each view is looked up on the holder's itemView on every bind. A null holder or item
 * leaves the row as it was.
 */
package com.midetro.module_conference.ui.main.conference

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garsavan.meeting.lib_common.adapter.CommonAdapter
import com.garsavan.meeting.lib_common.adapter.ViewHolder
import com.garsavan.meeting.lib_common.showAvatar
import com.midetro.module_conference.R
import com.midetro.module_conference.core.bean.MemberInfo

class MConferenceMemberAdapter(context: Context, layoutId: Int, list: MutableList<MemberInfo>)
    : CommonAdapter<MemberInfo>(context, layoutId, list) {

    override fun convert(holder: ViewHolder?, t: MemberInfo?, position: Int) {
        holder?.run {
            if (t != null) {
                itemView.apply {
                    val tvName = findViewById<TextView>(R.id.tv_name)
                    tvName.text = t.nickName

                    val ivIfManager = findViewById<ImageView>(R.id.iv_if_manager)
                    // GONE takes the badge out of the layout, so the name row closes the gap for
                    // members who are not managers.
                    ivIfManager.visibility = if (t.isManager) View.VISIBLE else View.GONE

                    val ivAvatar = findViewById<ImageView>(R.id.iv_avatar)
                    // This view is shown or hidden by showVideo, not by isManager or by whether an
                    // avatar exists.
                    ivAvatar.visibility = if (t.showVideo) View.VISIBLE else View.GONE

                    // The safe call skips drawing when the layout has no image_cover view, so this
                    // adapter can also be used with layouts that lack it.
                    findViewById<ImageView>(R.id.image_cover)?.run {
                        this.showAvatar(t.avatar, t.avatarTxt, 8f)
                    }
                }
            }
        }
    }
}
