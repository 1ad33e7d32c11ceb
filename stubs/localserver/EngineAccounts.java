/* Part of the replacement of the app's backend (see AppBackend): the engine module's log-in and its engine token. */
package localserver;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The engine module's own log-in paths over the same accounts ({@link Accounts}): a code sent by
 * SMS for log-in (scene 1, so the app's log-in code works too) and log-in by that code (a new
 * mobile gets an account). The module signs neither request; its user is the account's uid, which
 * is also the user's id (cube) in the engine. After log-in the module fetches the user's engine
 * token, the password the engine logs in with; each fetch hands out a new one.
 */
public class EngineAccounts {

    /** The engine's app id the module is built with (its placeholder, kept as it is). */
    static final String ENGINE_APP_ID = "CUBE_APP_ID_PLACEHOLDER";
    static final String LOGIN_SCENE = "1";

    private final AppBackend backend;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, String> engineTokens = new ConcurrentHashMap<>();

    EngineAccounts(AppBackend backend) {
        this.backend = backend;
    }

    void register() {
        backend.api("/c10/common/login/send_code", r -> {
            backend.accounts.sendCodeUnsigned(r.get("mobile"), LOGIN_SCENE);
            return "";
        });
        backend.api("/c10/user/login", r -> {
            String mobile = r.get("mobile");
            backend.accounts.useCode(mobile, LOGIN_SCENE, r.get("code"));
            Accounts.User user = backend.accounts.byMobile(mobile);
            if (user == null) {
                user = backend.accounts.create(mobile);
            }
            Map<String, Object> data = backend.accounts.logIn(user);
            @SuppressWarnings("unchecked")
            Map<String, Object> json = (Map<String, Object>) data.get("user");
            json.put("cube", String.valueOf(user.uid));
            return data;
        });
        backend.api("/c10/user/login/license", r -> {
            Accounts.User user = backend.accounts.authUnsigned(r);
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            StringBuilder token = new StringBuilder();
            for (byte b : bytes) {
                token.append(String.format("%02x", b));
            }
            engineTokens.put(user.uid, token.toString());
            Map<String, Object> license = new LinkedHashMap<>();
            license.put("appid", ENGINE_APP_ID);
            license.put("token", token.toString());
            license.put("version", r.get("cubeVersion"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("license", license);
            return data;
        });
    }

    /** The engine token last handed to the user, or null. */
    public String engineToken(long uid) {
        return engineTokens.get(uid);
    }
}
