/* Replacement of the engine's licence server (Api.engineLicense), which can't be had: it refuses every request. */
package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The licence server the engine asks at start and whenever it tries to connect: served at
 * {@link #PATH} of the backend, where Api.engineLicense points when the setting meeting.server
 * names this backend. It holds no licence for any app, so every request is refused in the licence
 * reply's form {code, state, desc, msg} without data. The requests are kept (their form fields) so
 * that one can see the engine ask.
 */
public class LicenceServer {

    static final String PATH = "/license";
    static final int REFUSED = 403;

    private final AppBackend backend;
    private final List<Map<String, String>> requests = new ArrayList<>();

    LicenceServer(AppBackend backend) {
        this.backend = backend;
    }

    void register() {
        backend.route(PATH, r -> {
            synchronized (requests) {
                requests.add(new LinkedHashMap<>(r.form));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", REFUSED);
            answer.put("state", REFUSED);
            answer.put("desc", "没有该应用的许可证");
            answer.put("msg", "license refused: " + r.get("appid"));
            return answer;
        });
    }

    /** The form fields of each licence request so far, oldest first. */
    public List<Map<String, String>> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }
}
