/*
 * Copies the joinName, conPsd and conNoServer string extras from the launching intent into the
 * matching fields of the MInputPsdActivity passed as target.
 */
package com.midetro.module_conference.ui.main.join;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MInputPsdActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MInputPsdActivity substitute = (MInputPsdActivity)target;
    // An absent extra yields null here, so reading that lateinit property from Kotlin throws.
    substitute.joinName = substitute.getIntent().getStringExtra("joinName");
    substitute.conPsd = substitute.getIntent().getStringExtra("conPsd");
    substitute.conNoServer = substitute.getIntent().getStringExtra("conNoServer");
  }
}
