/*
 * Turns ConferenceService calls into actions sent on the conference cellet, and turns the cellet's
 * ack and notify replies in onListened into ConferenceListener events. Most requests pass through
 * request, which reports an unsent action as onConferenceFailed. quit, sendDTMF and onMediaConsult
 * call send directly and report nothing. A join ack stores a ConferenceSession in the engine's
 * CubeSession and starts the media call. getRemoteView, the stream events and the failure reports
 * all read that current session. Queries go over HTTP and are adapted by listCallback, and every
 * listener event is posted through UIHandler.
 */
package cube.conference;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cube.core.CelletService;
import cube.core.EngineAgent;
import cube.data.api.ConferenceApiFactory;
import cube.data.model.common.ResultData;
import cube.data.model.response.ConferenceData;
import cube.impl.connection.Service;
import cube.impl.sfu.IStreamDescription;
import cube.impl.sfu.LicodeCallService;
import cube.impl.sfu.LicodeStreamService;
import cube.impl.sfu.StreamEvents;
import cube.service.common.CubeCallback;
import cube.service.common.model.CubeError;
import cube.service.common.model.CubeErrorCode;
import cube.service.common.model.CubeSession;
import cube.service.conference.ConferenceListener;
import cube.service.conference.ConferenceService;
import cube.service.conference.model.Conference;
import cube.service.conference.model.ConferenceConfig;
import cube.service.conference.model.ConferenceSession;
import cube.service.conference.model.ConferenceStream;
import cube.service.conference.model.ControlAction;
import cube.service.conference.model.MemberStatus;
import cube.service.group.GroupType;
import cube.service.user.model.User;
import cube.utils.GsonUtil;
import cube.utils.SpUtil;
import cube.utils.UIHandler;
import cube.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 会议服务：会议的创建、加入、退出、邀请与成员控制经 ConferenceService cellet；加入成功后经 Licode（SFU）
 * 收发媒体流；会议查询经 Cube 服务器的 HTTP 接口。
 * <p>
 * 指令发送不出去（与服务器的连接没有建立，例如还没有有效的许可证）时，回调 onConferenceFailed，错误码
 * {@link CubeErrorCode#ConferenceConnectFailed}。
 */
public class c extends CelletService implements ConferenceService, StreamEvents {

    private static final String TAG = "ConferenceService";

    /**
     * Base action names. onListened strips -ack and -notify from incoming actions before matching
     * them against these.
     */
    private static final String ACTION_CREATE = "create";
    private static final String ACTION_DESTROY = "destroy";
    private static final String ACTION_JOIN = "join";
    private static final String ACTION_QUIT = "quit";
    private static final String ACTION_INVITE = "invite";
    private static final String ACTION_ACCEPT_INVITE = "accept-invite";
    private static final String ACTION_REJECT_INVITE = "reject-invite";
    private static final String ACTION_CONTROL = "control";
    private static final String ACTION_UPDATE = "update";
    private static final String ACTION_MEDIA = "media";
    private static final String ACTION_DTMF = "dtmf";

    /** {@link StreamEvents#onMediaConsult} 的视频与音频。 */
    private static final int CONSULT_VIDEO = 100;
    private static final int CONSULT_AUDIO = 200;

    /**
     * Copy-on-write so fire can iterate on the UI thread while listeners are added or removed.
     */
    private final List<ConferenceListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * 引擎以 Context 构造各服务；本服务不用它。
     */
    public c(Context context) {
        super(Service.ConferenceService);
    }

    @Override
    public void stop() {
        super.stop();
        // Media is closed after the cellet service stops. The conference sessions stay in
        // CubeSession.
        closeMedia();
    }

    @Override
    public void addConferenceListener(ConferenceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeConferenceListener(ConferenceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void create(ConferenceConfig config) {
        JSONObject param = new JSONObject();
        try {
            // If conversion throws, the error is logged and create is still sent without a config
            // key.
            param.put("config", GsonUtil.toJSONObject(config));
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        // Failure is reported against a conference identified by the bind group id, because no
        // conference id exists yet.
        request(ACTION_CREATE, param, conference(config.bindGroupId));
    }

    @Override
    public void destroy(String conferenceId) {
        request(ACTION_DESTROY, param(conferenceId), conference(conferenceId));
    }

    @Override
    public void inviteMembers(String conferenceId, List<String> memberIds) {
        JSONObject param = param(conferenceId);
        try {
            param.put("invites", new JSONArray(memberIds));
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        request(ACTION_INVITE, param, conference(conferenceId));
    }

    @Override
    public void kickMember(String conferenceId, String memberId) {
        // Every member control goes through control with a ControlAction and a flag. A kick always
        // sends enable true.
        control(conferenceId, memberId, ControlAction.KICK, true);
    }

    @Override
    public void setMemberWatch(String conferenceId, String memberId, boolean watch) {
        control(conferenceId, memberId, ControlAction.VIDEO, watch);
    }

    @Override
    public void setMemberDeaf(String conferenceId, String memberId, boolean deaf) {
        control(conferenceId, memberId, ControlAction.HEAR, deaf);
    }

    @Override
    public void setMemberMute(String conferenceId, String memberId, boolean mute) {
        control(conferenceId, memberId, ControlAction.MUTE, mute);
    }

    @Override
    public void addPresenter(String conferenceId, String memberId) {
        control(conferenceId, memberId, ControlAction.PRESENTER, true);
    }

    @Override
    public void removePresenter(String conferenceId, String memberId) {
        // Removing a presenter is the PRESENTER action with enable false, not a separate action.
        control(conferenceId, memberId, ControlAction.PRESENTER, false);
    }

    @Override
    public void changeSpeaker(String conferenceId, String memberId) {
        control(conferenceId, memberId, ControlAction.SPEAKER, true);
    }

    @Override
    public void join(String conferenceId) {
        // A plain join is a join with force false.
        join(conferenceId, false);
    }

    @Override
    public void join(String conferenceId, boolean force) {
        LogUtil.i(TAG, "join --> " + conferenceId + " force:" + force);
        JSONObject param = param(conferenceId);
        try {
            param.put("force", force);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        request(ACTION_JOIN, param, conference(conferenceId));
    }

    /**
     * 退出会议：通知服务器并关闭媒体；成员退出的事件随服务器的应答而来。
     */
    @Override
    public void quit(String conferenceId) {
        // Because send is called directly, a quit that cannot be sent is not reported, and the
        // local cleanup below runs anyway.
        send(ACTION_QUIT, param(conferenceId));
        closeMedia();
        // The session for this id is always dropped. The current conference is cleared only when
        // it has this id, so quitting another conference keeps the active one.
        CubeSession session = EngineAgent.getInstance().getSession();
        session.conferenceSessions.remove(conferenceId);
        if (session.conference != null && session.conference.conference != null
                && TextUtils.equals(session.conference.conference.conferenceId, conferenceId)) {
            session.conference = null;
        }
    }

    @Override
    public void acceptInvite(String conferenceId, String inviter) {
        JSONObject param = param(conferenceId);
        try {
            param.put("inviter", inviter);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        request(ACTION_ACCEPT_INVITE, param, conference(conferenceId));
    }

    @Override
    public void rejectInvite(String conferenceId, String inviter) {
        JSONObject param = param(conferenceId);
        try {
            param.put("inviter", inviter);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        request(ACTION_REJECT_INVITE, param, conference(conferenceId));
    }

    @Override
    public void queryAllConferences(CubeCallback<List<Conference>> callback) {
        // Queries the stored cube id across every GroupType value.
        ConferenceApiFactory.getInstance().queryConferenceByCubeId(SpUtil.getCubeId(), Arrays.asList(GroupType.values()),
                listCallback(callback));
    }

    @Override
    public void queryConferences(List<GroupType> groupTypeList, CubeCallback<List<Conference>> callback) {
        ConferenceApiFactory.getInstance().queryConferenceByCubeId(SpUtil.getCubeId(), groupTypeList, listCallback(callback));
    }

    @Override
    public void queryConferencesByGroupIds(List<String> groupIdList, CubeCallback<List<Conference>> callback) {
        ConferenceApiFactory.getInstance().queryConferenceGroupId(groupIdList, Arrays.asList(GroupType.values()),
                listCallback(callback));
    }

    /**
     * 每找到一个会议回调一次 onSucceed；一个也没有时回调 onFailed。
     */
    @Override
    public void queryConferencesByConferenceIds(List<String> conferenceIds, final CubeCallback<Conference> callback) {
        ConferenceApiFactory.getInstance().queryConference(null, null, conferenceIds,
                listCallback(new CubeCallback<List<Conference>>() {
                    @Override
                    public void onSucceed(List<Conference> data) {
                        // An empty result gives a 404 failure and the loop then runs zero times,
                        // so the caller gets exactly one onFailed. With three conferences,
                        // onSucceed runs three times.
                        if (data.isEmpty()) {
                            callback.onFailed(new CubeError(404, "conference not found"));
                        }
                        for (Conference conference : data) {
                            callback.onSucceed(conference);
                        }
                    }

                    @Override
                    public void onFailed(CubeError cubeError) {
                        callback.onFailed(cubeError);
                    }
                }));
    }

    /**
     * 本端视频开关：媒体流上生效（有媒体流时由其 onMediaConsult 回调），并通知其他成员。
     */
    @Override
    public void setVideoEnabled(String conferenceId, boolean enable) {
        // Only video is recorded on the session. The session is updated before the stream is
        // asked, and setAudioEnabled keeps no such flag.
        ConferenceSession session = EngineAgent.getInstance().getSession().conferenceSessions.get(conferenceId);
        if (session != null) {
            session.setVideoEnabled(enable);
        }
        LicodeStreamService stream = LicodeStreamService.getInstance();
        // With no stream service the consult runs directly, so the server and the listeners still
        // learn of the change.
        if (stream != null) {
            stream.setVideoEnabled(SpUtil.getCubeId(), enable, true);
        } else {
            onMediaConsult(CONSULT_VIDEO, conferenceId, enable);
        }
    }

    /**
     * 本端音频开关：媒体流上生效（有媒体流时由其 onMediaConsult 回调），并通知其他成员。
     */
    @Override
    public void setAudioEnabled(String conferenceId, boolean enable) {
        LicodeStreamService stream = LicodeStreamService.getInstance();
        if (stream != null) {
            stream.setAudioEnabled(SpUtil.getCubeId(), enable, true);
        } else {
            onMediaConsult(CONSULT_AUDIO, conferenceId, enable);
        }
    }

    @Override
    public boolean sendDTMF(String conferenceId, String digit) {
        JSONObject param = param(conferenceId);
        try {
            param.put("digit", digit);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        // Returns whether the action was sent. No failure event is fired here.
        return send(ACTION_DTMF, param);
    }

    @Override
    public Conference parse(String text) {
        return GsonUtil.toBean(text, Conference.class);
    }

    /**
     * 是否是本端当前所在的会议。
     */
    @Override
    public boolean isSelf(Conference conference) {
        Conference current = currentConference();
        // Compares only conference ids, so a conference built from an id alone matches the full
        // one.
        return conference != null && current != null && TextUtils.equals(current.conferenceId, conference.conferenceId);
    }

    /**
     * 是否是本端加入过（有会议 Session）的会议。
     */
    @Override
    public boolean isConference(String id) {
        // Any conference still in conferenceSessions counts, which includes ones joined earlier
        // and not yet quit.
        return id != null && EngineAgent.getInstance().getSession().conferenceSessions.containsKey(id);
    }

    /**
     * 当前会议中第一位其他成员的画面；没有时为 null。
     */
    @Override
    public View getRemoteView() {
        Conference current = currentConference();
        LicodeStreamService stream = LicodeStreamService.getInstance();
        if (current == null || current.getStatus() == null || stream == null) {
            return null;
        }
        // The result follows the status map's key order. When the local member is the only one,
        // the loop finds nothing and null is returned.
        for (String cubeId : current.getStatus().keySet()) {
            if (!TextUtils.equals(cubeId, SpUtil.getCubeId())) {
                return stream.getSurfaceView(cubeId);
            }
        }
        return null;
    }

    @Override
    public View getLocalView() {
        LicodeStreamService stream = LicodeStreamService.getInstance();
        return stream == null ? null : stream.getSurfaceView(SpUtil.getCubeId());
    }

    /**
     * 摄像头截图不由本引擎提供：给出 null。
     */
    @Override
    public String getCapturedCameraImages(String fileName, String conferenceId, boolean mute) {
        return null;
    }

    @Override
    public void onListened(String service, String action, JSONObject state, JSONObject data) {
        // A state with no code counts as success.
        int code = state.optInt(Service.CODE, Service.StateOk);
        // create-ack and create-notify both become create. The join case below uses the -ack
        // suffix to tell the local join from another member's.
        String name = action.replace("-ack", "").replace("-notify", "");
        JSONObject conferenceJson = data.optJSONObject("conference");
        // When the reply has no full conference object, a conference holding only an id is built
        // from conferenceId.
        final Conference conference = conferenceJson != null ? parse(conferenceJson.toString())
                : conference(data.optString("conferenceId"));
        // Any non-ok code becomes onConferenceFailed with the state's description, whatever the
        // action.
        if (code != Service.StateOk) {
            fireFailed(conference, new CubeError(code, state.optString(Service.DESC)));
            return;
        }
        final User user = GsonUtil.toBean(data.optJSONObject("user"), User.class);
        // When there is no member key, member falls back to user, so join, quit and invite answers
        // then name the acting user.
        final User member = data.has("member") ? GsonUtil.toBean(data.optJSONObject("member"), User.class) : user;
        switch (name) {
            case ACTION_CREATE:
                fire(new Event() {
                    @Override
                    public void on(ConferenceListener listener) {
                        listener.onConferenceCreated(conference, user);
                    }
                });
                break;
            case ACTION_DESTROY:
                fire(new Event() {
                    @Override
                    public void on(ConferenceListener listener) {
                        listener.onConferenceDestroyed(conference, user);
                    }
                });
                break;
            case ACTION_JOIN:
                // Only a join ending in -ack is handled as the local user's own join. Any other
                // join action is passed to listeners without touching sessions or media.
                joined(action.endsWith("-ack"), conference, member);
                break;
            case ACTION_QUIT:
                fire(new Event() {
                    @Override
                    public void on(ConferenceListener listener) {
                        listener.onConferenceQuited(conference, member);
                    }
                });
                break;
            case ACTION_INVITE:
                final List<User> invites = new ArrayList<>();
                JSONArray array = data.optJSONArray("invites");
                if (array != null) {
                    // A missing array, or a null parse result, leaves the list empty rather than
                    // null for the listener.
                    List<User> parsed = GsonUtil.toList(array.toString(), User.class);
                    if (parsed != null) {
                        invites.addAll(parsed);
                    }
                }
                fire(new Event() {
                    @Override
                    public void on(ConferenceListener listener) {
                        listener.onConferenceInvited(conference, user, invites);
                    }
                });
                break;
            case ACTION_ACCEPT_INVITE:
            case ACTION_REJECT_INVITE:
                // Accept and reject share the parsing and differ only in which callback runs.
                final boolean accepted = ACTION_ACCEPT_INVITE.equals(name);
                final User inviter = GsonUtil.toBean(data.optJSONObject("inviter"), User.class);
                fire(new Event() {
                    @Override
                    public void on(ConferenceListener listener) {
                        if (accepted) {
                            listener.onConferenceAcceptInvited(conference, inviter, member);
                        } else {
                            listener.onConferenceRejectInvited(conference, inviter, member);
                        }
                    }
                });
                break;
            case ACTION_CONTROL:
            case ACTION_UPDATE:
                // The stored session's conference is replaced before listeners hear of the change,
                // so they read the new state from the session. When the conference has no session,
                // only the listeners see it.
                updateSession(conference);
                fire(new Event() {
                    @Override
                    public void on(ConferenceListener listener) {
                        listener.onConferenceUpdated(conference);
                    }
                });
                break;
            // Other actions, such as media and dtmf replies, cause no event.
            default:
                break;
        }
    }

    /**
     * 加入成功：本端加入（-ack）时记下会议 Session 并开始媒体；回调 onConferenceJoined。
     */
    private void joined(boolean self, final Conference conference, final User member) {
        if (self) {
            // The new session becomes the current one and is also stored under the conference id.
            // Video starts enabled unless the conference type rules it out.
            ConferenceSession session = new ConferenceSession();
            session.setConference(conference);
            session.setStartTime(System.currentTimeMillis());
            session.setVideoEnabled(isVideo(conference));
            CubeSession cubeSession = EngineAgent.getInstance().getSession();
            cubeSession.conference = session;
            cubeSession.conferenceSessions.put(conference.conferenceId, session);
            // This object is passed to the call as the receiver of its stream events.
            LicodeCallService.getInstance().call(conference, session.isVideoEnabled(), this);
        }
        fire(new Event() {
            @Override
            public void on(ConferenceListener listener) {
                listener.onConferenceJoined(conference, member);
            }
        });
    }

    /**
     * 关闭会议媒体流；没有媒体流（cube.sfu.LicodeStream 不在构建中）时没有要关闭的。
     */
    private static void closeMedia() {
        if (LicodeStreamService.getInstance() != null) {
            LicodeCallService.getInstance().close();
        }
    }

    private void updateSession(Conference conference) {
        ConferenceSession session = EngineAgent.getInstance().getSession().conferenceSessions.get(conference.conferenceId);
        if (session != null) {
            session.setConference(conference);
        }
    }

    @Override
    public void onAddStream(IStreamDescription stream) {
        final ConferenceStream conferenceStream = stream(stream);
        fire(new Event() {
            @Override
            public void on(ConferenceListener listener) {
                listener.onConferenceAddStream(conferenceStream);
            }
        });
    }

    @Override
    public void onRemoveStream(IStreamDescription stream) {
        final ConferenceStream conferenceStream = stream(stream);
        fire(new Event() {
            @Override
            public void on(ConferenceListener listener) {
                listener.onConferenceRemoveStream(conferenceStream);
            }
        });
    }

    @Override
    public void onFailed(int code, String desc) {
        // Media failures are reported against the current conference, which is null when no
        // session is current.
        fireFailed(currentConference(), new CubeError(code, desc));
    }

    /**
     * 本端音视频开关生效：通知其他成员，回调 onAudioEnabled 或 onVideoEnabled。
     */
    @Override
    public void onMediaConsult(final int type, String conferenceId, final boolean enabled) {
        JSONObject param = param(conferenceId);
        try {
            // Type 100 writes the key video, and any other type writes audio. For example, type
            // 200 with enabled false sends audio false.
            param.put(type == CONSULT_VIDEO ? "video" : "audio", enabled);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        send(ACTION_MEDIA, param);
        ConferenceSession session = EngineAgent.getInstance().getSession().conferenceSessions.get(conferenceId);
        // Listeners get the session's stored conference when one exists, otherwise a conference
        // holding only the id.
        final Conference conference = session != null ? session.getConference() : conference(conferenceId);
        fire(new Event() {
            @Override
            public void on(ConferenceListener listener) {
                if (type == CONSULT_VIDEO) {
                    listener.onVideoEnabled(conference, enabled);
                } else {
                    listener.onAudioEnabled(conference, enabled);
                }
            }
        });
    }

    @Override
    public void close() {
        // Closing only logs. Session cleanup happens in quit.
        LogUtil.i(TAG, "media closed");
    }

    private ConferenceStream stream(IStreamDescription stream) {
        Conference conference = currentConference();
        // Member status is looked up by the stream's cube id in the current conference, and is
        // null when there is no conference or no status map.
        MemberStatus status = conference == null || conference.getStatus() == null ? null
                : conference.getStatus().get(stream.getCubeId());
        return new ConferenceStream(stream.getCubeId(), stream.getId(), stream.getConferenceId(), stream.getSurfaceView(), status);
    }

    private Conference currentConference() {
        ConferenceSession session = EngineAgent.getInstance().getSession().conference;
        return session == null ? null : session.getConference();
    }

    private static boolean isVideo(Conference conference) {
        // A null type counts as video. Otherwise video is on when the type's text contains VIDEO
        // anywhere.
        return conference.type == null || conference.type.toString().contains("VIDEO");
    }

    private void control(String conferenceId, String memberId, ControlAction action, boolean enable) {
        JSONObject param = param(conferenceId);
        try {
            // The target member goes under controlled, and the action under its getAction text.
            param.put("controlled", memberId);
            param.put("action", action.getAction());
            param.put("enable", enable);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        request(ACTION_CONTROL, param, conference(conferenceId));
    }

    private void request(String action, JSONObject param, Conference conference) {
        // false means the action never left. true only means it was sent, and the answer arrives
        // later in onListened.
        if (!send(action, param)) {
            LogUtil.w(TAG, action + " not sent: the conference service is not connected");
            fireFailed(conference, new CubeError(CubeErrorCode.ConferenceConnectFailed.code,
                    "ConferenceService is not connected"));
        }
    }

    /**
     * Every action carries conferenceId, and callers add their own keys to this object.
     */
    private static JSONObject param(String conferenceId) {
        JSONObject param = new JSONObject();
        try {
            param.put("conferenceId", conferenceId);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        return param;
    }

    /**
     * 只知道标识的会议。
     */
    private static Conference conference(String conferenceId) {
        Conference conference = new Conference(null, conferenceId);
        // The group id is set to the conference id as well, so a conference known only by id uses
        // that same value for both.
        conference.groupId = conferenceId;
        conference.conferenceId = conferenceId;
        return conference;
    }

    private Callback<ResultData<ConferenceData>> listCallback(final CubeCallback<List<Conference>> callback) {
        return new Callback<ResultData<ConferenceData>>() {
            @Override
            public void onResponse(@NonNull Call<ResultData<ConferenceData>> call, @NonNull Response<ResultData<ConferenceData>> response) {
                ResultData<ConferenceData> body = response.body();
                // A missing body is reported with the HTTP status and message. A body with a
                // non-ok code is reported with its own code and desc.
                if (body == null || body.code != Service.StateOk) {
                    callback.onFailed(new CubeError(body == null ? response.code() : body.code,
                            body == null ? response.message() : body.desc));
                    return;
                }
                // Missing data or a missing list becomes an empty list, never null.
                callback.onSucceed(body.data == null || body.data.conferences == null
                        ? Collections.<Conference>emptyList() : body.data.conferences);
            }

            @Override
            public void onFailure(@NonNull Call<ResultData<ConferenceData>> call, @NonNull Throwable t) {
                // Any transport error, including a timeout, is reported as NetworkNotReachable
                // with the throwable's message.
                callback.onFailed(new CubeError(CubeErrorCode.NetworkNotReachable.code, t.getMessage()));
            }
        };
    }

    /**
     * A single listener callback, so fire can run the same event once for each listener.
     */
    private interface Event {
        void on(ConferenceListener listener);
    }

    private void fire(final Event event) {
        // The listener list is read when the runnable runs, not when fire is called.
        UIHandler.run(new Runnable() {
            @Override
            public void run() {
                for (ConferenceListener listener : listeners) {
                    event.on(listener);
                }
            }
        });
    }

    private void fireFailed(final Conference conference, final CubeError error) {
        fire(new Event() {
            @Override
            public void on(ConferenceListener listener) {
                listener.onConferenceFailed(conference, error);
            }
        });
    }
}
