/*
 * Receives the mode SignalingAgent reports after setMode or an invite-driven switch.
 */
package cube.impl.signaling;

public interface SignalingModeListener {

    void onModeChanged(SignalingModeEnum mode);
}
