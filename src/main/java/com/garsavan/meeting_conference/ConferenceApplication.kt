/*
 * Boots the conference module as an application: MultiDex is installed as soon as the base context
 * is attached, then onCreate initializes ARouter, configures and starts the conference engine
 * through ConferenceManager, and registers a new ConferenceComponentServiceImpl as
 * ModuleServiceFactory's conferenceComponentService.
 */
package com.garsavan.meeting_conference

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex

import com.alibaba.android.arouter.launcher.ARouter
import com.garsavan.meeting.lib_common.base.BaseApplication
import com.garsavan.meeting.module_service.ModuleServiceFactory
import com.garsavan.meeting_conference.service.ConferenceManager

class ConferenceApplication : BaseApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        initARouter()
        initModuleApplication(this)
    }

    private fun initARouter() {
        ARouter.init(this)
    }

    override fun initModuleApplication(context: Application) {
        ConferenceManager.configNdStartEngine(context)
        ModuleServiceFactory.getInstance().conferenceComponentService = ConferenceComponentServiceImpl()
    }
}
