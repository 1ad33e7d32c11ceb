/*
 * Callback pair reporting an opened XmppConnection or a failure message.
 */
package com.cisco.core.interfaces;

import com.cisco.core.xmpp.XmppConnection;

public interface XmppConnectionListener {
    void onOpen(XmppConnection xmppConnection);
    void onFailed(String message);
}
