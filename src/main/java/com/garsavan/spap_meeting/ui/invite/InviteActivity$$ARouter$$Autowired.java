/*
 * Copies the launching Intent's string extras conNo, type, mobileList and uidList into the
 * matching InviteActivity fields when ARouter injects it. getStringExtra returns null for an
 * absent extra, so this overwrites the empty-string defaults of conNo and type.
 */
package com.garsavan.spap_meeting.ui.invite;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InviteActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InviteActivity substitute = (InviteActivity)target;
    substitute.conNo = substitute.getIntent().getStringExtra("conNo");
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.mobileList = substitute.getIntent().getStringExtra("mobileList");
    substitute.uidList = substitute.getIntent().getStringExtra("uidList");
  }
}
