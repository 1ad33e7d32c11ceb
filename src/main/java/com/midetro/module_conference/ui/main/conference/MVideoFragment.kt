/*
 * Shows the conference video grid for a chosen subset of members. It starts with the first
 * conference member and lets callers toggle members in and out of view. The fragment owns the
 * showedMembers list, which is shared by reference with the adapter. Each change to that list is
 * followed by a span-count change, a top padding change and an adapter notify. Member state events
 * from outside refresh single cells or the whole grid, and a leaving member is removed by sdkJid.
 */
package com.midetro.module_conference.ui.main.conference

import android.support.v7.widget.GridLayoutManager

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.garsavan.meeting.lib_common.base.NoPresenterFragment
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting.lib_common.utils.Utils
import com.midetro.module_conference.R
import com.midetro.module_conference.core.ConferenceData
import com.midetro.module_conference.core.MemberState
import com.midetro.module_conference.core.bean.MemberInfo
import com.midetro.module_conference.ui.main.proxy.MVideoFragmentAction

import kotlinx.android.synthetic.main.m_fragment_conference.*

class MVideoFragment : NoPresenterFragment(), MVideoFragmentAction {
    override fun layoutId(): Int = R.layout.m_fragment_conference
    // Built when the fragment is created, so ConferenceData.members must be non-empty by then;
    // first() throws otherwise. That member is flagged showVideo.
    private val showedMembers = mutableListOf<MemberInfo>().apply {
        add(ConferenceData.members.first().apply { this.showVideo = true })
    }

    override fun refresh() {
        rc_video.adapter?.notifyDataSetChanged()
    }

    override fun initView() {
        adaptForNaviBar()
        showVideoMemberView(showedMembers)
    }

    // Shrinks the grid to the screen height minus the navigation bar, matching the cell heights
    // the adapter computes.
    private fun adaptForNaviBar() {
        if (hasNaviBar()) {
            rc_video.layoutParams.apply {
                height = ScreenUtils.getScreenHeight() - Utils.getNavigationBarHeight(context)
            }.also {
                rc_video.layoutParams = it
            }
        }
    }

    // Any difference between physical and app height is treated as a navigation bar.
    private fun hasNaviBar(): Boolean {
        val screenHeight = ScreenUtils.getScreenHeight()
        val appScreenHeight = ScreenUtils.getAppScreenHeight()

        LogUtil.i("physical display height:" + screenHeight + " usable height:" + appScreenHeight)
        return (screenHeight != appScreenHeight)
    }

    // Starts with one column, and the adapter gets the same list instance, so later mutations only
    // need notify calls.
    private fun showVideoMemberView(videoMembers: MutableList<MemberInfo>) {
        val layoutManager = GridLayoutManager(
            activity, 1
        )
        rc_video.layoutManager = layoutManager
        val adapter = MVideoAdapter1(context!!, videoMembers);
        rc_video.adapter = adapter
    }

    // Acts as a toggle. A shown member is hidden only if another remains, so the grid is never
    // empty. A hidden member is added while at most four are shown, so up to five can appear.
    override fun showMember(memberInfo: MemberInfo) {
        if (memberInfo.showVideo && showedMembers.size > 1) {
            memberInfo.showVideo = false
            showedMembers.remove(memberInfo)
            updateVideoView(showedMembers)
        } else if (!memberInfo.showVideo && showedMembers.size <= 4) {
            memberInfo.showVideo = true
            showedMembers.add(memberInfo)
            addMemberInVideo(showedMembers)
        }

    }

    // Also publishes the count to ConferenceData. Exactly two members get a top offset of 90dp
    // plus the status bar; any other count gets none.
    private fun updateVideoView(videoMembers: MutableList<MemberInfo>) {
        val layoutManager = rc_video.layoutManager as GridLayoutManager
        layoutManager.spanCount = if (videoMembers.size == 1) 1 else 2
        ConferenceData.showedMemberSize = videoMembers.size
        rc_video.adapter?.notifyDataSetChanged()
        if (videoMembers.size == 2) {
            rc_video.setPadding(0, SizeUtils.dp2px(90F) + BarUtils.getStatusBarHeight(), 0, 0)
        } else
            rc_video.setPadding(0, 0, 0, 0)
    }

    // Going from one to two members switches to two columns and redraws everything, because every
    // cell's size depends on whether more than one member is shown. Otherwise only the new last
    // item is inserted.
    private fun addMemberInVideo(videoMembers: MutableList<MemberInfo>) {
        var paddingTop = 0
        if (videoMembers.size == 2) {
            val layoutManager = rc_video.layoutManager as GridLayoutManager
            if (layoutManager.spanCount == 1) {
                layoutManager.spanCount = 2
                paddingTop = SizeUtils.dp2px(90F) + BarUtils.getStatusBarHeight()
                rc_video.setPadding(0, paddingTop, 0, 0)
                rc_video.adapter?.notifyDataSetChanged()
                return
            } else {
                paddingTop = SizeUtils.dp2px(90F) + BarUtils.getStatusBarHeight()
            }
        }
        // From three members up paddingTop stays 0, which clears the two-member offset.
        rc_video.setPadding(0, paddingTop, 0, 0)
        rc_video.adapter?.notifyItemInserted(videoMembers.size - 1)
    }


    // Audio and video changes redraw only that member's cell. Manager and other changes redraw the
    // whole grid, the latter only for a non-null member.
    override fun memberUpdated(memberInfo: MemberInfo?, state: MemberState) {
        //分别刷新 音频状态，视频状态，管理员状态，
        when (state) {
            MemberState.Audio, MemberState.Video -> {
                val index = showedMembers.indexOf(memberInfo)
                LogUtil.iWithoutTime("fklhafkae>>", "${memberInfo?.nickName} <<>> state $state <<>> $index")
                rc_video?.adapter?.notifyItemChanged(index)
            }
            MemberState.Manager -> {
                rc_video?.adapter?.notifyDataSetChanged()
            }
            else -> {
                memberInfo?.run {
                    rc_video?.adapter?.notifyDataSetChanged()

                }
            }


        }
    }

    private fun updateViewByState(memberInfo: MemberInfo?, state: MemberState) {
        if (state == MemberState.Video || state == MemberState.Audio) {
            val updateIndex = showedMembers.indexOf(memberInfo)
            rc_video?.adapter?.notifyItemChanged(updateIndex)
        }
    }

    override fun memberLeaved(memberInfo: MemberInfo) {
        // Matched by sdkJid, so a different MemberInfo instance for the same participant is still
        // found.
        val member = showedMembers.find { it.sdkJid == memberInfo.sdkJid }
        member?.let {
            showedMembers.remove(it)
            updateVideoView(showedMembers)
        }
    }

    override fun showToolbar(): Boolean {
        return false
    }

}
