/* Stand-in for the obfuscated SIP stack "sip" the engine SDK ships (a user-agent library whose build can't be had): a plain stand-in with the members cube.sip.CubeSipCoreImpl calls; no SIP traffic, registrations and calls fail. */
package sip;

/**
 * The SIP stack bound to a local address and port.
 */
public class dy {

    public dy(String localIp, int localPort, String keyFile, String crtFile) {
    }

    /**
     * Stops the stack.
     */
    public void a() {
    }
}
