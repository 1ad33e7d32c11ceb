/*
 * Holds a call payload as public fields that also have getters and setters: a user extended with
 * call details, a list of ICE servers, an SDP string and a Consult object.
 */
package cube.data.model.reponse;

import cube.impl.license.CubeLicense;
import cube.service.common.model.DeviceInfo;
import cube.service.media.Consult;
import cube.service.user.model.User;

import java.util.List;

public class CallData {

    /**
     * Adds a calling string and a device list to User, and both stay null unless set.
     */
    public static class CallUser extends User {
        public String calling;
        public List<DeviceInfo> devices;
    }

    public CallUser user;
    public List<CubeLicense.ICEServer> ices;
    public String sdp;

    public CallUser getUser() {
        return user;
    }

    public void setUser(CallUser user) {
        this.user = user;
    }

    public List<CubeLicense.ICEServer> getIces() {
        return ices;
    }

    public void setIces(List<CubeLicense.ICEServer> ices) {
        this.ices = ices;
    }

    public String getSdp() {
        return sdp;
    }

    public void setSdp(String sdp) {
        this.sdp = sdp;
    }

    /**
     * Declared after the other accessors, but it is a plain field like them.
     */
    public Consult consult;

    public Consult getConsult() {
        return consult;
    }

    public void setConsult(Consult consult) {
        this.consult = consult;
    }
}
