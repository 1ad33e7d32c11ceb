/* Part of the local replacement of the meeting server (its HTTP API clientApi/*, user/*), which can't be had: data in memory. */
package localserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The meeting server's HTTP API, served at the backend's base URL, with the guests it logged in and
 * the meetings it holds. A guest log-in hands out a user id, an endpoint and the time value that
 * opens the XMPP websocket of {@link MeetingFocus}; createOrJoinConference creates a meeting or lets
 * a guest into one, checking its password; the first member of a meeting without a host becomes its
 * host, and only the host is told the host password. A meeting lasts until its end time (extend adds
 * minutes) or until {@link #end} ends it. Answers carry "code" (the log-in "mcode"), "msg" and "obj",
 * the fields the meeting library reads.
 */
public class MeetingServer {

    /** The XMPP domain and host of the websocket, as the log-in reports them. */
    static final String DOMAIN = "127.0.0.1";
    static final long DEFAULT_LENGTH = 2 * 60 * 60 * 1000L;

    private final AppBackend backend;
    private final MeetingFocus focus;
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "meeting-clock");
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicLong nextId = new AtomicLong(1);
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Meeting> meetings = new LinkedHashMap<>();

    /** A guest logged in by loginClientAnonymous; its websocket must name its uid, endpoint and t. */
    static class Session {
        final String uid;
        final String nickname;
        final String endpoint;
        final String t;
        final String token = UUID.randomUUID().toString();

        Session(String uid, String nickname, String endpoint, String t) {
            this.uid = uid;
            this.nickname = nickname;
            this.endpoint = endpoint;
            this.t = t;
        }

        String jid() {
            return uid + "@" + DOMAIN + "/" + endpoint;
        }
    }

    /** A meeting: its number, password, host password, host, end time and the members in its room. */
    public static class Meeting {
        private final Object lock;
        final String room;
        final String password;
        final String hostPassword;
        volatile long endTime;
        volatile String host;
        volatile boolean allAudioMuted;
        final Set<String> admitted = new HashSet<>();
        final Map<String, MeetingFocus.Member> members = new LinkedHashMap<>();

        Meeting(Object lock, String room, String password, String hostPassword, long endTime) {
            this.lock = lock;
            this.room = room;
            this.password = password == null ? "" : password;
            this.hostPassword = hostPassword;
            this.endTime = endTime;
        }

        public String room() {
            return room;
        }

        public boolean hasPassword() {
            return !password.isEmpty();
        }

        /** The host's jid, or null while the meeting has none. */
        public String host() {
            return host;
        }

        public long endTime() {
            return endTime;
        }

        public boolean allAudioMuted() {
            return allAudioMuted;
        }

        /** The jids of the members now in the meeting's room. */
        public List<String> members() {
            synchronized (lock) {
                return new ArrayList<>(members.keySet());
            }
        }

        /** The nickname a member's last room presence gave, or null. */
        public String nick(String jid) {
            synchronized (lock) {
                MeetingFocus.Member member = members.get(jid);
                return member == null ? null : member.nick;
            }
        }
    }

    MeetingServer(AppBackend backend) {
        this.backend = backend;
        this.focus = new MeetingFocus(this);
        clock.scheduleWithFixedDelay(this::endExpired, 1, 1, TimeUnit.SECONDS);
    }

    void register() {
        backend.route("/clientApi/loginClientAnonymous", this::guestLogin);
        backend.route("/clientApi/createOrJoinConference", this::createOrJoin);
        backend.route("/clientApi/keepAlive/", this::keepAlive);
        backend.route("/clientApi/conferenceCtrl/", this::conferenceCtrl);
        backend.route("/clientApi/conferences/extend/", this::extend);
        backend.route("/user/getModerator", this::getModerator);
        backend.route("/user/grantAdmin", this::grantAdmin);
    }

    /** The websocket address of the XMPP endpoint. */
    public String wsUrl() {
        return "ws://" + DOMAIN + ":" + focus.port() + "/websocket";
    }

    /** Opens a meeting as the app's backend does when it makes one: no host until someone joins. */
    public synchronized Meeting open(String room, String password, String hostPassword, long endTime) {
        Meeting meeting = new Meeting(this, room, password, hostPassword, endTime);
        meetings.put(room, meeting);
        return meeting;
    }

    /** The meeting with this number, or null when there is none (or it has ended). */
    public synchronized Meeting meeting(String room) {
        return meetings.get(room);
    }

    /** Ends the meeting: its members are told (kickout) and leave its room. */
    public synchronized void end(String room) {
        Meeting meeting = meetings.remove(room);
        if (meeting != null) {
            focus.dissolve(meeting);
        }
    }

    /** A second member that a test drives, talking to this server as the app does. */
    public MeetingMember member(String nickname) {
        return new MeetingMember(backend.url(), nickname);
    }

    public void stop() {
        clock.shutdownNow();
        focus.close();
    }

    private synchronized void endExpired() {
        for (Meeting meeting : new ArrayList<>(meetings.values())) {
            if (meeting.endTime <= backend.now()) {
                end(meeting.room);
            }
        }
    }

    synchronized Session session(String uid, String endpoint, String t) {
        Session session = uid == null ? null : sessions.get(uid);
        return session != null && session.endpoint.equals(endpoint) && session.t.equals(t) ? session : null;
    }

    /** The guest named by the userJid header; a token, when sent, must be the guest's. */
    private synchronized Session caller(LocalHttpServer.Request request) {
        String jid = request.headers.get("userjid");
        String token = request.headers.get("token");
        for (Session session : sessions.values()) {
            if (session.jid().equalsIgnoreCase(jid) && (token == null || token.equals(session.token))) {
                return session;
            }
        }
        return null;
    }

    private Object guestLogin(LocalHttpServer.Request request) {
        String nickname = request.get("nickname");
        String clientType = request.get("clientType");
        Map<String, Object> answer = new LinkedHashMap<>();
        if (nickname == null || nickname.isEmpty()) {
            answer.put("mcode", "108");
            return answer;
        }
        if (clientType == null || clientType.isEmpty()) {
            answer.put("mcode", "110");
            return answer;
        }
        String uid = "guest" + nextId.getAndIncrement();
        // Android clients (type 02xx) get an endpoint that names them, as the app's module expects.
        String endpoint = (clientType.startsWith("02") ? "android" : "web") + UUID.randomUUID().toString().substring(0, 8);
        Session session = new Session(uid, nickname, endpoint, String.valueOf(backend.now()));
        synchronized (this) {
            sessions.put(uid, session);
        }
        Map<String, Object> iceServer = new LinkedHashMap<>();
        iceServer.put("url", "stun:" + DOMAIN + ":3478");
        Map<String, Object> turn = new LinkedHashMap<>();
        turn.put("iceServers", Collections.singletonList(iceServer));
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("mUserName", nickname);
        obj.put("mUserId", uid);
        obj.put("messageServer", DOMAIN);
        obj.put("messageServerPort", String.valueOf(focus.port()));
        obj.put("endpoint", endpoint);
        obj.put("currentTimeMillis", session.t);
        obj.put("token", session.token);
        obj.put("turn", turn);
        answer.put("mcode", "200");
        answer.put("obj", obj);
        return answer;
    }

    private Object createOrJoin(LocalHttpServer.Request request) {
        Session caller = caller(request);
        String jid = request.get("j");
        if (caller == null || !caller.jid().equalsIgnoreCase(jid)) {
            return answer("401", "用户未登录", null);
        }
        String room = request.get("r");
        String password = request.get("p") == null ? "" : request.get("p");
        synchronized (this) {
            Meeting meeting = room == null || room.isEmpty() ? null : meetings.get(room);
            if (meeting == null) {
                String hostPassword = request.get("op");
                meeting = open(room == null || room.isEmpty() ? String.valueOf(80000000 + nextId.getAndIncrement()) : room,
                        password, hostPassword == null || hostPassword.isEmpty() ? digits() : hostPassword,
                        backend.now() + DEFAULT_LENGTH);
            } else if (meeting.hasPassword() && !meeting.password.equals(password)) {
                return answer("403", "会议密码错误", null);
            }
            if (meeting.host == null) {
                meeting.host = caller.jid();
            }
            meeting.admitted.add(caller.jid());
            boolean host = caller.jid().equals(meeting.host);
            Map<String, Object> bandwidth = new LinkedHashMap<>();
            bandwidth.put("width", "640");
            bandwidth.put("height", "360");
            bandwidth.put("bandwidth", "800");
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("r", meeting.room);
            obj.put("op", host ? meeting.hostPassword : "");
            obj.put("title", meeting.room);
            obj.put("vb", "jvb." + DOMAIN);
            obj.put("gw", "");
            obj.put("focusJid", MeetingFocus.FOCUS_JID);
            obj.put("moderatorJid", meeting.host);
            obj.put("withAudio", "true");
            obj.put("withVideo", "true");
            obj.put("record", "false");
            obj.put("autoRecord", "false");
            obj.put("audioEncoding", "PCMU");
            obj.put("videoEncoding", "VP8");
            obj.put("stageJid", "");
            obj.put("maxViewNum", "9");
            obj.put("conferenceType", "0");
            obj.put("polling", "false");
            obj.put("resolution", "360");
            obj.put("videoBandwidth", "800");
            obj.put("rbwc", Collections.singletonList(bandwidth));
            return answer("200", "成功", obj);
        }
    }

    /** keepAlive/{userId}/{endpoint}/{currentTimeMillis}: the session lives on; its time and token come back. */
    private Object keepAlive(LocalHttpServer.Request request) {
        String[] parts = request.path.substring("/clientApi/keepAlive/".length()).split("/");
        Session session = parts.length == 3 ? session(parts[0], parts[1], parts[2]) : null;
        if (session == null) {
            return answer("401", "会话无效", null);
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("currentTimeMillis", session.t);
        obj.put("token", session.token);
        return answer("200", "成功", obj);
    }

    /** conferenceCtrl/{roomNumber}?ctrlType=allAudio|allVideo&userJid&status: the host mutes or frees every other member. */
    private synchronized Object conferenceCtrl(LocalHttpServer.Request request) {
        String room = request.path.substring("/clientApi/conferenceCtrl/".length());
        String type = request.get("ctrlType");
        String jid = request.get("userJid");
        Session caller = caller(request);
        if (room.isEmpty()) {
            return answer("114", "roomNumber为空", null);
        }
        if (type == null || type.isEmpty()) {
            return answer("137", "操作类型为空", null);
        }
        if (!"allAudio".equals(type) && !"allVideo".equals(type)) {
            return answer("138", "操作类型不合法", null);
        }
        if (jid == null || jid.isEmpty()) {
            return answer("102", "userJid为空", null);
        }
        if (caller == null || !caller.jid().equalsIgnoreCase(jid)) {
            return answer("103", "userJid不合法", null);
        }
        Meeting meeting = meetings.get(room);
        if (meeting == null) {
            return answer("411", "会议已结束", null);
        }
        if (!meeting.members.containsKey(caller.jid())) {
            return answer("421", "用户不在会议室中", null);
        }
        if (meeting.host == null) {
            return answer("422", "会议室没有主持人", null);
        }
        if (!meeting.host.equals(caller.jid())) {
            return answer("704", "用户不是主持人", null);
        }
        boolean status = Boolean.parseBoolean(request.get("status"));
        if ("allAudio".equals(type)) {
            meeting.allAudioMuted = status;
        }
        focus.control(meeting, "allAudio".equals(type) ? MeetingFocus.AUDIO_NS : MeetingFocus.VIDEO_NS, status);
        return answer("200", "成功", null);
    }

    /** getModerator?j&r&p: a member who knows the host password (p is its MD5) becomes the host. */
    private synchronized Object getModerator(LocalHttpServer.Request request) {
        Session caller = caller(request);
        Meeting meeting = meetings.get(String.valueOf(request.get("r")));
        if (caller == null || meeting == null || !meeting.admitted.contains(caller.jid())
                || !caller.jid().equalsIgnoreCase(request.get("j"))) {
            return answer("500", "获取主持人失败", null);
        }
        if (!md5(meeting.hostPassword).equals(request.get("p"))) {
            return answer("402", "会议主持人密码错误", null);
        }
        meeting.host = caller.jid();
        focus.moderatorChanged(meeting);
        return answer("200", "成功", null);
    }

    /** grantAdmin?j&r&i: the host hands the host role to member j. */
    private synchronized Object grantAdmin(LocalHttpServer.Request request) {
        Session caller = caller(request);
        Meeting meeting = meetings.get(String.valueOf(request.get("r")));
        if (meeting == null) {
            return answer("411", "会议已结束", null);
        }
        if (caller == null || !caller.jid().equals(meeting.host)) {
            return answer("704", "用户不是主持人", null);
        }
        String target = null;
        for (String jid : meeting.admitted) {
            if (jid.equalsIgnoreCase(request.get("j"))) {
                target = jid;
            }
        }
        if (target == null) {
            return answer("421", "用户不在会议室中", null);
        }
        meeting.host = target;
        focus.moderatorChanged(meeting);
        return answer("200", "成功", null);
    }

    /** conferences/extend/{roomNumber}?userId&lengthTime: the host adds minutes to the meeting. */
    private synchronized Object extend(LocalHttpServer.Request request) {
        Meeting meeting = meetings.get(request.path.substring("/clientApi/conferences/extend/".length()));
        if (meeting == null) {
            return answer("411", "会议已结束", null);
        }
        String userId = request.get("userId");
        if (meeting.host == null || userId == null || !meeting.host.startsWith(userId + "@")) {
            return answer("704", "用户不是主持人", null);
        }
        int minutes;
        try {
            minutes = Integer.parseInt(request.get("lengthTime"));
        } catch (NumberFormatException e) {
            minutes = 0;
        }
        if (minutes <= 0) {
            return answer("400", "延时时长不合法", null);
        }
        meeting.endTime += minutes * 60000L;
        return answer("200", "成功", null);
    }

    private static Map<String, Object> answer(String code, String msg, Object obj) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        if (obj != null) {
            answer.put("obj", obj);
        }
        return answer;
    }

    private static String digits() {
        return String.valueOf(100000 + (int) (Math.random() * 900000));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
