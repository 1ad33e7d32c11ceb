/*
 * Fills SetPasswordActivity's route parameter: inject copies the "mobile" string extra of the
 * activity's launching intent into its mobile field, and leaves null when that extra is absent.
 */
package com.garsavan.spap_meeting.ui.login.pwd;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SetPasswordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SetPasswordActivity substitute = (SetPasswordActivity)target;
    substitute.mobile = substitute.getIntent().getStringExtra("mobile");
  }
}
