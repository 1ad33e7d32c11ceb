package com.garsavan.meeting_conference.ui.join

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by class name
public class `JoinActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as JoinActivity
        // The extra key must match the @Autowired field name; without the extra there is no share URL.
        substitute.shareUrl = substitute.intent.getStringExtra("shareUrl") ?: ""
    }
}
