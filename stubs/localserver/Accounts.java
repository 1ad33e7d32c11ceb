/* Part of the replacement of the app's backend (see AppBackend): accounts, SMS codes and log-in tokens. */
package localserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Users log in by an SMS code (a new mobile gets a new account, with no password and no nickname
 * yet), by password (the MD5 hex the app sends), or by WeChat (a unionId bound to a mobile). A
 * log-in hands out a token and a ticket; the token expires after TOKEN_TTL.
 */
public class Accounts {

    static final long CODE_TTL = 5 * 60_000L;
    static final long CODE_INTERVAL = 60_000L;
    static final long TOKEN_TTL = 7 * 24 * 3600_000L;
    static final long CANCEL_INTERVAL = 30 * 24 * 3600_000L;

    private final AppBackend backend;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextUid = new AtomicLong(10001);
    private final Map<Long, User> users = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    private final Map<String, Long> verified = new ConcurrentHashMap<>();
    private final List<String[]> smsOutbox = new ArrayList<>();
    private final Map<String, Long> cancelledAt = new ConcurrentHashMap<>();

    public static class User {
        public final long uid;
        public volatile String mobile;
        public volatile String pwd;
        public volatile String nickName = "";
        public volatile String headShot = "";
        public volatile String company = "";
        public volatile int sex;
        public volatile int isCamera = 1;
        public volatile int isMicrophone = 1;
        public volatile String unionId;
        public volatile boolean loggedInBefore;
        final long createTime;
        volatile long updateTime;

        User(long uid, String mobile, long now) {
            this.uid = uid;
            this.mobile = mobile;
            this.createTime = now;
            this.updateTime = now;
        }

        Map<String, Object> json() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("uid", uid);
            json.put("mobile", mobile);
            json.put("nickName", nickName);
            json.put("headShot", headShot);
            json.put("company", company);
            json.put("sex", sex);
            json.put("createTime", createTime);
            json.put("updateTime", updateTime);
            return json;
        }
    }

    static class Session {
        final String token;
        final String ticket;
        final long uid;
        final long expiresAt;

        Session(String token, String ticket, long uid, long expiresAt) {
            this.token = token;
            this.ticket = ticket;
            this.uid = uid;
            this.expiresAt = expiresAt;
        }
    }

    static class Code {
        final String code;
        final long sentAt;

        Code(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    Accounts(AppBackend backend) {
        this.backend = backend;
    }

    void register() {
        backend.api("/c10/common/send_code", this::sendCode);
        backend.api("/c10/common/check_code", r -> {
            AppBackend.checkSign(r, AppBackend.DEFAULT_SIGN_KEY);
            useCode(r.get("mobile"), r.get("scene"), r.get("code"));
            verified.put(r.get("mobile") + "#" + r.get("scene"), backend.now());
            return null;
        });
        backend.api("/c10/login/user/by_code", this::loginByCode);
        backend.api("/c10/login/user/by_pwd", r -> {
            AppBackend.checkSign(r, AppBackend.DEFAULT_SIGN_KEY);
            User user = byMobile(r.get("mobile"));
            if (user == null || user.pwd == null || !user.pwd.equals(r.get("pwd"))) {
                throw new AppBackend.ApiError(10108, "账号或密码错误，请重新输入");
            }
            return login(user);
        });
        backend.api("/c10/user/forget/pwd", r -> {
            AppBackend.checkSign(r, AppBackend.DEFAULT_SIGN_KEY);
            User user = byMobile(r.get("mobile"));
            if (user == null) {
                throw new AppBackend.ApiError(10106, "用户不存在");
            }
            Long at = verified.remove(r.get("mobile") + "#2");
            if (at == null || backend.now() - at > CODE_TTL) {
                throw new AppBackend.ApiError(10122, "请发送验证码");
            }
            user.pwd = r.get("password");
            user.updateTime = backend.now();
            return null;
        });
        backend.api("/c10/user/update/userinfo", r -> {
            User user = auth(r);
            if (r.get("password") != null) {
                user.pwd = r.get("password");
            }
            if (r.get("nickName") != null) {
                user.nickName = r.get("nickName");
            }
            if (r.get("headShot") != null) {
                user.headShot = r.get("headShot");
            }
            if (r.get("company") != null) {
                user.company = r.get("company");
            }
            if (r.get("sex") != null) {
                user.sex = Integer.parseInt(r.get("sex"));
            }
            if (r.get("isCamera") != null) {
                user.isCamera = Integer.parseInt(r.get("isCamera"));
            }
            if (r.get("isMicrophone") != null) {
                user.isMicrophone = Integer.parseInt(r.get("isMicrophone"));
            }
            user.updateTime = backend.now();
            return userData(user);
        });
        backend.api("/c10/user/info", r -> userData(auth(r)));
        backend.api("/c10/user/update/mobile", r -> {
            User user = auth(r);
            String mobile = r.get("mobile");
            User owner = byMobile(mobile);
            if (owner != null && owner != user) {
                throw new AppBackend.ApiError(10110, "该手机号已被绑定");
            }
            useCode(mobile, "3", r.get("code"));
            user.mobile = mobile;
            user.updateTime = backend.now();
            return null;
        });
        backend.api("/c10/user/update/pwd", r -> {
            User user = auth(r);
            if (user.pwd == null || !user.pwd.equals(r.get("oldPwd"))) {
                throw new AppBackend.ApiError(10111, "旧密码输入不正确");
            }
            user.pwd = r.get("newPwd");
            user.updateTime = backend.now();
            return null;
        });
        backend.api("/c10/user/is_cancel", r -> {
            checkCancellable(auth(r));
            return null;
        });
        backend.api("/c10/user/cancellation", r -> {
            User user = auth(r);
            checkCancellable(user);
            useCode(user.mobile, "5", r.get("code"));
            cancelledAt.put(user.mobile, backend.now());
            users.remove(user.uid);
            sessions.values().removeIf(session -> session.uid == user.uid);
            return null;
        });
        backend.api("/c10/login/logout", r -> {
            AppBackend.checkSign(r, AppBackend.DEFAULT_SIGN_KEY);
            sessions.remove(String.valueOf(r.get("token")));
            return null;
        });
    }

    /** A mobile whose account was cancelled within the last 30 days can't be cancelled again (10119). */
    private void checkCancellable(User user) {
        Long at = cancelledAt.get(user.mobile);
        if (at != null && backend.now() - at < CANCEL_INTERVAL) {
            throw new AppBackend.ApiError(10119, "一个月内重复注销");
        }
    }

    /** The user the request's token belongs to; 800 for an unknown token, 420 for an expired one. */
    User auth(LocalHttpServer.Request r) {
        Session session = r.get("token") == null ? null : sessions.get(r.get("token"));
        if (session == null) {
            throw new AppBackend.ApiError(800, "token已失效");
        }
        if (backend.now() > session.expiresAt) {
            throw new AppBackend.ApiError(420, "登录失效，请重新登录");
        }
        AppBackend.checkSign(r, session.ticket);
        return users.get(session.uid);
    }

    /** As auth, for the requests the modules send with a token but no sign. */
    User authUnsigned(LocalHttpServer.Request r) {
        Session session = r.get("token") == null ? null : sessions.get(r.get("token"));
        if (session == null) {
            throw new AppBackend.ApiError(800, "token已失效");
        }
        if (backend.now() > session.expiresAt) {
            throw new AppBackend.ApiError(420, "登录失效，请重新登录");
        }
        return users.get(session.uid);
    }

    public User byMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile != null && user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    public User user(long uid) {
        return users.get(uid);
    }

    /** Reads the oldest unread SMS code sent to the mobile, or null when there is none. */
    public synchronized String takeCode(String mobile) {
        for (int i = 0; i < smsOutbox.size(); i++) {
            if (smsOutbox.get(i)[0].equals(mobile)) {
                return smsOutbox.remove(i)[1];
            }
        }
        return null;
    }

    /** Creates an account, as a first log-in by SMS code does. */
    public User create(String mobile) {
        User user = new User(nextUid.getAndIncrement(), mobile, backend.now());
        users.put(user.uid, user);
        return user;
    }

    private Object sendCode(LocalHttpServer.Request r) {
        AppBackend.checkSign(r, AppBackend.DEFAULT_SIGN_KEY);
        String mobile = r.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new AppBackend.ApiError(11802, "手机号码不合法");
        }
        String key = mobile + "#" + r.get("scene");
        Code last = codes.get(key);
        if (last != null && backend.now() - last.sentAt < CODE_INTERVAL) {
            throw new AppBackend.ApiError(11850, "验证码发送太频繁");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(key, new Code(code, backend.now()));
        synchronized (this) {
            smsOutbox.add(new String[]{mobile, code});
        }
        return null;
    }

    /** Checks and uses up the code sent to the mobile for the scene. */
    void useCode(String mobile, String scene, String code) {
        Code sent = codes.get(mobile + "#" + scene);
        if (sent == null) {
            throw new AppBackend.ApiError(10122, "请发送验证码");
        }
        if (backend.now() - sent.sentAt > CODE_TTL) {
            throw new AppBackend.ApiError(10102, "验证码已失效");
        }
        if (!sent.code.equals(code)) {
            throw new AppBackend.ApiError(10103, "验证码错误");
        }
        codes.remove(mobile + "#" + scene);
    }

    /**
     * By code, by WeChat (a unionId alone: 10106 while it is bound to no account) and WeChat binding
     * (a unionId with a mobile and the code sent for scene 2) share this path.
     */
    private Object loginByCode(LocalHttpServer.Request r) {
        AppBackend.checkSign(r, AppBackend.DEFAULT_SIGN_KEY);
        String unionId = r.get("unionId");
        String mobile = r.get("mobile");
        if (unionId != null && r.get("code") == null) {
            for (User user : users.values()) {
                if (unionId.equals(user.unionId)) {
                    return login(user);
                }
            }
            throw new AppBackend.ApiError(10106, "用户不存在");
        }
        useCode(mobile, unionId != null ? "2" : "1", r.get("code"));
        User user = byMobile(mobile);
        if (user == null) {
            user = create(mobile);
            if (unionId != null) {
                user.nickName = r.get("nickname") == null ? "" : r.get("nickname");
                user.headShot = r.get("headShot") == null ? "" : r.get("headShot");
                user.sex = r.get("sex") == null ? 0 : Integer.parseInt(r.get("sex"));
            }
        }
        if (unionId != null) {
            user.unionId = unionId;
        }
        return login(user);
    }

    private Map<String, Object> login(User user) {
        Session session = new Session(hex(16), hex(16), user.uid, backend.now() + TOKEN_TTL);
        sessions.put(session.token, session);
        Map<String, Object> tokenInfo = new LinkedHashMap<>();
        tokenInfo.put("token", session.token);
        tokenInfo.put("expires", (int) (TOKEN_TTL / 1000));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isPwd", user.pwd == null ? 2 : 1);
        data.put("isNickName", user.nickName.isEmpty() ? 2 : 1);
        data.put("isFirst", user.loggedInBefore ? 2 : 1);
        data.put("loginTime", backend.now());
        data.put("ticket", session.ticket);
        data.put("tokenInfo", tokenInfo);
        data.put("user", user.json());
        user.loggedInBefore = true;
        return data;
    }

    private static Map<String, Object> userData(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", user.json());
        return data;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }

    /** Sends a code for the scene to the mobile as send_code does, for a module's request that carries no sign. */
    void sendCodeUnsigned(String mobile, String scene) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new AppBackend.ApiError(11802, "手机号码不合法");
        }
        Code last = codes.get(mobile + "#" + scene);
        if (last != null && backend.now() - last.sentAt < CODE_INTERVAL) {
            throw new AppBackend.ApiError(11850, "验证码发送太频繁");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile + "#" + scene, new Code(code, backend.now()));
        synchronized (this) {
            smsOutbox.add(new String[]{mobile, code});
        }
    }

    /** Logs the user in as the app's log-in paths do: {ticket, tokenInfo, user, ...}. */
    Map<String, Object> logIn(User user) {
        return login(user);
    }

    /** Cancels the account as /c10/user/cancellation does, for a user at another device. */
    public void cancel(long uid) {
        users.remove(uid);
        sessions.values().removeIf(session -> session.uid == uid);
    }
}
