/*
 * Binds one chat message per row: it builds a single "name：content" string, hands it with its name
 * prefix to showHighlightTxt, and picks the row's gradient colors by position. Rows with a null
 * holder or item are left unbound.
 */
package com.midetro.module_conference.ui.main.conference

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.garsavan.meeting.lib_common.adapter.CommonAdapter
import com.garsavan.meeting.lib_common.adapter.ViewHolder
import com.garsavan.meeting.lib_common.showHighlightTxt
import com.garsavan.meeting.lib_common.widget.GradientRelativeLayout
import com.midetro.module_conference.R
import com.midetro.module_conference.core.bean.MChatItemBean

class MChatAdapter(context: Context, layoutId: Int, list: MutableList<MChatItemBean>)
    : CommonAdapter<MChatItemBean>(context, layoutId, list) {

    override fun convert(holder: ViewHolder?, t: MChatItemBean?, position: Int) {
        holder?.run {
            if (t != null) {

                val tvChat = getView<TextView>(R.id.tv_chat)

                val chatItemRoot = getView<GradientRelativeLayout>(R.id.chat_item_root)

                // The full-width colon in the prefix must match the one in the full string,
                // because both are passed to showHighlightTxt as the line and its name part.
                val s = "${t.name}：${t.content}"
                showHighlightTxt(tvChat, s, "${t.name}：", "#18DDBE")
                // Only the row at position 0 gets different start and end colors. Every other row
                // uses the same color at both ends, which gives a flat fill.
                if (position == 0) {
                    chatItemRoot.setStartColor(Color.parseColor("#00000000"))
                    chatItemRoot.setEndColor(Color.parseColor("#44000000"))
                } else {
                    chatItemRoot.setStartColor(Color.parseColor("#55000000"))
                    chatItemRoot.setEndColor(Color.parseColor("#55000000"))
                }
            }
        }
    }
}
