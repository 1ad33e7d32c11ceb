/* Stand-in for the obfuscated SIP stack "sip" the engine SDK ships (a user-agent library whose build can't be had): a plain stand-in with the members cube.sip.CubeSipCoreImpl calls; no SIP traffic, registrations and calls fail. */
package sip;

/**
 * Settings of the stack, static for the whole process.
 */
public class eb {

    /** Log level. */
    public static fw x;

    /** Domains the stack serves. */
    public static String[] f;

    /**
     * Resets the settings to their defaults.
     */
    public static void b() {
        x = null;
        f = null;
    }
}
