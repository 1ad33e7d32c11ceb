/*
 * Fills InviteActivity's @Autowired fields from the launching Intent. conNo is read straight from
 * a string extra, while selectedMembers is a string extra that the SerializationService, looked up
 * through ARouter on each call, must turn into a List<String>.
 */
package com.garsavan.spap_meeting.ui.meeting.invite;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class InviteActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InviteActivity substitute = (InviteActivity)target;
    substitute.conNo = substitute.getIntent().getStringExtra("conNo");
    // Without a SerializationService the list cannot be parsed. In that case only an error is
    // logged, and selectedMembers keeps whatever value it already had.
    if (null != serializationService) {
      substitute.selectedMembers = serializationService.parseObject(substitute.getIntent().getStringExtra("selectedMembers"), new TypeWrapper<List<String>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'selectedMembers' in class 'InviteActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
