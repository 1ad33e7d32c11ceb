/*
 * Holds one member device's media permissions and state, plus SIP credentials and a token. The
 * defaults allow speaking, hearing and watching, with audio on and video off.
 */
package cube.service.conference.model;

import java.io.Serializable;

/**
 * A member in a conference status.
 */
public class MemberStatus implements Serializable {

    /** Is in call. */
    public boolean call = false;

    public String deviceId;

    public boolean isSpeaker = false;

    public boolean canSpeak = true;

    public boolean canHear = true;

    public boolean canWatch = true;

    public boolean videoEnabled = false;

    public boolean audioEnabled = true;

    public String sipName;

    public String sipPassword;

    public String token;

    /**
     * With no initializer, talking starts false.
     */
    public boolean talking;

    public MemberStatus() {

    }

    @Override
    public String toString() {
        // sipPassword prints as ****** when set and as null otherwise; the token is left out of
        // the text.
        return "MemberStatus{" +
                "call=" + call +
                ", isSpeaker=" + isSpeaker +
                ", canSpeak=" + canSpeak +
                ", canHear=" + canHear +
                ", canWatch=" + canWatch +
                ", videoEnabled=" + videoEnabled +
                ", audioEnabled=" + audioEnabled +
                ", deviceId='" + deviceId + '\'' +
                ", sipName='" + sipName + '\'' +
                ", sipPassword='" + (sipPassword == null ? null : "******") + '\'' +
                ", talking='" + talking + '\'' +
                '}';
    }

}
