/*
 * Copies the conNoServer string extra from the activity's intent into the activity's field; if the
 * extra is absent, the lateinit field is left unset.
 */
package com.midetro.module_conference.ui.list.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<Activity>$$ARouter$$Autowired"
class `MConDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MConDetailActivity
    substitute.intent.getStringExtra("conNoServer")?.let { substitute.conNoServer = it }
  }
}
