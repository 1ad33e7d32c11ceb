/*
 * Copies the launch intent's extras into the activity's public fields when inject is called on it.
 * oldNickName becomes null if its extra is absent, while type and cid keep their current field
 * values as defaults.
 */
package com.garsavan.spap_meeting.ui.mine.nickname;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UpdateNickNameActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UpdateNickNameActivity substitute = (UpdateNickNameActivity)target;
    substitute.oldNickName = substitute.getIntent().getStringExtra("oldNickName");
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.cid = substitute.getIntent().getLongExtra("cid", substitute.cid);
  }
}
