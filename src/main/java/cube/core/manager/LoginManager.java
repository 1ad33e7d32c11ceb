/*
 * Single shared list of login listeners, without duplicates or nulls. It dispatches nothing
 * itself: getListeners hands out the internal list, not a copy, so callers iterate it to notify
 * and can change it directly.
 */
package cube.core.manager;

import java.util.ArrayList;
import java.util.List;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private List<LoginListener> listeners = new ArrayList<>();

    private LoginManager() {}

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void addListener(LoginListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LoginListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public List<LoginListener> getListeners() {
        return listeners;
    }
}
