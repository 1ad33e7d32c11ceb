/*
 * Copies the launch values of MConferenceMainActivity out of its intent extras when ARouter
 * injects into it. The four strings come straight from the extras. The boolean falls back to the
 * field's current value. A SerializationService is fetched from ARouter on each inject.
 */
package com.midetro.module_conference.ui.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MConferenceMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MConferenceMainActivity substitute = (MConferenceMainActivity)target;
    // When the intent carries no "isJoin" extra, the field keeps whatever value it already had.
    // Each string field becomes null when its extra is missing.
    substitute.isJoin = substitute.getIntent().getBooleanExtra("isJoin", substitute.isJoin);
    substitute.sdkConNo = substitute.getIntent().getStringExtra("sdkConNo");
    substitute.sdkConPsd = substitute.getIntent().getStringExtra("sdkConPsd");
    substitute.serverConNo = substitute.getIntent().getStringExtra("serverConNo");
    substitute.joinName = substitute.getIntent().getStringExtra("joinName");
  }
}
