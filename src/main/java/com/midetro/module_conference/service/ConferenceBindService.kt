/*
 * Bound service that, on every bind, first runs the Android 8 notification helper and then returns
 * a plain local binder.
 */
package com.midetro.module_conference.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.midetro.module_conference.bindServiceNotificationForAndroid8

class ConferenceBindService : Service() {

    private val binder = LocalBinder()

    override fun onBind(intent: Intent): IBinder {
        bindServiceNotificationForAndroid8()
        return binder
    }

    class LocalBinder : Binder()

}
