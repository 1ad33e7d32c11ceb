/*
 * Copies the int extra "type" from the launching Intent into the activity's type field.
 */
package com.garsavan.spap_meeting.ui.setting.authenticate;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AuthenticateMobileCaptchaActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AuthenticateMobileCaptchaActivity substitute = (AuthenticateMobileCaptchaActivity)target;
    // The field's current value is the fallback, so a missing extra leaves it unchanged, at 0
    // unless set earlier.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
