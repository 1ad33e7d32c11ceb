/*
 * Injects routing arguments into LoginByCaptchaActivity: inject casts the target and reads the
 * integer "code" intent extra into its code field. If the extra is absent, the field keeps its
 * current value.
 */
package com.garsavan.spap_meeting.ui.login.captcha;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginByCaptchaActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginByCaptchaActivity substitute = (LoginByCaptchaActivity)target;
    substitute.code = substitute.getIntent().getIntExtra("code", substitute.code);
  }
}
