/*
 * Collects conference-module helpers as top-level and extension functions: sizing a video renderer
 * to its frame's aspect ratio, sending the meeting to the background or back to an earlier
 * activity in the list ActivityUtils keeps, starting and stopping the floating-window service,
 * posting the ongoing-meeting notification, and writing a text log to public storage. The
 * navigation helpers read that activity list by index, so they rely on enough activities being
 * open. The floating flow checks overlay permission, moves or navigates, starts
 * FloatingViewService and clears MConferenceMainActivity.foreground, and
 * conferenceFinishedOnMinimize unwinds to home and stops that service.
 */
package com.midetro.module_conference

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v4.app.NotificationCompat
import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.qualelia.core.entity.SurfaceViewHolder
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.hasFloatingPermission
import com.garsavan.meeting.lib_common.utils.PermissionPageUtil
import com.garsavan.meeting.lib_common.widget.CommonToast
import com.midetro.module_conference.floating.FloatingViewService
import com.midetro.module_conference.ui.main.MConferenceMainActivity
import com.midetro.module_conference.ui.main.member.MMembersActivity
import com.midetro.module_conference.ui.main.share.ScreenShareActivity
import org.webrtc.TextureViewRenderer

/**
 * Resizes the renderer to the video's aspect ratio at the given height, capped at the app screen
 * width; returns false and leaves the view untouched when either video dimension is not yet
 * positive.
 */
fun SurfaceViewHolder.adaptWidthAccordingToHeight(view: TextureViewRenderer, targetHeight: Int): Boolean {
    val videoNowWidth = this.videoNowWidth
    val videoNowHeight = this.videoNowHeight
    return if (videoNowHeight > 0 && videoNowWidth > 0) {
        Log.e("faweh>>>", "666")
        ScreenShareActivity.resolution.append("\n correct!!!")
        val layoutParams = view.layoutParams
        // Integer math, multiplying first: a 1280x720 frame with targetHeight 540 gives a width of
        // 960.
        val calculatedWidth = videoNowWidth * targetHeight / videoNowHeight
        // With targetHeight 720 the same frame needs 1280; on a 1080-wide screen the width is
        // clamped to 1080 and the height becomes 720*1080/1280 = 607, truncated.
        if (calculatedWidth > ScreenUtils.getAppScreenWidth()) {
            layoutParams.width = ScreenUtils.getAppScreenWidth()
            layoutParams.height = videoNowHeight * ScreenUtils.getAppScreenWidth() / videoNowWidth
        } else {
            layoutParams.width = calculatedWidth
            layoutParams.height = targetHeight
        }
        // Reassigning layoutParams is what makes the view request a new layout with the changed
        // size.
        view.layoutParams = layoutParams
        true
    } else {
        Log.e("faweh>>>", "除数为0")
        ScreenShareActivity.resolution.append("\n Exception")
        false
    }

}

/**
 * Sends the whole task to the background, then starts the activity getTopActivityInStack returns;
 * CLEAR_TOP with SINGLE_TOP reuses that instance and finishes any activities above it instead of
 * creating a new one.
 */
fun Context.minimizeConference(activity: Activity) {
    activity.moveTaskToBack(true)
    val mainIntent = Intent(activity, getTopActivityInStack()::class.java)
    mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    activity.startActivity(mainIntent)
}

@Deprecated(message = "方法使用不当，不应再使用")
fun Context.minimizeConference2Member(activity: Activity) {
    activity.moveTaskToBack(true)
    val mainIntent = Intent(activity, MMembersActivity::class.java)
    mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    activity.startActivity(mainIntent)
}

/**
 * Same relaunch as minimizeConference, without moving the task to the background first.
 */
fun Context.back2PreviousPage(activity: Activity) {
    val mainIntent = Intent(activity, getTopActivityInStack()::class.java)
    mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    activity.startActivity(mainIntent)
}

/**
 * Returns the entry at index size - 2 of ActivityUtils' list; with fewer than two activities open
 * that index is out of range and the call throws.
 */
fun getTopActivityInStack(): Activity {
    val activityList = ActivityUtils.getActivityList()
    return activityList[activityList.size - 2]
}

/**
 * @description 小窗，考虑到各种情况
 */
fun Fragment.checkPermissionAndShowFloatWindow2(activity: Activity?, type: Int) {
    // A null activity makes the whole call a no-op.
    activity?.let {
        if (activity.hasFloatingPermission()) {

            // Type 1 relaunches the activity from getTopActivityInStack; any other value routes to
            // the members page through Navigator.
            if (type == 1) {
                activity.minimizeConference(activity)
            } else {
                Navigator.to("/m/conference/members")
            }

            showFloatingButton(activity)
            MConferenceMainActivity.foreground = false
        } else {
            // Without overlay permission nothing is minimized or started; the user is sent to the
            // permission settings page and shown a toast.
            PermissionPageUtil(activity).jumpPermissionPage()
            CommonToast.show("请打开悬浮窗权限后继续操作")
        }
    }
}

/**
 * 显示悬浮按钮
 */
fun showFloatingButton(context: Context) {
    val serviceIntent = Intent(context, FloatingViewService::class.java)
    context.startService(serviceIntent)
}

// The same call in the form some callers use.
@JvmName("showConferenceMainFrom") fun showConferenceMain(context: Context) = context.showConferenceMain()

/**
 * Shares its static JVM signature with the plain-function wrapper above, which is why that wrapper
 * carries a JvmName.
 */
fun Context.showConferenceMain() {
    val activityList = ActivityUtils.getActivityList()
    // Launches from the first activity that isn't the conference screen, and throws if there is
    // none; REORDER_TO_FRONT brings an existing MConferenceMainActivity forward instead of
    // stacking a new one.
    val filteredActivities = activityList.filterNot { it is MConferenceMainActivity }
    val topActivity = filteredActivities[0]
    val conferenceMain = Intent(this, MConferenceMainActivity::class.java)
    conferenceMain.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    topActivity.startActivity(conferenceMain)
}

fun finishUntilHome() {
    val activityList = ActivityUtils.getActivityList()
    activityList.forEach {
        // Matches by localClassName string; finishToActivity with false finishes everything above
        // the matched activity but keeps it. If nothing matches, no activity is closed.
        if (it.localClassName == "com.garsavan.spap_meeting.ui.main.MainActivity") {
            ActivityUtils.finishToActivity(it, false)
        }
    }
}

/**
 * Unwinds to the home activity, then stops the floating service that showFloatingButton started.
 */
fun Context.conferenceFinishedOnMinimize() {
    finishUntilHome()
    this.stopService(Intent(this, FloatingViewService::class.java))
}

/**
 * On Android 8 and later, promotes the service to foreground with a minimum-importance
 * notification under id 1; on older versions it does nothing.
 */
fun Service.addNotificationForAndroid8() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        //开启前台服务
        val channel = NotificationChannel("shxl_floating_button", "会议进行中提示", NotificationManager.IMPORTANCE_MIN)
        val manager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)
        val notification = NotificationCompat.Builder(this, "shxl_floating_button")
                .setContentTitle("时信会议")
                .setContentText("会议进行中...")
                .setLargeIcon(ImageUtils.drawable2Bitmap(this.resources.getDrawable(com.garsavan.meeting.lib_common.R.mipmap.logo)))
                .setSmallIcon(com.garsavan.meeting.lib_common.R.mipmap.ic_logo_for_notification)
                .build()
        this.startForeground(1, notification)
    }
}

fun Service.bindServiceNotificationForAndroid8() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        //开启前台服务
        val channel = NotificationChannel("shxl_floating_button", "会议进行中相机使用提示", NotificationManager.IMPORTANCE_MIN)
        val manager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)
        val notification = NotificationCompat.Builder(this, "shxl_floating_button")
                .setContentTitle("时信会议")
                .setAutoCancel(false)
                .setContentText("视频会议进行中...")
                .setLargeIcon(ImageUtils.drawable2Bitmap(this.resources.getDrawable(com.garsavan.meeting.lib_common.R.mipmap.logo)))
                .setSmallIcon(com.garsavan.meeting.lib_common.R.mipmap.ic_logo_for_notification)
                .build()
        // Differs from the service variant above only in the channel name, the text and
        // setAutoCancel(false); it uses the same notification id 1.
        this.startForeground(1, notification)
    }
}

fun Activity.addNotificationForAndroid8() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel = NotificationChannel("shxl_floating_button", "会议进行中提示", NotificationManager.IMPORTANCE_MIN)
        val manager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)
        val notification = NotificationCompat.Builder(this, "shxl_floating_button")
                .setContentTitle("时信会议")
                .setContentText("会议进行中...")
                .setLargeIcon(ImageUtils.drawable2Bitmap(this.resources.getDrawable(com.garsavan.meeting.lib_common.R.mipmap.logo)))
                .setSmallIcon(com.garsavan.meeting.lib_common.R.mipmap.ic_logo_for_notification)
                .build()
        // Posts the notification with notify under id 1 rather than starting a foreground service.
        manager.notify(1, notification)
    }
}

/**
 * @description 写入文件
 */
fun String.write2File(context: Context) {
    // Writes this string to resolution_log.txt in the public Downloads directory.
    val dataPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    Log.e("pathh", "$dataPath<<<<")
    FileIOUtils.writeFileFromString("${dataPath.absolutePath}/resolution_log.txt", this)
}
