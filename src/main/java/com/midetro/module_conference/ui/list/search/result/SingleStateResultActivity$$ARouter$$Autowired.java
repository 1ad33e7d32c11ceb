/*
 * When ARouter injects SingleStateResultActivity, copies its intent extras "state" and "searchKey"
 * into the fields of the same names; an absent extra yields null from getStringExtra.
 */
package com.midetro.module_conference.ui.list.search.result;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SingleStateResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SingleStateResultActivity substitute = (SingleStateResultActivity)target;
    substitute.state = substitute.getIntent().getStringExtra("state");
    substitute.searchKey = substitute.getIntent().getStringExtra("searchKey");
  }
}
