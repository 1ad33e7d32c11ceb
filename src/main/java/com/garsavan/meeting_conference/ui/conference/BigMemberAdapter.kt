/*
 * Renders each MemberInfo into a cell that shows the nickname, toggles the iv_mac icon from
 * canSpeak, and fills a FrameLayout from videoState. As in the other member adapter, the frame is
 * cleared and the video view is detached from any previous parent before the state decides what to
 * attach. Loading and any state other than Open and Close leave the frame empty.
 */
package com.garsavan.meeting_conference.ui.conference

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.garsavan.meeting.lib_common.adapter.CommonAdapter
import com.garsavan.meeting.lib_common.adapter.ViewHolder
import com.garsavan.meeting_conference.R
import com.garsavan.meeting_conference.bean.MemberInfo
import com.garsavan.meeting_conference.bean.VideoState

class BigMemberAdapter(context: Context, layoutId: Int, list: MutableList<MemberInfo>) : CommonAdapter<MemberInfo>(context, layoutId, list) {
    override fun convert(holder: ViewHolder, memberInfo: MemberInfo?, position: Int) {
        val ivImage = holder.getView<FrameLayout>(R.id.iv_image)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val ivMac = holder.getView<ImageView>(R.id.iv_mac)

        tvName.text = memberInfo?.nickName
        // canSpeak true hides iv_mac; false shows it.
        ivMac.visibility = if (memberInfo!!.canSpeak) View.GONE else View.VISIBLE

        val video = memberInfo.video
        ivImage.removeAllViews()
        if (video != null && video.parent != null) {
            val parent = video.parent as ViewGroup
            parent.removeView(video)
        }
        when (memberInfo.videoState) {
            // The name and icon are already set above, so returning here still leaves a labelled
            // cell with an empty frame.
            VideoState.Loading -> return
            VideoState.Open -> if (video != null) ivImage.addView(video)
            VideoState.Close -> {
                val holderView = LayoutInflater.from(mContext).inflate(R.layout.layout_big_member_holder, null)
                // This tv_name belongs to the inflated placeholder, not to the cell, so the cell's
                // own name label keeps the plain nickname.
                val tvName = holderView.findViewById<TextView>(R.id.tv_name)
                // The placeholder shows the nickname followed by an audio-participation suffix.
                tvName.text = memberInfo.nickName + "音频参会中..."
                ivImage.addView(holderView)
            }
            else -> {}
        }
    }
}
