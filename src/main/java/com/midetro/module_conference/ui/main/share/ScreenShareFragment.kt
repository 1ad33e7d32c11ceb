/*
 * After a one-second delay, this fragment rebinds the sharing member's video holder to its render
 * view and resizes that view to 200×200 pixels. It does nothing when there is no sharing member or
 * holder. It drops out of the delayed work if the fragment's view is gone by then.
 */
package com.midetro.module_conference.ui.main.share

import android.os.Handler
import android.util.Log

import com.garsavan.meeting.lib_common.base.NoPresenterFragment
import com.midetro.module_conference.R
import com.midetro.module_conference.core.ConferenceData

import kotlinx.android.synthetic.main.fragment_screen_share.*

class ScreenShareFragment : NoPresenterFragment() {
    override fun layoutId(): Int = R.layout.fragment_screen_share

    override fun initView() {
        val shareScreenMember = ConferenceData.shareScreenMember
        if (shareScreenMember?.videoHolder != null) {
            Handler().postDelayed({
                // During the delay the fragment's view may have been destroyed, and the synthetic
                // view accessors would then fail.
                if (view == null) return@postDelayed
                // Any earlier binding is detached and the image cleared before the holder is
                // initialised and bound again.
                shareScreenMember?.videoHolder?.unbundleTextureView(render_screen_share)
                render_screen_share.clearImage()
                val pm = render_screen_share.layoutParams
                Log.e("wh", "初始宽度 ${render_screen_share.width}")
                Log.e("wh", "初始高度 ${render_screen_share.height}")
                // This value is only logged; integer division means a width of 360 logs 640.
                Log.e("wh", "新高度 ${render_screen_share.width / 9 * 16}")
                shareScreenMember?.videoHolder!!.initTextureView(render_screen_share, true)
                shareScreenMember?.videoHolder!!.bundleTextureView(render_screen_share)
                // Layout params are in pixels; reassigning them below requests a new layout.
                pm.width = 200
                pm.height = 200
                render_screen_share.layoutParams = pm

                // These still report the old measured size, since the new params take effect only
                // on the next layout pass.
                Log.e("wh", "初始宽度0 ${render_screen_share.width}")
                Log.e("wh", "初始高度0 ${render_screen_share.height}")

            }, 1000L)

        }

    }
}
