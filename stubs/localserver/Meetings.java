/* Part of the replacement of the app's backend (see AppBackend): the users' meetings (/c20/*). */
package localserver;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;


/**
 * The meetings of the app's backend, in memory, for the meeting module (its ConferenceService), the
 * engine module (ConferenceRequester) and the app (ApiService). One number names a meeting on both
 * sides: conNoServer here and conNo, the room of the meeting server ({@link MeetingServer}), which a
 * meeting is opened on when it is created or about to be joined. A meeting has a master (its
 * creator), members (registered users invited or joined, guests who joined, mobiles without an account),
 * a password (conCode) or none, a host password, and begin and end times; its state follows the
 * server's clock: 1 not started, 2 in progress, 3 finished (at its end time or ended by its host),
 * 4 cancelled. Its share link (url) is served here: a web page that opens the app, or, asked with
 * "from", the meeting's info; qrUrl is a PNG of the link's QR code.
 */
public class Meetings {

    static final int NOT_STARTED = 1;
    static final int IN_PROGRESS = 2;
    static final int FINISHED = 3;
    static final int CANCELLED = 4;

    /** The key the meeting module signs its requests without a user's ticket with (its placeholder, kept). */
    static final String MODULE_SIGN_KEY = "SIGN_SECRET_PLACEHOLDER";
    /** An instant meeting lasts as long as a meeting the meeting server opens by itself. */
    static final long INSTANT_LENGTH = MeetingServer.DEFAULT_LENGTH;
    static final String SHARE_PATH = "/c20/share/";

    /** How many members may be in a meeting at once (20211 beyond it); tests may lower it. */
    public volatile int capacity = 100;

    private final AppBackend backend;
    private final Random random = new Random();
    private final AtomicLong nextId = new AtomicLong(1);
    private final Map<String, Conference> conferences = new LinkedHashMap<>();

    /** A meeting as the backend keeps it. */
    public static class Conference {
        final long conid;
        public final String conNo;
        public volatile String topic;
        public final String conCode;
        final String ownerPassword;
        public final long masterUid;
        public final int type;
        final String conType;
        final long createTime;
        public volatile long beginTime;
        public volatile long endTime;
        volatile long realBeginTime;
        volatile long actualEndTime;
        volatile long updateTime;
        volatile boolean cancelled;
        volatile boolean deleted;
        volatile boolean overtime;
        final List<Member> members = new ArrayList<>();
        final Set<Long> removedFromList = new HashSet<>();

        Conference(long conid, String conNo, String topic, String conCode, String ownerPassword, long masterUid,
                   int type, String conType, long now, long beginTime, long endTime) {
            this.conid = conid;
            this.conNo = conNo;
            this.topic = topic;
            this.conCode = conCode;
            this.ownerPassword = ownerPassword;
            this.masterUid = masterUid;
            this.type = type;
            this.conType = conType;
            this.createTime = now;
            this.updateTime = now;
            this.beginTime = beginTime;
            this.endTime = endTime;
        }

        public boolean hasPassword() {
            return !conCode.isEmpty();
        }

        /** The members' mobiles (registered or not) and guests' nicknames. */
        public synchronized List<Member> members() {
            return new ArrayList<>(members);
        }

        synchronized Member member(long uid) {
            for (Member member : members) {
                if (uid != 0 && member.uid == uid) {
                    return member;
                }
            }
            return null;
        }

        synchronized Member memberByMobile(String mobile) {
            for (Member member : members) {
                if (mobile != null && mobile.equals(member.mobile)) {
                    return member;
                }
            }
            return null;
        }

        synchronized Member memberByJid(String jid) {
            for (Member member : members) {
                if (jid != null && jid.equalsIgnoreCase(member.userJid)) {
                    return member;
                }
            }
            return null;
        }

        synchronized int joined() {
            int count = 0;
            for (Member member : members) {
                if (member.status == Member.JOINED) {
                    count++;
                }
            }
            return count;
        }
    }

    /** A member: a registered user (uid), an invited mobile or a guest; joined once it entered. */
    public static class Member {
        static final int INVITED = 0;
        static final int JOINED = 1;
        static final int LEFT = 2;
        /** Left on its own (quit) or removed by the host. */
        static final int QUIT = 1;
        static final int REMOVED = 2;

        final long mmid;
        public final long uid;
        public final String mobile;
        public volatile String nickname;
        public volatile String userJid;
        volatile String sdkUserId;
        public volatile int status = INVITED;
        volatile int leaveType;
        volatile boolean admin;
        final long createTime;
        volatile long joinTime;
        volatile long leaveTime;
        volatile long updateTime;

        Member(long mmid, long uid, String mobile, long now) {
            this.mmid = mmid;
            this.uid = uid;
            this.mobile = mobile;
            this.createTime = now;
            this.updateTime = now;
        }
    }

    Meetings(AppBackend backend) {
        this.backend = backend;
    }

    void register() {
        backend.api("/c20/conference/create/now", this::createNow);
        backend.api("/c20/conference/book/check", r -> {
            Accounts.User user = backend.accounts.authUnsigned(r);
            Conference clash = clash(user.uid, parseLong(r.get("beginTime")), parseLong(r.get("endTime")));
            if (clash != null) {
                throw new AppBackend.ApiError(20214, "所选时间段已有会议");
            }
            return null;
        });
        backend.api("/c20/conference/book", this::book);
        backend.api("/c20/conference/Invite", r -> {
            Accounts.User user = backend.accounts.auth(r);
            Conference c = existing(r);
            List<String> cancelMobiles = invite(c, user, strings(r.get("registerMobiles")), strings(r.get("mobiles")));
            return bean(c, user.uid, cancelMobiles);
        });
        backend.api("/c20/conference/cancel", r -> {
            Accounts.User user = backend.accounts.authUnsigned(r);
            Conference c = existing(r);
            owner(c, user.uid);
            if (state(c) != NOT_STARTED) {
                throw new AppBackend.ApiError(20206, "会议已开始或已结束，不能取消");
            }
            c.cancelled = true;
            c.updateTime = backend.now();
            backend.meetings.end(c.conNo);
            return bean(c, user.uid, null);
        });
        backend.api("/c20/conference/over", r -> {
            Accounts.User user = backend.accounts.authUnsigned(r);
            Conference c = existing(r);
            Member member = c.member(user.uid);
            if (c.masterUid != user.uid && (member == null || !member.admin)) {
                throw new AppBackend.ApiError(20205, "只有主持人可以结束会议");
            }
            if (state(c) != IN_PROGRESS) {
                throw new AppBackend.ApiError(20206, "会议不在进行中");
            }
            end(c);
            Map<String, Object> data = bean(c, user.uid, null);
            data.putAll(userJson(user));
            return data;
        });
        backend.api("/c20/conference/delete", r -> {
            Accounts.User user = backend.accounts.authUnsigned(r);
            Conference c = existing(r);
            if (state(c) != FINISHED && state(c) != CANCELLED) {
                throw new AppBackend.ApiError(20206, "会议未结束，不能删除");
            }
            if (c.masterUid == user.uid) {
                c.deleted = true;
            } else if (c.member(user.uid) != null) {
                synchronized (c) {
                    c.removedFromList.add(user.uid);
                }
            } else {
                throw new AppBackend.ApiError(20205, "无权操作该会议");
            }
            c.updateTime = backend.now();
            return null;
        });
        backend.api("/c20/conference/delay", r -> {
            Accounts.User user = backend.accounts.authUnsigned(r);
            Conference c = existing(r);
            Member member = c.member(user.uid);
            if (c.masterUid != user.uid && (member == null || !member.admin)) {
                throw new AppBackend.ApiError(20205, "只有主持人可以延长会议");
            }
            if (state(c) != IN_PROGRESS) {
                throw new AppBackend.ApiError(20206, "会议不在进行中");
            }
            long endTime = parseLong(r.get("endTime"));
            if (endTime <= c.endTime) {
                throw new AppBackend.ApiError(20206, "延长后的结束时间不合法");
            }
            c.endTime = endTime;
            c.overtime = true;
            c.updateTime = backend.now();
            return bean(c, user.uid, null);
        });
        backend.api("/c20/conference/list", this::list);
        backend.api("/c20/conference/search", this::search);
        backend.api("/c20/conference/info/by_conNo", r -> {
            AppBackend.checkSignOf(r, MODULE_SIGN_KEY, AppBackend.DEFAULT_SIGN_KEY);
            long viewer = r.get("token") == null || r.get("token").isEmpty() ? 0 : backend.accounts.authUnsigned(r).uid;
            return bean(existing(r), viewer, null);
        });
        backend.api("/c20/conference/real/info/by_conNo", r -> {
            long viewer;
            if (r.get("token") != null) {
                viewer = backend.accounts.authUnsigned(r).uid;
            } else {
                AppBackend.checkSignOf(r, MODULE_SIGN_KEY);
                viewer = 0;
            }
            return bean(existing(r), viewer, null);
        });
        backend.api("/c20/conference/member/check", this::checkBeforeJoin);
        backend.api("/c20/conference/check/by_mobile", r -> {
            backend.accounts.auth(r);
            Member member = existing(r).memberByMobile(r.get("mobile"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isJoin", member != null && member.leaveType != Member.REMOVED);
            return data;
        });
        backend.api("/c20/conference/join", this::join);
        backend.api("/c20/conference/member/kicked", r -> {
            AppBackend.checkSignOf(r, MODULE_SIGN_KEY);
            Conference c = existing(r);
            Member member = c.memberByJid(r.get("userJid"));
            if (member != null) {
                leave(member, Member.REMOVED);
            }
            return bean(c, 0, null);
        });
        backend.api("/c20/conference/member/quit", r -> {
            Accounts.User user = backend.accounts.authUnsigned(r);
            Member member = existing(r).member(user.uid);
            if (member != null) {
                leave(member, Member.QUIT);
            }
            return userJson(user);
        });
        backend.api("/c20/conference/member/remove", r -> {
            Accounts.User user = backend.accounts.authUnsigned(r);
            Conference c = existing(r);
            host(c, user.uid);
            Member member = c.member(parseLong(r.get("uid")));
            if (member == null) {
                throw new AppBackend.ApiError(20207, "成员不存在");
            }
            leave(member, Member.REMOVED);
            return bean(c, user.uid, null);
        });
        backend.api("/c20/conference/master", r -> {
            Accounts.User user = backend.accounts.authUnsigned(r);
            Conference c = existing(r);
            Member member = c.member(user.uid);
            if (member == null) {
                throw new AppBackend.ApiError(20207, "成员不存在");
            }
            boolean admin = "true".equals(r.get("isAdmin"));
            synchronized (c) {
                if (admin) {
                    for (Member other : c.members) {
                        other.admin = false;
                    }
                }
                member.admin = admin;
            }
            return bean(c, user.uid, null);
        });
        backend.api("/c20/conference/member/nickname", r -> {
            AppBackend.checkSignOf(r, MODULE_SIGN_KEY);
            Member member = existing(r).memberByJid(r.get("userJid"));
            if (member == null) {
                throw new AppBackend.ApiError(20207, "成员不存在");
            }
            member.nickname = r.get("nickname");
            member.updateTime = backend.now();
            return null;
        });
        backend.api("/c20/conference/member/by_jid", r -> {
            AppBackend.checkSignOf(r, MODULE_SIGN_KEY);
            Conference c = existing(r);
            Member member = c.memberByJid(r.get("userJid"));
            if (member == null) {
                throw new AppBackend.ApiError(20207, "成员不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("member", memberJson(c, member));
            return data;
        });
        backend.api("/c20/conference/share/url", r -> {
            AppBackend.checkSignOf(r, MODULE_SIGN_KEY);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("qrUrl", qrUrl(existing(r)));
            return data;
        });
        backend.route(SHARE_PATH, this::share);
    }

    /** Books a meeting for the user, as the booking screen does (no invitees). */
    public Conference book(long masterUid, String topic, String conCode, long beginTime, long endTime) {
        return create(masterUid, topic, conCode, 2, "", beginTime, endTime);
    }

    /** The user invites these mobiles to the meeting, as the invite screen does. */
    public void invite(Conference c, long inviterUid, String... mobiles) {
        invite(c, backend.accounts.user(inviterUid), new ArrayList<>(), java.util.Arrays.asList(mobiles));
    }

    /** Deletes the meeting, as its owner does once it is over. */
    public synchronized void delete(Conference c) {
        c.deleted = true;
    }

    /** The meeting with this number (deleted or not), or null. */
    public synchronized Conference conference(String conNo) {
        return conferences.get(conNo);
    }

    /** The user's meetings (as master or member), oldest first. */
    public synchronized List<Conference> of(long uid) {
        List<Conference> list = new ArrayList<>();
        for (Conference c : conferences.values()) {
            if (!c.deleted && (c.masterUid == uid || c.member(uid) != null) && !c.removedFromList.contains(uid)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The meeting's state now, by the server's clock. */
    public int state(Conference c) {
        long now = backend.now();
        if (c.cancelled) {
            return CANCELLED;
        }
        if (c.actualEndTime > 0 || now >= c.endTime) {
            return FINISHED;
        }
        if (c.realBeginTime > 0 || now >= c.beginTime) {
            return IN_PROGRESS;
        }
        return NOT_STARTED;
    }

    /** Cancels the meeting, as its owner does before it starts. */
    public void cancel(Conference c) {
        c.cancelled = true;
        c.updateTime = backend.now();
        backend.meetings.end(c.conNo);
    }

    private Object createNow(LocalHttpServer.Request r) {
        // the meeting module signs this request with the user's ticket, the engine module not at all
        Accounts.User user = r.get("sign") == null ? backend.accounts.authUnsigned(r) : backend.accounts.auth(r);
        inRoom(user.uid);
        long now = backend.now();
        Conference c = create(user.uid, "", "", 1, r.get("type") == null ? "" : r.get("type"), now, now + INSTANT_LENGTH);
        c.realBeginTime = now;
        open(c);
        return bean(c, user.uid, null);
    }

    private Object book(LocalHttpServer.Request r) {
        Accounts.User user = backend.accounts.auth(r);
        long beginTime = parseLong(r.get("beginTime"));
        long endTime = parseLong(r.get("endTime"));
        if (endTime <= beginTime) {
            throw new AppBackend.ApiError(20213, "会议时间不合法");
        }
        String conCode = r.get("conCode") == null ? "" : r.get("conCode");
        Conference c = create(user.uid, r.get("topic") == null ? "" : r.get("topic"), conCode, 2, "", beginTime, endTime);
        List<String> cancelMobiles = invite(c, user, strings(r.get("registerMobiles")), strings(r.get("mobiles")));
        return bean(c, user.uid, cancelMobiles);
    }

    private Conference create(long masterUid, String topic, String conCode, int type, String conType, long beginTime, long endTime) {
        synchronized (this) {
            String conNo;
            do {
                conNo = String.valueOf(100000000 + random.nextInt(900000000));
            } while (conferences.containsKey(conNo));
            Conference c = new Conference(nextId.getAndIncrement(), conNo, topic, conCode,
                    String.valueOf(100000 + random.nextInt(900000)), masterUid, type, conType, backend.now(),
                    beginTime, endTime);
            Accounts.User master = backend.accounts.user(masterUid);
            c.members.add(new Member(nextId.getAndIncrement(), masterUid, master == null ? null : master.mobile, backend.now()));
            conferences.put(conNo, c);
            return c;
        }
    }

    /**
     * Invites mobiles: those of registered users become members and get a notification; others become
     * members by their mobile alone (no SMS is sent or recorded). Mobiles given as registered users'
     * that no account holds (any more) come back as the cancelled ones.
     */
    private List<String> invite(Conference c, Accounts.User inviter, List<String> registerMobiles, List<String> mobiles) {
        List<String> cancelMobiles = new ArrayList<>();
        List<String> all = new ArrayList<>(registerMobiles);
        all.addAll(mobiles);
        for (String mobile : all) {
            Accounts.User user = backend.accounts.byMobile(mobile);
            if (user == null && registerMobiles.contains(mobile)) {
                cancelMobiles.add(mobile);
            }
            synchronized (c) {
                if ((user != null && c.member(user.uid) != null) || c.memberByMobile(mobile) != null) {
                    continue;
                }
                c.members.add(new Member(nextId.getAndIncrement(), user == null ? 0 : user.uid, mobile, backend.now()));
            }
            backend.contacts.invited(inviter.uid, mobile, c.conNo);
            if (user != null) {
                backend.notices.add(user.uid, name(inviter) + "邀请您参加会议", c.topic, c.conNo, c.beginTime, c.endTime);
            }
        }
        c.updateTime = backend.now();
        return cancelMobiles;
    }

    /** The check before joining: 702 for no such meeting, finished or cancelled ones refused, 20211 when full. */
    private Object checkBeforeJoin(LocalHttpServer.Request r) {
        AppBackend.checkSignOf(r, MODULE_SIGN_KEY, AppBackend.DEFAULT_SIGN_KEY);
        Conference c = existing(r);
        long uid = parseLong(r.get("uid"));
        joinable(c, uid, 20211);
        inRoom(uid);
        open(c);
        return bean(c, uid, null);
    }

    /**
     * A member enters the meeting: the meeting module names the user (uid) and their meeting-server
     * identity (userJid); the engine module sends its token and the password the user typed.
     */
    private Object join(LocalHttpServer.Request r) {
        boolean engine = r.get("token") != null;
        Accounts.User user;
        if (engine) {
            user = backend.accounts.auth(r);
        } else {
            AppBackend.checkSignOf(r, MODULE_SIGN_KEY);
            user = backend.accounts.user(parseLong(r.get("uid")));
        }
        Conference c = conference(number(r));
        if (c == null || c.deleted) {
            throw engine ? new AppBackend.ApiError(20201, "未找到会议") : new AppBackend.ApiError(702, "会议不存在");
        }
        long uid = user == null ? 0 : user.uid;
        Member member = c.member(uid);
        if (engine) {
            if (member != null && member.leaveType == Member.REMOVED) {
                throw new AppBackend.ApiError(20227, "您已被管理员移出会议");
            }
            if (c.hasPassword() && member == null && !c.conCode.equals(r.get("password"))) {
                throw new AppBackend.ApiError(20202, "会议号或密码不正确");
            }
        }
        joinable(c, uid, engine ? 20215 : 20211);
        long now = backend.now();
        synchronized (c) {
            if (member == null) {
                member = new Member(nextId.getAndIncrement(), uid, user == null ? null : user.mobile, now);
                c.members.add(member);
            }
            member.status = Member.JOINED;
            member.leaveType = 0;
            member.joinTime = now;
            member.updateTime = now;
            member.nickname = r.get("nickname");
            if (r.get("userJid") != null) {
                member.userJid = r.get("userJid");
                member.sdkUserId = r.get("sdkUserId");
            }
            if (c.realBeginTime == 0) {
                c.realBeginTime = now;
            }
        }
        open(c);
        return bean(c, uid, null);
    }

    /** Refuses a finished or cancelled meeting, and a full one to whoever isn't in it yet. */
    private void joinable(Conference c, long uid, int fullCode) {
        int state = state(c);
        if (state == FINISHED) {
            throw new AppBackend.ApiError(20203, "会议已结束");
        }
        if (state == CANCELLED) {
            throw new AppBackend.ApiError(20204, "会议已取消");
        }
        Member member = c.member(uid);
        if ((member == null || member.status != Member.JOINED) && c.joined() >= capacity) {
            throw new AppBackend.ApiError(fullCode, "会议人数已满");
        }
    }

    /** 20209 while the user is in a meeting's room on the meeting server. */
    private void inRoom(long uid) {
        for (Conference c : of(uid)) {
            Member member = c.member(uid);
            MeetingServer.Meeting room = backend.meetings.meeting(c.conNo);
            if (member != null && member.status == Member.JOINED && member.userJid != null && room != null
                    && state(c) == IN_PROGRESS) {
                for (String jid : room.members()) {
                    if (jid.equalsIgnoreCase(member.userJid)) {
                        throw new AppBackend.ApiError(20209, "您正在会议中，请先退出当前会议");
                    }
                }
            }
        }
    }

    /** Opens the meeting's room on the meeting server, once, so the in-meeting part can join it. */
    private void open(Conference c) {
        synchronized (backend.meetings) {
            if (state(c) <= IN_PROGRESS && backend.meetings.meeting(c.conNo) == null) {
                backend.meetings.open(c.conNo, c.conCode, c.ownerPassword, c.endTime);
            }
        }
    }

    private void end(Conference c) {
        long now = backend.now();
        c.actualEndTime = now;
        c.updateTime = now;
        synchronized (c) {
            for (Member member : c.members) {
                if (member.status == Member.JOINED) {
                    member.status = Member.LEFT;
                    member.leaveTime = now;
                }
            }
        }
        backend.meetings.end(c.conNo);
    }

    private void leave(Member member, int leaveType) {
        member.status = Member.LEFT;
        member.leaveType = leaveType;
        member.leaveTime = backend.now();
        member.updateTime = backend.now();
    }

    private void owner(Conference c, long uid) {
        if (c.masterUid != uid) {
            throw new AppBackend.ApiError(20205, "只有会议发起人可以操作");
        }
    }

    private void host(Conference c, long uid) {
        Member member = c.member(uid);
        if (c.masterUid != uid && (member == null || !member.admin)) {
            throw new AppBackend.ApiError(20205, "只有主持人可以操作");
        }
    }

    /** Another meeting of the user (not finished or cancelled) whose times overlap the span. */
    private Conference clash(long uid, long beginTime, long endTime) {
        for (Conference c : of(uid)) {
            int state = state(c);
            if ((state == NOT_STARTED || state == IN_PROGRESS) && c.beginTime < endTime && beginTime < c.endTime) {
                return c;
            }
        }
        return null;
    }

    /** One page (pageNum from 1) of the user's meetings in one state, whose topic or number holds content. */
    private Object list(LocalHttpServer.Request r) {
        Accounts.User user = backend.accounts.auth(r);
        int state = (int) parseLong(r.get("state"));
        int pageNum = Math.max(1, (int) parseLong(r.get("pageNum")));
        int pageSize = Math.max(1, (int) parseLong(r.get("pageSize")));
        List<Conference> found = matching(user.uid, r.get("content"), state);
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < found.size() && i < pageNum * pageSize; i++) {
            page.add(item(found.get(i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", page);
        data.put("pageNum", pageNum);
        data.put("pageSize", pageSize);
        data.put("total", found.size());
        return data;
    }

    private Object search(LocalHttpServer.Request r) {
        Accounts.User user = backend.accounts.auth(r);
        String content = r.get("content");
        Map<String, Object> lists = new LinkedHashMap<>();
        String[] names = {"noStartList", "conInList", "overList", "cancelList"};
        for (int state = NOT_STARTED; state <= CANCELLED; state++) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Conference c : matching(user.uid, content, state)) {
                items.add(item(c));
            }
            lists.put(names[state - 1], items);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", lists);
        return data;
    }

    /** Not started: the next first; the others: the latest first. */
    private List<Conference> matching(long uid, String content, int state) {
        String key = content == null ? "" : content.trim();
        List<Conference> found = new ArrayList<>();
        for (Conference c : of(uid)) {
            if (state(c) == state && (c.conNo.contains(key) || c.topic.contains(key))) {
                found.add(c);
            }
        }
        Comparator<Conference> byBegin = Comparator.comparingLong(c -> c.beginTime);
        found.sort(state == NOT_STARTED ? byBegin : byBegin.reversed());
        return found;
    }

    /** The share link: with "from" (the apps' look-up) the meeting's info, else a web page opening the app; /qr.png its QR code. */
    private Object share(LocalHttpServer.Request r) throws Exception {
        String rest = r.path.substring(SHARE_PATH.length());
        boolean qr = rest.endsWith("/qr.png");
        String conNo = rest.replace("/qr.png", "").replace("/", "");
        Conference c = conference(conNo);
        if (c == null || c.deleted) {
            return r.get("from") == null || qr ? new LocalHttpServer.Raw(404, "text/plain", "no such meeting".getBytes())
                    : AppBackend.fail(702, "会议不存在");
        }
        if (qr) {
            return new LocalHttpServer.Raw(200, "image/png", qrPng(url(c)));
        }
        if (r.get("from") == null) {
            String html = "<html><head><meta charset=\"utf-8\"><title>" + c.topic + "</title></head><body><h1>"
                    + c.topic + "</h1><p>会议号：" + c.conNo + "</p><a href=\"spapmeeting://join?conNo=" + c.conNo
                    + "\">打开应用加入会议</a></body></html>";
            return new LocalHttpServer.Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
        Accounts.User master = backend.accounts.user(c.masterUid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("address", url(c));
        data.put("conNo", c.conNo);
        data.put("master", name(master));
        data.put("password", c.hasPassword() ? "1" : "0");
        data.put("qrUrl", qrUrl(c));
        data.put("status", state(c));
        data.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.beginTime)));
        data.put("title", c.topic);
        data.put("topic", c.topic);
        data.put("url", url(c));
        return AppBackend.ok(data);
    }

    /** The QR code of the content as a PNG (8-bit grey), written directly: AWT's first start is too slow for the app's image loader. */
    private static byte[] qrPng(String content) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 256, 256);
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < matrix.getHeight(); y++) {
            rows.write(0);
            for (int x = 0; x < matrix.getWidth(); x++) {
                rows.write(matrix.get(x, y) ? 0x00 : 0xFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteBuffer header = ByteBuffer.allocate(13).putInt(matrix.getWidth()).putInt(matrix.getHeight());
        header.put((byte) 8).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0);
        pngChunk(out, "IHDR", header.array());
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(data)) {
            rows.writeTo(deflater);
        }
        pngChunk(out, "IDAT", data.toByteArray());
        pngChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    private String url(Conference c) {
        return backend.url() + SHARE_PATH + c.conNo;
    }

    private String qrUrl(Conference c) {
        return url(c) + "/qr.png";
    }

    /** The meeting the request names (conNoServer, or the engine's conNo); 702 when there is none. */
    private Conference existing(LocalHttpServer.Request r) {
        Conference c = conference(number(r));
        if (c == null || c.deleted) {
            throw new AppBackend.ApiError(702, "会议不存在");
        }
        return c;
    }

    private static String number(LocalHttpServer.Request r) {
        return r.get("conNoServer") != null ? r.get("conNoServer") : String.valueOf(r.get("conNo"));
    }

    /**
     * The reply the three callers read: {conference, cancelMobiles, isMember}. The conference
     * carries the fields of the meeting module's, the engine's and the app's beans; the host
     * password only for its master and admins.
     */
    private Map<String, Object> bean(Conference c, long viewer, List<String> cancelMobiles) {
        Accounts.User master = backend.accounts.user(c.masterUid);
        Member self = c.member(viewer);
        boolean host = viewer != 0 && (viewer == c.masterUid || (self != null && self.admin));
        int state = state(c);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("conid", c.conid);
        json.put("conNo", c.conNo);
        json.put("conNoServer", c.conNo);
        json.put("topic", c.topic);
        json.put("isPwd", c.hasPassword() ? "1" : "0");
        json.put("conCode", c.conCode);
        json.put("password", c.conCode);
        json.put("ownerPassword", host ? c.ownerPassword : null);
        json.put("url", url(c));
        json.put("qrUrl", qrUrl(c));
        json.put("beginTime", c.beginTime);
        json.put("endTime", c.endTime);
        json.put("realBeginTime", c.realBeginTime == 0 ? null : c.realBeginTime);
        json.put("actualEndTime", state == FINISHED && c.actualEndTime == 0 ? c.endTime : c.actualEndTime);
        json.put("realTime", c.realBeginTime);
        json.put("createTime", c.createTime);
        json.put("updateTime", c.updateTime);
        json.put("masterUid", c.masterUid);
        json.put("masterCube", c.masterUid);
        json.put("uid", c.masterUid);
        json.put("masterUname", master == null ? null : master.nickName);
        json.put("mobile", master == null ? null : master.mobile);
        json.put("overtime", c.overtime);
        json.put("type", c.type);
        json.put("conType", c.conType);
        json.put("state", state);
        json.put("isDelete", c.deleted ? 1 : 0);
        json.put("eid", 0);
        json.put("esid", 0);
        json.put("costTime", 0);
        json.put("costType", 0);
        json.put("costMoney", 0);
        json.put("fileCount", 0);
        List<Map<String, Object>> members = new ArrayList<>();
        for (Member member : c.members()) {
            members.add(memberJson(c, member));
        }
        json.put("memberNum", members.size());
        json.put("members", members);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("conference", json);
        data.put("cancelMobiles", cancelMobiles == null ? new ArrayList<String>() : cancelMobiles);
        data.put("isMember", self != null);
        return data;
    }

    private Map<String, Object> memberJson(Conference c, Member member) {
        Accounts.User user = member.uid == 0 ? null : backend.accounts.user(member.uid);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("mmid", member.mmid);
        json.put("conid", c.conid);
        json.put("sdkConid", c.conNo);
        json.put("uid", member.uid == 0 ? null : member.uid);
        json.put("memberCube", member.uid == 0 ? null : member.uid);
        json.put("uname", member.nickname != null ? member.nickname : user == null ? null : user.nickName);
        json.put("mobile", member.mobile == null ? "" : member.mobile);
        json.put("email", "");
        json.put("headShot", user == null ? null : user.headShot);
        json.put("isMaster", member.uid != 0 && member.uid == c.masterUid ? "1" : "0");
        json.put("isAdmin", member.admin ? "1" : "0");
        json.put("isMuted", "0");
        json.put("silenced", "2");
        json.put("isVideo", "1");
        json.put("userJid", member.userJid);
        json.put("sdkUserId", member.sdkUserId);
        json.put("joinTime", member.joinTime);
        json.put("leaveTime", member.leaveTime);
        json.put("leaveType", member.leaveType);
        json.put("memberStatus", member.status);
        json.put("createTime", member.createTime);
        json.put("updateTime", member.updateTime);
        return json;
    }

    /** A row of the lists and search results. */
    private Map<String, Object> item(Conference c) {
        Accounts.User master = backend.accounts.user(c.masterUid);
        Map<String, Object> bean = bean(c, 0, null);
        @SuppressWarnings("unchecked")
        Map<String, Object> json = (Map<String, Object>) bean.get("conference");
        json.remove("members");
        json.put("headShot", master == null ? null : master.headShot);
        json.put("hasMore", false);
        return json;
    }

    private static Map<String, Object> userJson(Accounts.User user) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("cube", String.valueOf(user.uid));
        json.put("headShot", user.headShot);
        json.put("mobile", user.mobile);
        return json;
    }

    private static String name(Accounts.User user) {
        return user == null ? "" : user.nickName;
    }

    /** A JSON array of strings as the apps send it ("" or absent for none). */
    private static List<String> strings(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        List<String> list = LocalHttpServer.GSON.fromJson(json, new TypeToken<List<String>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
