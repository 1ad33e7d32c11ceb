/* Stand-in for the vendor transport "genie" of the engine SDK (its TCP "talk" to the Cube server; the library and its wire format can't be had): a plain stand-in with the members the engine calls. */
package genie.api;

import genie.core.talk.dialect.ActionDialect;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls services on a server and speaks to them. The vendor's server protocol is not here, so no
 * call gets through: {@link #call} answers false and no service is ever called.
 */
public class TalkService {

    private final List<TalkListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(TalkListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TalkListener listener) {
        listeners.remove(listener);
    }

    /**
     * Asks to reach the services on host:port; false when the call can't be made.
     */
    public boolean call(String host, int port, List<String> services, boolean block) {
        return false;
    }

    /**
     * Whether the service is called; no call gets through here, so never.
     */
    public boolean isCalled(String service) {
        return false;
    }

    public void hangup(String host, int port, boolean now) {
    }

    /**
     * Drops the listeners of one service's talk.
     */
    public void clearListener(String service) {
    }

    public List<Servable> getServers() {
        return new ArrayList<>();
    }

    /**
     * Sends an action to a called service; false when the service is not called.
     */
    public boolean speak(String service, ActionDialect dialect) {
        return false;
    }
}
