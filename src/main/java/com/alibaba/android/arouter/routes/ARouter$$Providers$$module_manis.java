/*
 * Implements the provider loader for module_manis with an empty loadInto, so the providers map it
 * receives is left unchanged.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$module_manis implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // No service impl in current module.
  }
}
