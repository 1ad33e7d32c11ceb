/*
 * Sets up the conference module as its own application: multidex in attachBaseContext, then
 * ARouter, then the module hook pointing ManisApiInterface at AppConstant.manisUrl and registering
 * ConferenceComponentServiceImpl in ModuleServiceFactory.
 */
package com.midetro.module_conference

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import com.alibaba.android.arouter.launcher.ARouter
import com.qualelia.core.interfaces.ManisApiInterface
import com.garsavan.meeting.lib_common.app.AppConstant
import com.garsavan.meeting.lib_common.base.BaseApplication
import com.garsavan.meeting.module_service.ModuleServiceFactory

class ManisApplication : BaseApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed here, before onCreate, so classes in secondary dex files can load.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        initARouter()
        initModuleApplication(this)
    }

    /**
     * 初始化阿里路由
     */
    private fun initARouter() {
        ARouter.init(this)
    }

    override fun initModuleApplication(context: Application) {
        ManisApiInterface.init(context, AppConstant.manisUrl)
        ModuleServiceFactory.getInstance().mConferenceService = ConferenceComponentServiceImpl()
    }
}
