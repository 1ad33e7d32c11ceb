/*
 * Reads the "url" string extra from the launching Intent of a MeetingQRCodeActivity and stores it
 * in that activity's url field when ARouter injects it; a missing extra leaves url null.
 */
package com.garsavan.spap_meeting.ui.qrcode;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MeetingQRCodeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MeetingQRCodeActivity substitute = (MeetingQRCodeActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
  }
}
