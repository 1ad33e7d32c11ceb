/*
 * Fills the given path map with the 15 activity routes of group "m", each keyed by its path
 * string. Each entry pairs the target activity class with a path, the group name and, where the
 * screen reads extras, a map from each extra's name to the integer type code the router uses for
 * it. The module root maps "m" to this class, so these entries are only built when loadInto is
 * called on it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garsavan.meeting_conference.ui.login.MConLoginActivity;
import com.midetro.module_conference.ui.MainActivity222;
import com.midetro.module_conference.ui.book.MBookConActivity;
import com.midetro.module_conference.ui.list.MConListActivity;
import com.midetro.module_conference.ui.list.detail.MConDetailActivity;
import com.midetro.module_conference.ui.list.search.MSearchActivity;
import com.midetro.module_conference.ui.list.search.result.SingleStateResultActivity;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;
import com.midetro.module_conference.ui.main.conference.MDetailActivity;
import com.midetro.module_conference.ui.main.join.MInputPsdActivity;
import com.midetro.module_conference.ui.main.join.MJoinActivity;
import com.midetro.module_conference.ui.main.member.MChangeNameActivity;
import com.midetro.module_conference.ui.main.member.MMembersActivity;
import com.midetro.module_conference.ui.main.share.ScreenShareActivity;
import com.midetro.module_conference.ui.main.test.MTestActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$m implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/m/conference/book", RouteMeta.build(RouteType.ACTIVITY, MBookConActivity.class, "/m/conference/book", "m", null, -1, -2147483648));
    // Each parameter map is an anonymous HashMap subclass filled in its instance initializer, so
    // every entry with extras defines its own small class; null is passed when a screen declares
    // none.
    atlas.put("/m/conference/detail", RouteMeta.build(RouteType.ACTIVITY, MConDetailActivity.class, "/m/conference/detail", "m", new HashMap<String, Integer>() {{put("conNoServer", 8); }}, -1, -2147483648));
    // Type codes are set per route: "cid" carries 8 here but 4 on the ui group's contact detail
    // route, so a caller must send the type this route declares.
    atlas.put("/m/conference/join", RouteMeta.build(RouteType.ACTIVITY, MJoinActivity.class, "/m/conference/join", "m", new HashMap<String, Integer>() {{put("cid", 8); }}, -1, -2147483648));
    // The key keeps the capital P of inputPsd while the path argument is all lower case; lookups
    // go through the key, so callers must use the mixed-case form.
    atlas.put("/m/conference/join/inputPsd", RouteMeta.build(RouteType.ACTIVITY, MInputPsdActivity.class, "/m/conference/join/inputpsd", "m", new HashMap<String, Integer>() {{put("conPsd", 8); put("conNoServer", 8); put("joinName", 8); }}, -1, -2147483648));
    atlas.put("/m/conference/list", RouteMeta.build(RouteType.ACTIVITY, MConListActivity.class, "/m/conference/list", "m", null, -1, -2147483648));
    atlas.put("/m/conference/login", RouteMeta.build(RouteType.ACTIVITY, MConLoginActivity.class, "/m/conference/login", "m", null, -1, -2147483648));
    // Five extras are declared here, and isJoin is the only one whose code is not 8.
    atlas.put("/m/conference/main", RouteMeta.build(RouteType.ACTIVITY, MConferenceMainActivity.class, "/m/conference/main", "m", new HashMap<String, Integer>() {{put("isJoin", 0); put("joinName", 8); put("sdkConNo", 8); put("sdkConPsd", 8); put("serverConNo", 8); }}, -1, -2147483648));
    atlas.put("/m/conference/main/detail", RouteMeta.build(RouteType.ACTIVITY, MDetailActivity.class, "/m/conference/main/detail", "m", null, -1, -2147483648));
    atlas.put("/m/conference/members", RouteMeta.build(RouteType.ACTIVITY, MMembersActivity.class, "/m/conference/members", "m", null, -1, -2147483648));
    atlas.put("/m/conference/members/changeName", RouteMeta.build(RouteType.ACTIVITY, MChangeNameActivity.class, "/m/conference/members/changename", "m", null, -1, -2147483648));
    atlas.put("/m/conference/screen/share", RouteMeta.build(RouteType.ACTIVITY, ScreenShareActivity.class, "/m/conference/screen/share", "m", null, -1, -2147483648));
    atlas.put("/m/conference/search", RouteMeta.build(RouteType.ACTIVITY, MSearchActivity.class, "/m/conference/search", "m", null, -1, -2147483648));
    atlas.put("/m/conference/search/result", RouteMeta.build(RouteType.ACTIVITY, SingleStateResultActivity.class, "/m/conference/search/result", "m", new HashMap<String, Integer>() {{put("state", 8); put("searchKey", 8); }}, -1, -2147483648));
    // Key and class names need not match: the test path opens MainActivity222, and test1 opens
    // MTestActivity.
    atlas.put("/m/conference/test", RouteMeta.build(RouteType.ACTIVITY, MainActivity222.class, "/m/conference/test", "m", null, -1, -2147483648));
    atlas.put("/m/conference/test1", RouteMeta.build(RouteType.ACTIVITY, MTestActivity.class, "/m/conference/test1", "m", null, -1, -2147483648));
  }
}
