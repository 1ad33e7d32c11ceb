/*
 * Keeps one shared manager that owns at most one floating button and tears it down together with
 * the activities stacked above the meeting screen.
 */
package com.midetro.module_conference.floatbutton

import android.content.Context
import android.view.WindowManager

import com.blankj.utilcode.util.ActivityUtils
import com.midetro.module_conference.ui.main.MConferenceMainActivity

@Deprecated(message = "现在使用FloatingViewManager")
class MyWindowMgr private constructor() {
    companion object {
        private var instance: MyWindowMgr? = null

        fun getInstance(): MyWindowMgr? {
            if (instance == null) {
                instance = MyWindowMgr()
            }
            return instance
        }
    }

    private var normalView: FloatNormalView? = null

    /**
     * A second call while a view is held is ignored; constructing FloatNormalView already adds it
     * to the window.
     */
    fun createNormalView(context: Context) {
        if (normalView == null) {
            normalView = FloatNormalView(context)
        }
    }

    /**
     * Does nothing when no view is held, so a repeated call removes nothing.
     */
    fun removeNormalView(context: Context) {
        if (normalView != null) {
            val windowManager = context
                    .getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.removeView(normalView)
            normalView = null
            finishUntilMeetingActivity()
        }

    }

    fun finishUntilMeetingActivity() {
        val activityList = ActivityUtils.getActivityList()
        for (activity in activityList) {
            if (activity is MConferenceMainActivity) {
                // The false flag keeps the meeting activity itself open and finishes only the
                // activities above it.
                ActivityUtils.finishToActivity(activity, false)
            }
        }
    }
}
