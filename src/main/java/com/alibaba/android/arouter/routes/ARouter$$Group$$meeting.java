/*
 * Adds the single route of group "meeting" to the given map, sending /meeting/main to MainActivity
 * with no declared extras; the app root maps "meeting" to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garsavan.spap_meeting.ui.main.MainActivity;

import java.util.Map;

public class ARouter$$Group$$meeting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/meeting/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/meeting/main", "meeting", null, -1, -2147483648));
  }
}
