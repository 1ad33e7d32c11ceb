/*
 * Maps group names to group loader classes for the app: "meeting" and "ui" each point to the class
 * that fills that group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("meeting", ARouter$$Group$$meeting.class);
    routes.put("ui", ARouter$$Group$$ui.class);
  }
}
