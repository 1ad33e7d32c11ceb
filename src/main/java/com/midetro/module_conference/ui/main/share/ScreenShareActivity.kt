/*
 * Shows a shared screen full-screen, with a small draggable view of the manager's video on top;
 * both come from the SurfaceViewHolders of ConferenceData's members. On create it sets up the
 * window for the cutout and full screen, then registers a proxy with ConferenceViewController so
 * manager video changes reach videoStateChanged. It then binds both texture views and raises the
 * companion alive flag. The shared view's width is fitted to the screen height, and each attempt
 * appends to the companion resolution log, which onDestroy writes to a file. onDestroy also
 * cancels pending retries and unbinds and releases both texture views.
 */
package com.midetro.module_conference.ui.main.share

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import com.blankj.utilcode.util.ScreenUtils
import com.qualelia.core.entity.SurfaceViewHolder
import com.midetro.module_conference.R
import com.midetro.module_conference.adaptWidthAccordingToHeight
import com.midetro.module_conference.back2PreviousPage
import com.midetro.module_conference.showConferenceMain
import com.midetro.module_conference.write2File
import com.midetro.module_conference.core.ConferenceData
import com.midetro.module_conference.core.ConferenceViewController
import com.midetro.module_conference.core.MemberState
import com.midetro.module_conference.core.bean.MemberInfo
import com.midetro.module_conference.ui.main.MConferenceMainActivity
import com.midetro.module_conference.ui.main.proxy.ScreenShareActivityAction
import com.midetro.module_conference.ui.main.proxy.ScreenShareActivityProxy

import kotlinx.android.synthetic.main.activity_screen_share.*

class ScreenShareActivity : AppCompatActivity(), View.OnTouchListener,
    ScreenShareActivityAction {

    // These hold the holders that were bound at render time, so releaseResources unbinds those
    // same holders even if ConferenceData's members change later.
    private var managerViewHolder: SurfaceViewHolder? = null
    private var shareScreenViewHolder: SurfaceViewHolder? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before setContentView so the window may already lay out into the cutout on API 28+.
        adaptForNotchScreen()

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_screen_share)

        adaptNotchWidth()

        // Through the proxy, the controller forwards member video state changes to
        // videoStateChanged.
        ConferenceViewController.screenShareAction = ScreenShareActivityProxy(this)

        renderInitView()

        iv_back_to_conference.setOnClickListener {
            finish()
        }

        rl_holder.setOnTouchListener(this)

        // Stays true until onDestroy resets it.
        screenShareActivityAlive = true
    }

    private fun adaptNotchWidth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Because adaptForNotchScreen lets the window extend into the cutout, this margins the
            // root by the cutout's safe insets on API 28+ so content stays clear of it.
            screen_share_root.setOnApplyWindowInsetsListener { v, insets ->
                val displayCutout = insets.displayCutout
                if (null != displayCutout) {
                    //安全区域距离屏幕左边的距离 SafeInsetLeft;
                    val left = displayCutout.safeInsetLeft
                    //安全区域距离屏幕顶部的距离 getSafeInsetTop;
                    val top = displayCutout.safeInsetTop
                    //安全区域距离屏幕右边的距离 SafeInsetRight;
                    val right = displayCutout.safeInsetRight
                    //安全区域距离屏幕底部的距离 getSafeInsetBottom;
                    val bottom = displayCutout.safeInsetBottom
                    (findViewById<View>(R.id.screen_share_root).layoutParams as FrameLayout.LayoutParams).setMargins(
                        left,
                        top, right, bottom
                    )
                    (findViewById<View>(R.id.screen_share_root).layoutParams as FrameLayout.LayoutParams).setMargins(
                        left,
                        top, right, bottom
                    )
                }
                // Consuming the system window insets keeps them from being applied again to child
                // views.
                insets.consumeSystemWindowInsets()
            }
        }
    }

    private fun adaptForNotchScreen() {
        val lp = window.attributes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // SHORT_EDGES lets the window draw into the cutout on the short edges; adaptNotchWidth
            // then pushes the content back in.
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.attributes = lp
    }

    private fun renderInitView() {
        renderScreenShareView()
        renderMasterView()

        // 刚进入屏幕共享页面时，其实master的状态发生过变化，而当时 screenShareActivity 此时并未存活，
        // 所以当进入到 屏幕共享页面时，要判断是否是处于音频状态下，然后更改界面为音频状态
        ConferenceData.manager?.let {
            // The manager's state may have changed while this activity was not alive, so the audio
            // overlay is synced once here; videoEnabled true hides it.
            hideAudioUI(it.videoEnabled)
        }
    }

    private fun renderScreenShareView() {
        shareScreenViewHolder = ConferenceData.shareScreenMember?.videoHolder
        // If nobody is sharing, the holder is null and nothing is bound, but adapteWidth still
        // runs and keeps retrying.
        shareScreenViewHolder?.initTextureView(screen_share, true)
        shareScreenViewHolder?.bundleTextureView(screen_share)
        adapteWidth()

    }

    // Retry counter: after the first attempt, up to 10 retries are scheduled, so there are at most
    // 11 attempts in all.
    var reAdapteTime = 0
    private val adaptHandler = Handler()
    private fun adapteWidth() {
        Log.e("tagg", "执行第 $reAdapteTime 次适配")
        Log.e("tagg", "执行第 $reAdapteTime 次   \n" +
            " width=${ConferenceData.shareScreenMember?.videoHolder?.videoNowWidth} * height=${ConferenceData.shareScreenMember?.videoHolder?.videoNowHeight}")
        resolution.append("\n width=${ConferenceData.shareScreenMember?.videoHolder?.videoNowWidth} * height=${ConferenceData.shareScreenMember?.videoHolder?.videoNowHeight}")
        resolution.append(("\n No. $reAdapteTime time(s) adaptWidth"))
        val isAdapted =
            ConferenceData.shareScreenMember?.videoHolder?.let {
                it.adaptWidthAccordingToHeight(
                    screen_share,
                    ScreenUtils.getAppScreenHeight()
                )
            }
        // isAdapted is null when there is no sharing member, and that counts as a failure.
        // Example: attempt 0 fails, the counter becomes 1 and a retry is posted; once the attempt
        // made with the counter at 10 fails, no more are posted.
        if (isAdapted != true && reAdapteTime < 10) {
            reAdapteTime++
            adaptHandler.postDelayed({
                adapteWidth()
            }, (1 * 1000).toLong())

        }
    }

    private fun renderMasterView() {
        managerViewHolder = ConferenceData.manager?.videoHolder
        managerViewHolder?.initTextureView(render_master, true)
        managerViewHolder?.bundleTextureView(render_master)
    }

    override fun finish() {
        super.finish()

        // When the flag is false, the activity returns to the previous page once and resets the
        // flag to true, so later exits go to the conference main page.
        if (MConferenceMainActivity.back2ConferenceMain) {
            showConferenceMain(this)
        } else {
            back2PreviousPage(this)
            MConferenceMainActivity.back2ConferenceMain = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // resolution lives in the companion and is never cleared here, so the log builds up across
        // activity instances in the same process.
        resolution.toString().write2File(this)

        screenShareActivityAlive = false
        // Drops pending adapteWidth retries so none runs against views being released.
        adaptHandler.removeCallbacksAndMessages(null)
        releaseResources()
    }

    private fun releaseResources() {
        shareScreenViewHolder?.let {
            // 释放资源
            it.unbundleTextureView(screen_share)
            screen_share.clearImage()
            screen_share.release()
        }
        managerViewHolder?.let {
            // 释放资源
            it.unbundleTextureView(render_master)
            render_master.clearImage()
            render_master.release()
        }

    }

    override fun videoStateChanged(memberInfo: MemberInfo?, state: MemberState) {
        // Only the manager's Video state changes update the overlay; other members and states are
        // ignored.
        if (memberInfo != null && memberInfo.isManager && state == MemberState.Video) {
            hideAudioUI(memberInfo.videoEnabled)
        }

    }

    private fun hideAudioUI(enable: Boolean) {
        llAudioEngage.visibility = if (enable) View.GONE else View.VISIBLE
    }

    companion object {
        var screenShareActivityAlive = false
        var resolution: StringBuilder = StringBuilder()

    }


    // While dragging, rl_holder is centred on the finger's raw screen position. It returns true
    // for every non-null event, so the gesture is consumed and ACTION_MOVE events keep arriving.
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event == null) return false
        val screenWidth = ScreenUtils.getAppScreenWidth()
        val screenHeight = ScreenUtils.getAppScreenHeight()
        val x = event.rawX
        val y = event.rawY
        if (event.action == MotionEvent.ACTION_MOVE) {
            // Example with a width of 200 and an app screen width of 1080: x=500 gives 400; x=50
            // fails the in-width check and exceedLeft holds, giving 0; x=1050 gives 880.
            rl_holder.x =
                if (inScreenWidth(x)) x - (rl_holder.width / 2) else if (exceedLeft(x)) 0f else (screenWidth - rl_holder.width).toFloat()
            rl_holder.y =
                if (inScreenHeight(y)) y - (rl_holder.height / 2) else if (exceedTop(y)) 0f else (screenHeight - rl_holder.height).toFloat()
        }
        return true
    }

    // 用于防止屏幕移到边界位置后，手指突然移到屏幕左方或右方释放时，该view移动到该边界以外，而无法显示该view的问题
    private fun inScreenWidth(x: Float): Boolean =
        x + (rl_holder.width / 2) <= ScreenUtils.getScreenWidth() && x - (rl_holder.width / 2) >= 0

    // This compares against the full width, not half, so it separates a left-edge overflow from a
    // right-edge overflow.
    private fun exceedLeft(x: Float) = x - rl_holder.width < 0

    // 用于防止屏幕移到边界位置后，手指突然移到屏幕上方或下方释放时，该view移动到该边界以外，而无法显示该view的问题
    private fun inScreenHeight(y: Float): Boolean =
        y + (rl_holder.height / 2) <= ScreenUtils.getScreenHeight() && y - (rl_holder.height / 2) >= 0

    // This is the vertical counterpart of exceedLeft and chooses between clamping to 0 and
    // clamping to screenHeight minus the view height.
    private fun exceedTop(y: Float) = y - rl_holder.height < 0
}
