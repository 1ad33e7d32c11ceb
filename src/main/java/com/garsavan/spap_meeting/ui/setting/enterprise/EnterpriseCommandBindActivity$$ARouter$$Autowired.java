/*
 * ARouter injector for EnterpriseCommandBindActivity: inject() copies the Intent string extras
 * named mSecretCode, mEnterpriseName and mTime into the matching fields of the target activity.
 */
package com.garsavan.spap_meeting.ui.setting.enterprise;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EnterpriseCommandBindActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EnterpriseCommandBindActivity substitute = (EnterpriseCommandBindActivity)target;
    // getStringExtra returns null for a missing extra, and the activity treats a null code or name
    // as bind mode.
    substitute.mSecretCode = substitute.getIntent().getStringExtra("mSecretCode");
    substitute.mEnterpriseName = substitute.getIntent().getStringExtra("mEnterpriseName");
    substitute.mTime = substitute.getIntent().getStringExtra("mTime");
  }
}
