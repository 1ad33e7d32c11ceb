/*
 * Fills each list cell's FrameLayout with the view that matches a member's videoState: the live
 * video view, a placeholder with the name centred, or a generic placeholder. CommonAdapter calls
 * convert for each bound position. The frame is cleared at the start of every call, so a reused
 * cell never keeps content from the member it showed before. The member's video view may still be
 * attached to another container, so it is detached before anything is added.
 */
package com.garsavan.meeting_conference.ui.conference

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.garsavan.meeting.lib_common.adapter.CommonAdapter
import com.garsavan.meeting.lib_common.adapter.ViewHolder
import com.garsavan.meeting_conference.R
import com.garsavan.meeting_conference.bean.MemberInfo
import com.garsavan.meeting_conference.bean.VideoState

class AllMemberAdapter(context: Context, layoutId: Int, list: MutableList<MemberInfo>) : CommonAdapter<MemberInfo>(context, layoutId, list) {
    override fun convert(holder: ViewHolder?, memberInfo: MemberInfo?, position: Int) {
        val ivImage = holder!!.getView<FrameLayout>(R.id.iv_root)
        val video = memberInfo!!.video
        //清空当前view
        ivImage.removeAllViews()
        //将video从原父布局中移除
        if (video != null && video.parent != null) {
            val viewParent = video.parent as ViewGroup
            viewParent.removeView(video)
        }
        when (memberInfo.videoState) {
            // Loading leaves the frame empty, because it was already cleared above.
            VideoState.Loading -> return
            VideoState.Open -> if (video != null) ivImage.addView(video)
            VideoState.Close -> {
                val holderView = LayoutInflater.from(mContext).inflate(R.layout.layout_big_member_holder, null)
                val tvName = holderView.findViewById<TextView>(R.id.tv_name)
                // In the Close placeholder the top tv_name is hidden and tv_name_center shows the
                // nickname instead.
                tvName.visibility = View.GONE
                val tvNameCenter = holderView.findViewById<TextView>(R.id.tv_name_center)
                tvNameCenter.visibility = View.VISIBLE
                tvNameCenter.text = memberInfo.nickName.toString()
                ivImage.addView(holderView)
            }
            else -> ivImage.addView(LayoutInflater.from(mContext).inflate(R.layout.layout_member_holder, null))
        }
    }
}
