/*
 * Single shared registry that relays a network speed level to every registered listener.
 * addListener ignores null and duplicates, removeListener ignores null, and setSpeed calls each
 * listener in registration order; with no listeners it does nothing.
 */
package cube.core.manager;

import java.util.ArrayList;
import java.util.List;

public class LimitSpeedManager {

    private static final String TAG = "LimitSpeedManager";

    private static final LimitSpeedManager INSTANCE = new LimitSpeedManager();

    private List<LimitSpeedListener> listeners = new ArrayList<>();

    private LimitSpeedManager() {}

    public static LimitSpeedManager getInstance() {
        return INSTANCE;
    }

    public void addListener(LimitSpeedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LimitSpeedListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void setSpeed(NetSpeedEnum nse) {
        if (!listeners.isEmpty()) {
            for (LimitSpeedListener item : listeners) {
                item.onLimitSpeed(nse);
            }
        }
    }
}
