/* Stand-in for the obfuscated SIP stack "sip" the engine SDK ships (a user-agent library whose build can't be had): a plain stand-in with the members cube.sip.CubeSipCoreImpl calls; no SIP traffic, registrations and calls fail. */
package sip;

/**
 * Events of a user agent.
 */
public interface g {

    void onUaCallAccepted(f ua, String sdp);

    void onUaCallConfirmed(f ua);

    void onUaCallClosed(f ua);

    void onUaCallFailed(f ua, String status);

    void onUaCallRinging(f ua);

    void onUaCallProgress(f ua);

    void onUaCallTransferred(f ua);

    void onUaIncomingCall(f ua, as local, as remote, String sdp);

    void onUaRegistrationFailed(f ua, String status);

    void onUaRegistrationSucceeded(f ua, String status);

    void onUaMediaSessionStarted(f ua, String mediaFormat, String trackId);

    void onUaMediaSessionStopped(f ua, String trackId);

    void onUaCallCancelled(f ua);
}
