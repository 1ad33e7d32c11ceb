/*
 * Copies extras from the launching Intent into an ImagePagerActivity: the "pathList" extra is cast
 * to a list of strings, and "position" falls back to the field's current value, 0 unless set, when
 * that extra is absent.
 */
package com.garsavan.spap_meeting.ui.imagepager;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class ImagePagerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ImagePagerActivity substitute = (ImagePagerActivity)target;
    substitute.pathList = (ArrayList<String>)substitute.getIntent().getSerializableExtra("pathList");
    substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
  }
}
