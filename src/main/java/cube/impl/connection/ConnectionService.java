package cube.impl.connection;

import cube.impl.license.CubeLicense;

import genie.api.Servable;

import java.util.List;

import org.json.JSONObject;

/**
 * CC Service
 */
public abstract class ConnectionService {

    /**
     * Holder idiom: INSTANCE is built on the first getInstance() call, and JVM class
     * initialisation makes that thread-safe without locking.
     */
    static class ConnectionHolder {
        private static final ConnectionService INSTANCE = new ConnectionServiceImpl();

        private ConnectionHolder() {
        }

    }

    public static ConnectionService getInstance() {
        return ConnectionHolder.INSTANCE;
    }

    /**
     * Add connection listener.
     */
    public abstract void addConnectionListener(String service, ConnectionListener connectionListener);

    /**
     * Remove connection listener.
     */
    public abstract void removeConnectionListener(String service, ConnectionListener connectionListener);

    /**
     * Whether the connection service is initialized.
     */
    public abstract boolean isInit();

    /**
     * Init connection service.
     */
    public abstract void init();

    /**
     * Destroy connection service.
     */
    public abstract void destroy();

    /**
     * Whether all the specified services are connected.
     */
    public abstract boolean isConnected(List<String> servers);

    /**
     * Whether the specified service is connected.
     */
    public abstract boolean isConnected(String server);

    /**
     * Whether all services are connected.
     */
    public abstract boolean isConnected();

    /**
     * Disconnect server
     */
    public abstract void disConnected(List<String> servers);

    /**
     * Disconnect server
     */
    public abstract void disConnected();

    /**
     * Reconnects with the host and port from the last updateLicense or connect call, keeping the
     * current service list.
     */
    public abstract void connect();

    /**
     * A null servers list keeps the previous list; a non-null one replaces it. block is passed
     * through to the underlying call.
     */
    public abstract void connect(String host, int port, List<String> servers, boolean block);

    public abstract List<Servable> getServers();

    /**
     * Returns false without queuing when the server is not connected; a reconnect may be started
     * instead.
     */
    public abstract boolean send(String server, String action, JSONObject param, byte[] data);

    public abstract boolean send(String server, String action, JSONObject param);

    public abstract void updateLicense(CubeLicense cubeLicense);

    public abstract void sleep();

    public abstract void wakeup();
}
