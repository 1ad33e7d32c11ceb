/*
 * Callback pair reporting an opened XmppConnectionManager or a failure message.
 */
package com.qualelia.core.interfaces;

import com.qualelia.core.packet.XmppConnectionManager;

public interface XmppConnectionListener {

    void onOpen(XmppConnectionManager connection);

    void onFailed(String errorMessage);

}
