/*
 * Lays out one grid cell per shown conference member, sized from the screen so one member fills
 * the screen and two or more each get a half-width, half-height cell. The adapter sizes each
 * cell's root view, then hands the member to its ViewHolder. The ViewHolder either attaches the
 * member's video stream to the cell's renderer or shows an audio-only panel. It then sets the
 * manager, mute and screen-share icons and the name label. The ViewHolder keeps the last attached
 * stream holder so a recycled cell can detach it before attaching the next one.
 */
package com.midetro.module_conference.ui.main.conference

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.qualelia.core.entity.SurfaceViewHolder
import com.garsavan.meeting.lib_common.utils.Utils
import com.midetro.module_conference.R
import com.midetro.module_conference.getShortedName
import com.midetro.module_conference.core.ConferenceData
import com.midetro.module_conference.core.bean.MemberInfo

import org.webrtc.TextureViewRenderer

/**
 * Reads the caller's list on every bind, so list changes only appear after the caller sends a
 * matching notify call.
 */
class MVideoAdapter1(val context: Context, val list: MutableList<MemberInfo>) :
    RecyclerView.Adapter<MVideoAdapter1.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.m_item_conference_main_video, parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // With a navigation bar, the bar height is taken off the screen height first. For example,
        // a 1920 screen with a 120 bar leaves 1800, so with two or more members each cell is 900
        // tall and half the screen wide.
        if (Utils.isNavigationBarShow(context)) {
            val remain = ScreenUtils.getScreenHeight() - Utils.getNavigationBarHeight(context)
            viewHolder.rootView.layoutParams.height = if (list.size > 1) remain / 2 else remain
            viewHolder.rootView.layoutParams.width = if (list.size > 1) ScreenUtils.getScreenWidth() / 2 else ScreenUtils.getScreenWidth()
        } else {
            viewHolder.rootView.layoutParams.height = if (list.size > 1) ScreenUtils.getScreenHeight() / 2 else ScreenUtils.getScreenHeight()
            viewHolder.rootView.layoutParams.width = if (list.size > 1) ScreenUtils.getScreenWidth() / 2 else ScreenUtils.getScreenWidth()
        }
        // Passes the list size along because video sizing and name shortening also depend on
        // whether exactly one member is shown.
        viewHolder.showVideoView(list[position], list.size)
    }

    override fun getItemCount(): Int = list.size


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val videoRender: TextureViewRenderer = itemView.findViewById(R.id.video_renderer)
        private val llVoice: LinearLayout = itemView.findViewById(R.id.ll_voice)
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)


        private val tvMemberName: TextView = itemView.findViewById(R.id.tv_member_name)
        val rootView: FrameLayout = itemView.findViewById(R.id.fl_root)
        /**
         * Holds the stream holder currently attached to videoRender, or null before the first
         * bind, so a rebind can detach it.
         */
        private var surfaceViewHolder: SurfaceViewHolder? = null
        private val ivMute = itemView.findViewById<ImageView>(R.id.ivMuteRed)
        private val ivManager = itemView.findViewById<ImageView>(R.id.iv_if_manager)
        private val ivShareMaster = itemView.findViewById<ImageView>(R.id.ivScreenShareMaster)

        fun showVideoView(memberInfo: MemberInfo, totalSize: Int) {
            if (memberInfo.videoEnabled) {
                setVideoSize(memberInfo.sdkJid.contains("web"), totalSize)
                showVideo(memberInfo.videoHolder, totalSize)
                llVoice.visibility = View.GONE
                videoRender.visibility = View.VISIBLE
            } else {
                // Shows only the first four characters of the nickname, followed by a fixed status
                // text.
                tvName.text = memberInfo.nickName.take(4) + "音频参会中..."
                videoRender.visibility = View.GONE
                llVoice.visibility = View.VISIBLE
            }
            showManagerIconState(memberInfo.isManager)
            showAudioState(memberInfo.audioEnabled)
            showScreenShareState(memberInfo)

            // Shows the full name when this is the only cell and a shortened one otherwise.
            changeNameShowLength(totalSize == 1, memberInfo.nickName)
        }

        /**
         * Members whose sdkJid contains "web" get a fixed 16:9 box. The width is divided by 16
         * before multiplying, so a 540 width gives 33 * 9 = 297, not 303. Other members let the
         * renderer wrap its content.
         */
        private fun setVideoSize(isWeb: Boolean, totalSize: Int) {
            if (isWeb) {
                val width = if (totalSize == 1) {
                    ScreenUtils.getScreenWidth()
                } else {
                    ScreenUtils.getScreenWidth() / 2
                }
                val height = width / 16 * 9
                videoRender.layoutParams.apply {
                    height.let { this.height = it }
                    width.let { this.width = it }
                }
            } else {
                videoRender.layoutParams.apply {
                    this.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    this.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }

        /**
         * On the first bind the renderer is initialised and then bundled. On later binds the
         * previous holder is unbundled and the frame is cleared before the new holder is bundled,
         * so a recycled renderer is tied only to the current member.
         */
        private fun showVideo(videoHolder: SurfaceViewHolder?, totalSize: Int) {
            if (surfaceViewHolder == null) {
                videoHolder?.initTextureView(videoRender, false, false)
                videoHolder?.bundleTextureView(videoRender)
            } else {
                surfaceViewHolder?.unbundleTextureView(videoRender)
                videoRender.clearImage()
                videoHolder?.bundleTextureView(videoRender, false)
            }
            // Saved even when null, so the next bind takes the unbundle path only if a holder was
            // actually recorded.
            surfaceViewHolder = videoHolder
        }

        private fun showAudioState(audioEnable: Boolean) {
            ivMute.visibility = if (audioEnable) View.GONE else View.VISIBLE
        }

        private fun showScreenShareState(memberInfo: MemberInfo) {
            // Both checks must hold. A null shareScreenMember yields a null jid, which does not
            // match a non-null sdkJid.
            val isScreenShareMaster =
                ConferenceData.shareScreenMember?.sdkJid == memberInfo.sdkJid && memberInfo.isManager
            ivShareMaster.visibility =
                if (isScreenShareMaster) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }

        private fun showManagerIconState(isManager: Boolean) {
            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
            // between managers and other members.
            ivManager.visibility = if (isManager) View.VISIBLE else View.INVISIBLE
        }

        private fun changeNameShowLength(isOneVideo: Boolean, name: String) {
            tvMemberName.text = if (isOneVideo) name else name.getShortedName()
        }

    }
}
