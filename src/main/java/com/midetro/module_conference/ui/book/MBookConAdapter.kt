/*
 * Binds each booked member to a row showing the avatar and nickname. The first row is marked as
 * the current user and hides its delete icon, so it cannot be removed; the other rows can delete
 * themselves.
 */
package com.midetro.module_conference.ui.book

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garsavan.meeting.lib_common.adapter.CommonAdapter
import com.garsavan.meeting.lib_common.adapter.ViewHolder
import com.garsavan.meeting.lib_common.showAvatar
import com.garsavan.meeting.module_service.BookMemberBean
import com.midetro.module_conference.R

class MBookConAdapter(
        context: Context,
        layoutId: Int,
        list: List<BookMemberBean>
) : CommonAdapter<BookMemberBean>(context, layoutId, list) {

    override fun convert(holder: ViewHolder?, t: BookMemberBean?, position: Int) {
        if (holder == null || t == null) {
            return
        }

        val ivDel = holder.getView<ImageView>(R.id.iv_del)
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        val tvName = holder.getView<TextView>(R.id.tv_name)

        ivAvatar.showAvatar(t.avatar ?: "", t.nickname)

        // Position 0 is the current user, because the activity adds that member first.
        if (position == 0) {
            ivDel.visibility = View.GONE
            tvName.text = t.nickname + "（我）"
        } else {
            ivDel.visibility = View.VISIBLE
            tvName.text = t.nickname
        }
        // Removes the row's bean from the adapter's mDatas and redraws the whole list.
        ivDel.setOnClickListener({
            mDatas.remove(t)
            notifyDataSetChanged()
        })
    }
}
