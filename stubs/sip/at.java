/* Stand-in for the obfuscated SIP stack "sip" the engine SDK ships (a user-agent library whose build can't be had): a plain stand-in with the members cube.sip.CubeSipCoreImpl calls; no SIP traffic, registrations and calls fail. */
package sip;

/**
 * A SIP URL (user@host:port).
 */
public class at {

    private final String user;
    private final String host;
    private final int port;

    public at(String user, String host, int port) {
        this.user = user;
        this.host = host;
        this.port = port;
    }

    /** The user part. */
    public String a() {
        return user;
    }

    @Override
    public String toString() {
        return "sip:" + user + "@" + host + ":" + port;
    }
}
