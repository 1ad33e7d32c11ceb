package com.garsavan.meeting.lib_common.base

import android.app.Application

/**
 * Base of the app's Application and of each module's Application. A module sets up its own part
 * (services, engine, network) in initModuleApplication, which the app calls with itself.
 */
abstract class BaseApplication : Application() {

    abstract fun initModuleApplication(context: Application)
}
