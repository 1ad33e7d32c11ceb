/* Stand-in for the obfuscated SIP stack "sip" the engine SDK ships (a user-agent library whose build can't be had): a plain stand-in with the members cube.sip.CubeSipCoreImpl calls; no SIP traffic, registrations and calls fail. */
package sip;

/**
 * A user agent. Without the stack there is no SIP traffic: a registration fails and a call fails.
 */
public class f {

    private static final String UNAVAILABLE = "SIP stack not available";

    private final g listener;

    public f(dy stack, h profile, g listener) {
        this.listener = listener;
    }

    /**
     * Registers (expires, renew time, keep-alive).
     */
    public void a(int expires, int renewTime, long keepAlive) {
        listener.onUaRegistrationFailed(this, UNAVAILABLE);
    }

    /**
     * Unregisters and stops the agent.
     */
    public void b() {
    }

    /**
     * Calls the callee with the offer SDP.
     */
    public void a(as callee, String sdp) {
        listener.onUaCallFailed(this, UNAVAILABLE);
    }

    /**
     * Accepts the incoming call.
     */
    public void b(String sdp) {
    }

    /**
     * Hangs up.
     */
    public void c() {
    }
}
