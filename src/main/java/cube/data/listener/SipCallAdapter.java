/*
 * Gives empty bodies for the SipCallListener callbacks, so a subclass can override just the call
 * events it handles while the others do nothing.
 */
package cube.data.listener;

import cube.impl.sipcall.SipCallListener;
import cube.service.common.model.CubeError;
import cube.service.conference.model.ConferenceSession;

public class SipCallAdapter implements SipCallListener {

    @Override
    public void onCall(ConferenceSession conference) {

    }

    @Override
    public void onNewCall(ConferenceSession conference) {

    }

    @Override
    public void onCallProgress(ConferenceSession conference) {

    }

    @Override
    public void onCallRinging(ConferenceSession conference) {

    }

    /**
     * The CubeError is dropped here, so a subclass that needs failure details must override this
     * method.
     */
    @Override
    public void onCallFailed(ConferenceSession conference, CubeError cubeError) {

    }

    @Override
    public void onCallConnected(ConferenceSession conference) {

    }

    @Override
    public void onCallEnded(ConferenceSession conference) {

    }
}
