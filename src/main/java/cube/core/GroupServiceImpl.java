/*
 * Each group operation builds a JSON parameter object and sends it as an action through the group
 * cellet. Paged and per-id queries go over HTTP and answer through a callback. The server's -ack
 * and -notify messages arrive in onListened, which strips the suffix and dispatches to the
 * matching listener method through UIHandler, or to onGroupFailed for a non-OK code. Groups seen
 * in replies and messages are recorded for isGroup. A send refused because the connection is not
 * ready becomes an immediate onGroupFailed.
 */
package cube.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cube.data.api.ApiFactory;
import cube.data.model.common.ResultData;
import cube.data.model.reponse.GroupData;
import cube.data.model.reponse.GroupListData;
import cube.impl.connection.Service;
import cube.service.common.CubeCallback;
import cube.service.common.model.CubeError;
import cube.service.common.model.CubeErrorCode;
import cube.service.group.GroupListener;
import cube.service.group.GroupService;
import cube.service.group.model.Group;
import cube.service.group.model.GroupConfig;
import cube.service.group.model.QueryGroup;
import cube.utils.GsonUtil;
import cube.utils.SpUtil;
import cube.utils.UIHandler;
import cube.utils.log.LogUtil;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 群组服务：群组操作经 GroupService cellet，查询经 Cube 服务器的 HTTP 接口（{@link ApiFactory}）。
 * 指令的应答（-ack）与通知（-notify）按指令名回调监听器。
 */
public class GroupServiceImpl extends CelletService implements GroupService {

    private static final String TAG = "GroupService";

    private final List<GroupListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Backed by a concurrent map so it can be read and added to from any thread. Ids are only
     * added here; nothing removes them, even after destroy or quit.
     */
    private final Set<String> knownGroups = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * 引擎以 Context 构造各服务；本服务不用它。
     */
    public GroupServiceImpl(Context context) {
        super(Service.GroupService);
    }

    @Override
    public void create(GroupConfig cfg) {
        JSONObject param = new JSONObject();
        try {
            // If serialisation throws, the empty object created above is sent instead.
            param = GsonUtil.toJSONObject(cfg);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        // No group id exists yet, so a failed send reports a Group whose groupId is null.
        request("create", param, null);
    }

    @Override
    public void destroy(String groupId) {
        request("destroy", groupParam(groupId), groupId);
    }

    @Override
    public void update(Group group) {
        JSONObject param = new JSONObject();
        try {
            // The group is nested under a group key, unlike create, where the serialised config is
            // the whole parameter.
            param.put("group", GsonUtil.toJSONObject(group));
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        request("update", param, group.groupId);
    }

    @Override
    public void addMembers(String groupId, List<String> cubeId) {
        // Member-style operations differ only in the action and the key (members, masters,
        // invites, inviter or applicant), which holds a JSON array of cube ids.
        request("add-members", membersParam(groupId, "members", cubeId), groupId);
    }

    @Override
    public void removeMembers(String groupId, List<String> cubeId) {
        request("remove-members", membersParam(groupId, "members", cubeId), groupId);
    }

    @Override
    public void addMaster(String groupId, List<String> cubeId) {
        request("add-masters", membersParam(groupId, "masters", cubeId), groupId);
    }

    @Override
    public void removeMaster(String groupId, List<String> cubeId) {
        request("remove-masters", membersParam(groupId, "masters", cubeId), groupId);
    }

    @Override
    public void inviteMembers(String groupId, List<String> cubeIds) {
        request("invite", membersParam(groupId, "invites", cubeIds), groupId);
    }

    @Override
    public void rejectInvite(String groupId, String cubeId) {
        // Single-id operations still send an array, by wrapping the one id in a singleton list.
        request("reject-invite", membersParam(groupId, "inviter", Collections.singletonList(cubeId)), groupId);
    }

    @Override
    public void acceptInvite(String groupId, String cubeId) {
        request("accept-invite", membersParam(groupId, "inviter", Collections.singletonList(cubeId)), groupId);
    }

    @Override
    public void applyJoin(String groupId) {
        request("apply", groupParam(groupId), groupId);
    }

    @Override
    public void rejectApply(String groupId, String applicant) {
        request("reject-apply", membersParam(groupId, "applicant", Collections.singletonList(applicant)), groupId);
    }

    @Override
    public void acceptApply(String groupId, String cubeId) {
        request("accept-apply", membersParam(groupId, "applicant", Collections.singletonList(cubeId)), groupId);
    }

    @Override
    public void quit(String groupId) {
        request("quit", groupParam(groupId), groupId);
    }

    @Override
    public void queryGroups(int page, int pageSize, final CubeCallback<QueryGroup> callback) {
        // page is zero-based and becomes an item offset. For example, page 2 with pageSize 20 asks
        // for items starting at 40.
        ApiFactory.getInstance().queryGroupsByPage(SpUtil.getCubeId(), page * pageSize, pageSize, new Callback<QueryGroup>() {
            @Override
            public void onResponse(@NonNull Call<QueryGroup> call, @NonNull Response<QueryGroup> response) {
                QueryGroup body = response.body();
                // This reply keeps its status in state rather than in a ResultData code. Success
                // needs a body, a state and an OK code; with no body or no state, the error falls
                // back to the HTTP status and message.
                if (body != null && body.state != null && body.state.code == Service.StateOk) {
                    if (body.data != null && body.data.groups != null) {
                        for (Group group : body.data.groups) {
                            remember(group);
                        }
                    }
                    // The QueryGroup is passed on as received, after its groups have been
                    // recorded.
                    callback.onSucceed(body);
                } else {
                    callback.onFailed(new CubeError(body == null || body.state == null ? response.code() : body.state.code,
                            body == null || body.state == null ? response.message() : body.state.desc));
                }
            }

            @Override
            public void onFailure(@NonNull Call<QueryGroup> call, @NonNull Throwable t) {
                callback.onFailed(new CubeError(CubeErrorCode.NetworkNotReachable.code, t.getMessage()));
            }
        });
    }

    @Override
    public void queryGroupDetails(final String groupId, final CubeCallback<Group> callback) {
        ApiFactory.getInstance().queryGroupsById(Collections.singletonList(groupId), new Callback<ResultData<GroupListData>>() {
            @Override
            public void onResponse(@NonNull Call<ResultData<GroupListData>> call, @NonNull Response<ResultData<GroupListData>> response) {
                ResultData<GroupListData> body = response.body();
                // Only one id is requested, but the reply is still searched for that groupId. No
                // match, no groups or a non-OK code all fall through to the failure below.
                if (body != null && body.code == Service.StateOk && body.data != null && body.data.groups != null) {
                    for (Group group : body.data.groups) {
                        if (TextUtils.equals(group.groupId, groupId)) {
                            remember(group);
                            callback.onSucceed(group);
                            return;
                        }
                    }
                }
                // When the body is OK but holds no matching group, the error still carries the
                // body's code and desc.
                callback.onFailed(new CubeError(body == null ? response.code() : body.code,
                        body == null ? response.message() : body.desc));
            }

            @Override
            public void onFailure(@NonNull Call<ResultData<GroupListData>> call, @NonNull Throwable t) {
                callback.onFailed(new CubeError(CubeErrorCode.NetworkNotReachable.code, t.getMessage()));
            }
        });
    }

    @Override
    public void addGroupListener(GroupListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeGroupListener(GroupListener listener) {
        listeners.remove(listener);
    }

    /**
     * 是否是已知群组（查询或指令得到过的群组）的标识。
     */
    @Override
    public boolean isGroup(String groupId) {
        // A null id is never a group. Otherwise only ids recorded by remember count, so this
        // returns false until a query or message has included the group.
        return groupId != null && knownGroups.contains(groupId);
    }

    @Override
    public Group parse(String data) {
        // Pre-check: empty text, or text that does not start with { after trimming (a JSON array,
        // for example), returns null without calling Gson.
        if (TextUtils.isEmpty(data) || !data.trim().startsWith("{")) {
            return null;
        }
        return GsonUtil.toBean(data, Group.class);
    }

    @Override
    public void onListened(String service, String action, JSONObject state, JSONObject data) {
        // A state without a code counts as success. If data does not map to a GroupData, the
        // message is dropped, even when it reports a failure.
        int code = state.optInt(Service.CODE, Service.StateOk);
        final GroupData groupData = GsonUtil.toBean(data, GroupData.class);
        if (groupData == null) {
            return;
        }
        // Both reply forms map to one name. For example, add-members-ack and add-members-notify
        // both become add-members, which dispatch switches on.
        final String name = action.replace("-ack", "").replace("-notify", "");
        // The group is recorded even when the code reports failure.
        remember(groupData.group);
        if (code != Service.StateOk) {
            // Failures skip dispatch and go to onGroupFailed with the group taken from the
            // message.
            fireFailed(groupData.group, new CubeError(code, state.optString(Service.DESC)));
            return;
        }
        UIHandler.run(new Runnable() {
            @Override
            public void run() {
                for (GroupListener listener : listeners) {
                    dispatch(listener, name, groupData);
                }
            }
        });
    }

    /**
     * Chooses the listener method for an action name. Member, master and invite changes pass
     * userList. Invite and apply replies pass the single user before from. Quit passes only the
     * group and user. An unknown name calls nothing.
     */
    private void dispatch(GroupListener listener, String action, GroupData data) {
        switch (action) {
            case "create":
                listener.onGroupCreated(data.group, data.from);
                break;
            case "update":
                listener.onGroupUpdated(data.group, data.from);
                break;
            case "destroy":
                listener.onGroupDestroyed(data.group, data.from);
                break;
            case "add-members":
                listener.onMemberAdded(data.group, data.from, data.userList);
                break;
            case "remove-members":
                listener.onMemberRemoved(data.group, data.from, data.userList);
                break;
            case "add-masters":
                listener.onMasterAdded(data.group, data.from, data.userList);
                break;
            case "remove-masters":
                listener.onMasterRemoved(data.group, data.from, data.userList);
                break;
            case "invite":
                listener.onGroupInvited(data.group, data.from, data.userList);
                break;
            case "reject-invite":
                listener.onGroupRejectInvited(data.group, data.user, data.from);
                break;
            case "accept-invite":
                listener.onGroupInviteJoined(data.group, data.user, data.from);
                break;
            case "apply":
                listener.onGroupApplied(data.group, data.user, data.from);
                break;
            case "reject-apply":
                listener.onGroupRejectApplied(data.group, data.user, data.from);
                break;
            case "accept-apply":
                listener.onGroupApplyJoined(data.group, data.user, data.from);
                break;
            case "quit":
                listener.onGroupQuited(data.group, data.user);
                break;
            default:
                break;
        }
    }

    private void remember(Group group) {
        if (group != null && group.groupId != null) {
            knownGroups.add(group.groupId);
        }
    }

    private void request(String action, JSONObject param, String groupId) {
        if (!send(action, param)) {
            Group group = new Group(null, null);
            group.groupId = groupId;
            fireFailed(group, new CubeError(CubeErrorCode.NetworkNotReachable.code, "NetworkNotReachable"));
        }
    }

    /**
     * Posted through UIHandler, so failures reach listeners the same way as successes. With no
     * listeners the error is dropped.
     */
    private void fireFailed(final Group group, final CubeError error) {
        UIHandler.run(new Runnable() {
            @Override
            public void run() {
                for (GroupListener listener : listeners) {
                    listener.onGroupFailed(group, error);
                }
            }
        });
    }

    private static JSONObject groupParam(String groupId) {
        JSONObject param = new JSONObject();
        try {
            param.put("groupId", groupId);
        } catch (JSONException e) {
            // A JSONException is only logged, and the object is returned with whatever was put.
            LogUtil.e(e);
        }
        return param;
    }

    private static JSONObject membersParam(String groupId, String key, List<String> cubeIds) {
        // Starts from groupParam, so every member-style request carries groupId next to its id
        // list.
        JSONObject param = groupParam(groupId);
        try {
            param.put(key, new JSONArray(cubeIds));
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        return param;
    }
}
