/*
 * Callbacks SIPWorker uses to report SIP registration progress, success and failure.
 */
package cube.impl.signaling.sip;

import cube.service.common.model.CubeErrorCode;

public interface SipRegistrationListener {

    public void onSipRegistrationProcess();

    public void onSipRegistrationSucceed();

    public void onSipRegistrationFailed(CubeErrorCode cubeErrorCode);
}
