/*
 * Base for services that talk to the server through one named cellet. start and stop add and
 * remove this instance as that cellet's connection listener, and send routes an action with its
 * JSON parameters through the shared ConnectionService. The other callbacks and updateLicense do
 * nothing, so subclasses override only what they need and supply onListened themselves.
 */
package cube.core;

import cube.impl.connection.ConnectionListener;
import cube.impl.connection.ConnectionService;
import cube.impl.license.CubeLicense;

import genie.api.TalkError;

import java.util.List;

import org.json.JSONObject;

/**
 * 经一个 cellet 收发指令的引擎服务：启动时注册为该 cellet 的连接监听器，停止时注销。
 */
public abstract class CelletService implements CubeService, ConnectionListener {

    private final String cellet;

    protected CelletService(String cellet) {
        this.cellet = cellet;
    }

    @Override
    public void start() {
        ConnectionService.getInstance().addConnectionListener(cellet, this);
    }

    @Override
    public void stop() {
        ConnectionService.getInstance().removeConnectionListener(cellet, this);
    }

    @Override
    public void updateLicense(CubeLicense license) {
    }

    /**
     * 向 cellet 发送指令；连接未建立时不发送，返回 false。
     */
    protected boolean send(String action, JSONObject param) {
        // The && short-circuits: when the connection is not initialised, ConnectionService.send is
        // never called and the caller gets false, which subclasses treat as a network failure.
        return ConnectionService.getInstance().isInit() && ConnectionService.getInstance().send(cellet, action, param);
    }

    @Override
    public void onContacted(List<String> servers) {
    }

    @Override
    public void onFailed(String action, TalkError error) {
    }

    @Override
    public void onSpeakAck(String service, String action, JSONObject state, JSONObject data) {
    }

    @Override
    public void onSpeakTimeout(String service, String action, JSONObject state, JSONObject data) {
    }
}
