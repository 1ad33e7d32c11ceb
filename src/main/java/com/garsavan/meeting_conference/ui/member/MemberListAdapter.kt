/*
 * Binds one MemberInfo to a row of the member list, showing the avatar, display name, camera and
 * microphone icons, and a role label. The activity passes its own orderedMemberList, so the rows
 * show whatever that list held at the last notify.
 */
package com.garsavan.meeting_conference.ui.member

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garsavan.meeting.lib_common.adapter.CommonAdapter
import com.garsavan.meeting.lib_common.adapter.ViewHolder
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.loadCircle
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting_conference.R
import com.garsavan.meeting_conference.bean.MemberInfo

class MemberListAdapter(context: Context, layoutId: Int, list: MutableList<MemberInfo>) :
        CommonAdapter<MemberInfo>(context, layoutId, list) {
    private val tag = "MemberListAdapter.kt >>"

    /**
     * Both holder and t are force-unwrapped, so each row needs a non-null member with a non-null
     * avatar and canSpeak.
     */
    override fun convert(holder: ViewHolder?, t: MemberInfo?, position: Int) {
        val ivAvatar = holder!!.getView(R.id.iv_avatar) as ImageView
        val tvName = holder.getView(R.id.tv_name) as TextView
        val tvDes = holder.getView(R.id.tv_des) as TextView
        val ivVideo = holder.getView(R.id.iv_video) as ImageView
        val ivAudio = holder.getView(R.id.iv_audio) as ImageView

        ivAvatar.loadCircle(t?.avatar!!)
        // The current user's own row, found by comparing cubeId, gets a suffix after the name.
        tvName.text = if (t?.cubeId == CurrentUser.getCubeId()) "${t?.conferenceName}（我）" else t?.conferenceName

        if (t!!.videoEnabled) {
            ivVideo.setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_member_list_video))
        } else {
            ivVideo.setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_member_list_video_off))
        }

        LogUtil.i(tag, "${t.canSpeak} ${t.cubeId}")

        if (t.canSpeak!!) {
            LogUtil.i(tag, "1111111")
            ivAudio.setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_member_list_sound))
        } else {
            LogUtil.i(tag, "2222222")
            ivAudio.setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_member_list_sound_off))
        }

        // The creator check runs first, so a creator who is also an admin shows only the creator
        // label; other members have the label hidden.
        if(t.isCreator){
            tvDes.visibility = View.VISIBLE
            tvDes.text = "发起人"
        }else if (t.isAdmin){
            tvDes.visibility = View.VISIBLE
            tvDes.text = "管理员"
        }else{
            tvDes.visibility=View.GONE
        }
    }

}
