/* Stand-in for the obfuscated SIP stack "sip" the engine SDK ships (a user-agent library whose build can't be had): a plain stand-in with the members cube.sip.CubeSipCoreImpl calls; no SIP traffic, registrations and calls fail. */
package sip;

/**
 * A name address: display name and SIP URL.
 */
public class as {

    private final String name;
    private final at url;

    public as(String name, at url) {
        this.name = name;
        this.url = url;
    }

    /** The SIP URL. */
    public at a() {
        return url;
    }

    @Override
    public String toString() {
        return name + " <" + url + ">";
    }
}
