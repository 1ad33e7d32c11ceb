/* Stand-in for the obfuscated SIP stack "sip" the engine SDK ships (a user-agent library whose build can't be had): a plain stand-in with the members cube.sip.CubeSipCoreImpl calls; no SIP traffic, registrations and calls fail. */
package sip;

/**
 * User agent profile.
 */
public class h {

    /** Contact user. */
    public String a;
    /** Display name. */
    public String b;
    /** Registrar. */
    public String d_2;
    /** Local address. */
    public String e;
    /** Authentication user. */
    public String f;
    /** Proxy. */
    public String g;
    /** Authentication password. */
    public String h;
}
