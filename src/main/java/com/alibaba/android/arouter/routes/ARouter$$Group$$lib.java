/*
 * Puts the two activity routes of group "lib" into the path map passed to loadInto, each keyed by
 * its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garsavan.meeting.lib_common.app.DebugActivity;
import com.garsavan.meeting.lib_common.app.DebugCheckActivity;

import java.util.Map;

public class ARouter$$Group$$lib implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Null in this slot means the route declares no extra names or type codes.
    atlas.put("/lib/debug", RouteMeta.build(RouteType.ACTIVITY, DebugActivity.class, "/lib/debug", "lib", null, -1, -2147483648));
    atlas.put("/lib/debug/check", RouteMeta.build(RouteType.ACTIVITY, DebugCheckActivity.class, "/lib/debug/check", "lib", null, -1, -2147483648));
  }
}
