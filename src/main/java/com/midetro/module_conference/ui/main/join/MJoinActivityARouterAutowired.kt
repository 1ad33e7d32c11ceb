/*
 * Fills in MJoinActivity's routing arguments: a "cid" string extra on the launching intent is
 * copied into cid; without that extra, cid keeps its empty default.
 */
package com.midetro.module_conference.ui.main.join

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MJoinActivity$$ARouter$$Autowired` : ISyringe{

    private var serializationService:SerializationService? = null

    override fun inject(`object`:Any){
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as MJoinActivity
        substitute.intent.getStringExtra("cid")?.let { substitute.cid = it }
    }
}
