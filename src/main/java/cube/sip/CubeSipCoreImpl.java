/*
 * Adapts a SIP stack to the CubeSipCore interface by keeping registration and call state in fields
 * and reporting changes to one listener. init stores the server address, sets static values on eb,
 * and builds a profile and a stack. register fills that profile, builds the user agent once and
 * queues the registration through e.b. Invite, answer and terminate work the same way: they wrap
 * user-agent calls in Runnables for e.b and return 1 if a user agent existed, else 0. The onUa
 * callbacks set state fields and then call the listener, which reads them back through the
 * getters.
 */
package cube.sip;

import cube.impl.signaling.sip.CubeSipCore;
import cube.impl.signaling.sip.CubeSipCoreListener;

import sip.as;
import sip.at;
import sip.b;
import sip.dy;
import sip.e;
import sip.eb;
import sip.f;
import sip.fw;
import sip.g;
import sip.h;

public class CubeSipCoreImpl
        implements CubeSipCore, g {

    private static final String TAG = "fldysipcore";

    private CubeSipCoreListener listener;


    /**
     * Registration codes set in this class: 0 before any attempt, 1 from registering, 2 on
     * success, 4 on failure.
     */
    private int regist_state = 0;
    /**
     * Call codes: -1 before any call, 0 for a new incoming or outgoing call, 1 ringing, 3 accepted
     * or confirmed, 4 closed, failed or cancelled.
     */
    private int call_state = -1;

    /**
     * 0 until the first call, then 1 for incoming and 2 for outgoing.
     */
    private int call_direction = 0;

    /**
     * Holds the other party's name for both directions: the callee for sendInvite, and the remote
     * party for incoming calls.
     */
    private String calleeName;
    private String remoteSDP;
    private String localSDP;

    private String serverIp;
    private int serverPort;



    @Override
    public void init(CubeSipCoreListener listener, String sip_server, int sip_port, String localIp, int localSipPort, String domain) {
        // Passes null key and certificate paths to the full init.
        this.init(listener, sip_server, sip_port, localIp, localSipPort, domain, null, null);
    }

    @Override
    public void init(CubeSipCoreListener listener, String sip_server, int sip_port, String localIp, int localSipPort, String domain, String keyFilePath, String crtFilePath) {

        // Saved so that sendInvite can build each remote URI against this server.
        this.serverIp = sip_server;
        this.serverPort = sip_port;
        this.listener = listener;
        // These are static fields on eb, so every instance shares them and a later init overwrites
        // them; the domain becomes the only element of a new one-element array.
        eb.b();
        eb.x = fw.High;
        eb.f = new String[1];
        eb.f[0] = domain;

        // local uri
        this.userAgentProfile = new h();
        this.userAgentProfile.g = sip_server;
        this.userAgentProfile.d_2 = sip_server;

        //local address
        this.userAgentProfile.e = localIp;

        //create stack
        if (sipStack != null) {
            sipStack.a();
        }
        this.userAgent = null;
        sipStack = new dy(localIp, localSipPort, keyFilePath, crtFilePath);
    }

    public void destroy() {
        // Teardown runs inside a Runnable given to e.b, so the fields stay set until it runs;
        // afterwards init must run again before register, which dereferences userAgentProfile.
        e.b(new Runnable() {
            public void run() {
                if (sipStack != null) {
                    sipStack.a();
                }
                userAgent = null;
                userAgentProfile = null;
                sipStack = null;
            }
        });
    }

    public int stopCore() {
        if (userAgent != null) {
            e.b(new Runnable() {
                public void run() {
                    // Checked again inside the Runnable because destroy's Runnable can set
                    // userAgent to null after this one was queued.
                    if (userAgent != null) {
                        userAgent.b();
                    }
                }
            });
        }
        return 0;
    }

    public int register(String userno, String passwd) {
        // Reports state 1 with an empty status to the listener before the profile is filled in.
        registering();
        // pass the authentication password
        this.userAgentProfile.h = passwd;

        // set user number
        this.userAgentProfile.f = userno;

        // The same user number goes into the profile's f, b and a fields.
        this.userAgentProfile.b = userno;
        this.userAgentProfile.a = userno;

        // The agent is created once and reused by later register calls until init or destroy
        // clears it.
        if (this.userAgent == null) {
            this.userAgent = new f(this.sipStack, this.userAgentProfile, (g) this);
        }

        e.b(new Runnable() {
            public void run() {
                if (userAgent != null) {
                    userAgent.a(3600, 1800, 0L);
                }
            }
        });
        // Returns 1 whenever the registration is queued, before any result is known.
        return 1;
    }

    public int unregister() {
        if (userAgent != null) {
            e.b(new Runnable() {
                public void run() {
                    if (userAgent != null) {
                        userAgent.b();
                    }
                }
            });
        }
        return 1;
    }

    public int refreshRegister() {
        return 0;
    }

    public int sendMessage(String message) {
        return 0;
    }

    public int sendInvite(final String callee, final String sdp) {
        if (userAgent != null){
            // Stored before the Runnable is queued, so getLocalSDP returns the offer right away.
            localSDP = sdp;
            e.b(new Runnable() {
                public void run() {
                    if (userAgent != null) {
                        // The remote URI combines the callee with the server ip and port from
                        // init.
                        at remoteuri = new at(callee, serverIp, serverPort);
                        userAgent.a(new as(callee, remoteuri), sdp);
                        // Runs after userAgent.a returns and reports state 0 with direction 2.
                        invitingCall(callee);
                    }
                }
            });
            return 1;
        }
        return 0;
    }

    public int sendAnswer(final String sdp) {
        if (userAgent != null) {
            e.b(new Runnable() {
                public void run() {
                    if (userAgent != null) {
                        userAgent.b(sdp);
                    }
                }
            });
            return 1;
        }

        return 0;
    }

    public int sendTerminate() {
        if (userAgent != null) {
            // Snapshot compared by reference below: if sendInvite stores a new offer before this
            // Runnable runs, localSDP no longer equals endedSDP, so the new offer is kept.
            final String endedSDP = localSDP;
            e.b(new Runnable() {
                public void run() {

                    if (userAgent != null) {
                        userAgent.c();
                    }
                    // Called directly so the listener gets state 4 whether or not a user agent is
                    // still present.
                    onUaCallClosed(userAgent);
                    if (localSDP == endedSDP) {
                        localSDP = null;
                    }
                    remoteSDP = null;
                }
            });
            return 1;
        }

        return 0;
    }

    public int getStateCode() {
        return 1;
    }

    public int getRegistrationState() {
        return regist_state;
    }

    public int getCallStatus() {
        return call_state;
    }

    public int getCallDirection() {
        return call_direction;
    }

    public String getCalleeNumber() {
        return calleeName;
    }

    public String getRemoteSDP() {
        return remoteSDP;
    }

    public String getLocalSDP(){
        return localSDP;
    }

    public int startCore() {
        return 0;
    }

    ///the following is about signaling process
    //user agent and stack
    f userAgent;
    h userAgentProfile;
    dy sipStack;


    @Override
    public void onUaCallAccepted(f ua, String sdp) {

        // State changes only when a listener is set; without one, call_state keeps its old value.
        if (this.listener != null) {
            this.remoteSDP = sdp;
            this.call_state = 3;
            this.listener.sipSignalingCallback(this);
        }
    }

    @Override
    public void onUaCallConfirmed(f ua) {
        if (this.listener != null) {
            // Uses the same code 3 as accepted, but leaves remoteSDP unchanged.
            this.call_state = 3;
            this.listener.sipSignalingCallback(this);
        }
    }

    @Override
    public void onUaCallClosed(f ua) {
        if (this.listener != null) {
            this.call_state = 4;
            this.listener.sipSignalingCallback(this);
        }
    }


    @Override
    public void onUaCallFailed(f ua, String status) {

        if (this.listener != null) {
            this.call_state = 4;
            this.listener.sipSignalingCallback(this);
        }

        // Both SDPs are cleared even when no listener is set, unlike the other call-ending
        // callbacks.
        localSDP = null;
        remoteSDP = null;
    }

    @Override
    public void onUaCallRinging(f ua) {
        if (this.listener != null) {
            this.call_state = 1;
            this.listener.sipSignalingCallback(this);
        }
    }

    @Override
    public void onUaCallProgress(f ua) {

    }

    @Override
    public void onUaCallTransferred(f ua) {

    }

    @Override
    public void onUaIncomingCall(f ua, as local, as remote, String sdp) {
        if (this.listener != null) {


            b.c("fldy", "====>:"+local+" = "+remote);
            // For an incoming call, calleeName holds the remote party's name.
            this.calleeName = remote.a().a();
            this.remoteSDP = sdp;
            this.call_state = 0;
            this.call_direction = 1;
            this.listener.sipSignalingCallback(this);
        }
    }

    @Override
    public void onUaRegistrationFailed(f ua, String status) {

        if (this.listener != null) {

            // The status string from the stack goes straight to the listener.
            this.regist_state = 4;
            this.listener.registrationStateCallback(this,status);
        }
    }

    @Override
    public void onUaMediaSessionStopped(f ua, String trackId) {

    }

    @Override
    public void onUaMediaSessionStarted(f ua, String mediaFormat, String trackId) {
    }

    @Override
    public void onUaCallCancelled(f ua) {
        if (this.listener != null) {
            this.call_state = 4;
            this.listener.sipSignalingCallback(this);
        }
    }

    public void registering() {
        if (this.listener != null) {
            this.regist_state = 1;
            this.listener.registrationStateCallback(this,"");
        }
    }
    @Override
    public void onUaRegistrationSucceeded(f ua, String status) {
        if (this.listener != null) {
            this.regist_state = 2;
            this.listener.registrationStateCallback(this,status);
        }
    }


    /**
     * Sets state 0 and direction 2, the outgoing counterpart of onUaIncomingCall.
     */
    public void invitingCall(String callee)
    {
        if (this.listener != null) {
            this.calleeName = callee;
            this.call_state = 0;
            this.call_direction = 2;
            this.listener.sipSignalingCallback(this);
        }
    }
}
