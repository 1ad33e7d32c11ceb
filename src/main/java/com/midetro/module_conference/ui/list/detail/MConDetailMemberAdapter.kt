/*
 * Binds each ServerMemberBean to a list row that shows an avatar and a name, through the shared
 * CommonAdapter base class.
 */
package com.midetro.module_conference.ui.list.detail

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.garsavan.meeting.lib_common.showAvatar
import com.garsavan.meeting.lib_common.adapter.CommonAdapter
import com.garsavan.meeting.lib_common.adapter.ViewHolder
import com.midetro.module_conference.R
import com.midetro.module_conference.core.bean.ServerMemberBean

class MConDetailMemberAdapter(
    context: Context,
    layoutId: Int,
    list: List<ServerMemberBean>
) : CommonAdapter<ServerMemberBean>(context, layoutId, list) {
    override fun convert(holder: ViewHolder?, t: ServerMemberBean?, position: Int) {
        // If either the holder or the item is null, the row is left unbound.
        holder ?: return
        t ?: return
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val name = t.uname
        val headShot = t.headShot
        // When uname is null, the mobile number is shown as the name.
        tvName.text = name ?: t.mobile
        // A missing headshot is passed as an empty string, and the avatar label uses the same
        // name-or-mobile fallback as the row.
        ivAvatar.showAvatar(headShot ?: "", t.uname ?: t.mobile)
    }

}
