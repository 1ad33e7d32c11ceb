/*
 * Fills one member-list row per MemberInfo with avatar, name, camera and mic state, role label,
 * manager marker and separator. The current member, matched by sdkJid against ConferenceData, gets
 * a （我） suffix, and the role label compares against the initiator uid from ConferenceData's
 * conference info.
 */
package com.midetro.module_conference.ui.main.member

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garsavan.meeting.lib_common.adapter.CommonAdapter
import com.garsavan.meeting.lib_common.adapter.ViewHolder
import com.garsavan.meeting.lib_common.showAvatar
import com.midetro.module_conference.R
import com.midetro.module_conference.core.ConferenceData
import com.midetro.module_conference.core.bean.MemberInfo

/**
 *     与会人adapter
 */
class MMemberAdapter(context: Context, layoutId: Int, list: List<MemberInfo>) :
    CommonAdapter<MemberInfo>(context, layoutId, list) {

    private val cameraOn: Drawable = mContext.resources.getDrawable(R.drawable.m_ic_members_item_camera_on)
    private val cameraOff: Drawable = mContext.resources.getDrawable(R.drawable.m_ic_members_item_camera_off)
    private val micOn: Drawable = mContext.resources.getDrawable(R.drawable.m_ic_members_item_mic_on)
    private val micOff: Drawable = mContext.resources.getDrawable(R.drawable.m_ic_members_item_mic_off)

    override fun convert(holder: ViewHolder?, t: MemberInfo?, position: Int) {
        if (holder == null || t == null) return

        val avatar: ImageView = holder.getView(R.id.iv_avatar)
        val name = holder.getView<TextView>(R.id.tv_name)
        val des = holder.getView<TextView>(R.id.tv_des)
        val videoState = holder.getView<ImageView>(R.id.iv_video)
        val audioState = holder.getView<ImageView>(R.id.iv_audio)
        val view_line = holder.getView<View>(R.id.view_line)
        val view_line1 = holder.getView<View>(R.id.view_line1)
        val managerMic: View = holder.getView(R.id.iv_if_manager)
        avatar.showAvatar(t.avatar, t.avatarTxt)
        // Middle ellipsizing keeps the （我） suffix visible when a long own name is cut; other names
        // are cut at the end.
        if (t.sdkJid == ConferenceData.getCurMember()?.sdkJid){
            name.text = t.nickName + "（我）"
            name.ellipsize = TextUtils.TruncateAt.MIDDLE
        }else{
            name.text = t.nickName
            name.ellipsize = TextUtils.TruncateAt.END

        }
        // State icons appear only for a disabled camera or mic; an enabled device shows no icon.
        if (t.videoEnabled) {
            videoState.visibility = View.GONE
        } else {
            videoState.setImageDrawable(cameraOff)
            videoState.visibility = View.VISIBLE
        }
        if (t.audioEnabled) {
            audioState.visibility = View.GONE
        } else {
            audioState.setImageDrawable(micOff)
            audioState.visibility = View.VISIBLE
        }
        // The first matching role wins: a manager who is also the initiator shows 主持人, and 访客 goes
        // only to non-managers with a blank server uid that did not match the initiator uid.
        val masterUid = ConferenceData.getConferenceInfo()?.masterUid
        if (t.isManager){
            des.visibility =View.VISIBLE
            des.text = "主持人"
        }else if(masterUid == t.serverUid){
            des.visibility =View.VISIBLE
            des.text = "发起人"
        }else if (t.serverUid.isNullOrBlank()){
            des.visibility =View.VISIBLE
            des.text = "访客"
        }else{
            des.visibility =View.GONE
        }
        managerMic.visibility = if (t.isManager){
            View.VISIBLE
        }else{
            View.GONE
        }

        // The first row shows view_line and every later row view_line1, so the top row can use a
        // different separator.
        if (position == 0){
            view_line.visibility=View.VISIBLE
            view_line1.visibility=View.GONE
        }else{
            view_line.visibility=View.GONE
            view_line1.visibility=View.VISIBLE
        }
    }

}
