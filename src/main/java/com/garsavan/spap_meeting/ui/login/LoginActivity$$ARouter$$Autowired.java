/*
 * Copies the Intent's int extra "code" into LoginActivity.code when inject is called. If the extra
 * is missing, the field keeps its current value, which is 0 unless set earlier.
 */
package com.garsavan.spap_meeting.ui.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginActivity substitute = (LoginActivity)target;
    substitute.code = substitute.getIntent().getIntExtra("code", substitute.code);
  }
}
