/*
 * Copies the long intent extra "cid" into ContactDetailActivity.cid, and keeps the field's current
 * value when the extra is absent.
 */
package com.garsavan.spap_meeting.ui.contact.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ContactDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ContactDetailActivity substitute = (ContactDetailActivity)target;
    substitute.cid = substitute.getIntent().getLongExtra("cid", substitute.cid);
  }
}
