/*
 * Registers the six activity routes of group "conference" into the map ARouter passes in, each
 * keyed by its path. Every entry is a RouteMeta built from the activity class, a path, the group
 * name, an optional map of parameter names to type codes, priority -1 and extra Integer.MIN_VALUE.
 * The map is filled only when ARouter calls loadInto with it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garsavan.meeting_conference.ui.conference.ConferenceActivity;
import com.garsavan.meeting_conference.ui.conference.detail.DetailActivity;
import com.garsavan.meeting_conference.ui.join.JoinActivity;
import com.garsavan.meeting_conference.ui.login.ConLoginActivity;
import com.garsavan.meeting_conference.ui.member.MemberListActivity;
import com.garsavan.meeting_conference.ui.test.TestEngineActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes of the engine conference module (com.garsavan.meeting_conference), group "conference".
 */
public class ARouter$$Group$$conference implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null parameter map means the route declares no parameters.
    atlas.put("/conference/detail", RouteMeta.build(RouteType.ACTIVITY, DetailActivity.class, "/conference/detail", "conference", null, -1, -2147483648));
    // The join route declares one parameter, shareUrl.
    atlas.put("/conference/join", RouteMeta.build(RouteType.ACTIVITY, JoinActivity.class, "/conference/join", "conference", new HashMap<String, Integer>() {{put("shareUrl", 8); }}, -1, -2147483648));
    atlas.put("/conference/login", RouteMeta.build(RouteType.ACTIVITY, ConLoginActivity.class, "/conference/login", "conference", null, -1, -2147483648));
    // The main screen declares five named parameters. isJoin and videoEnable share one type code,
    // and the other three share another.
    atlas.put("/conference/main", RouteMeta.build(RouteType.ACTIVITY, ConferenceActivity.class, "/conference/main", "conference", new HashMap<String, Integer>() {{put("isJoin", 0); put("joinConferenceId", 8); put("nickname", 8); put("password", 8); put("videoEnable", 0); }}, -1, -2147483648));
    atlas.put("/conference/memberList", RouteMeta.build(RouteType.ACTIVITY, MemberListActivity.class, "/conference/memberlist", "conference", null, -1, -2147483648));
    atlas.put("/conference/test", RouteMeta.build(RouteType.ACTIVITY, TestEngineActivity.class, "/conference/test", "conference", null, -1, -2147483648));
  }
}
