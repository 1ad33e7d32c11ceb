/*
 * Receives the network speed level broadcast by LimitSpeedManager.setSpeed.
 */
package cube.core.manager;

public interface LimitSpeedListener {

    void onLimitSpeed(NetSpeedEnum nse);
}
