/* Stand-in for the obfuscated SIP stack "sip" the engine SDK ships (a user-agent library whose build can't be had): a plain stand-in with the members cube.sip.CubeSipCoreImpl calls; no SIP traffic, registrations and calls fail. */
package sip;

/**
 * Log level of the stack.
 */
public enum fw {
    High
}
