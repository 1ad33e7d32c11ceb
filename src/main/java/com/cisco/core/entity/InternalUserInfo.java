/*
 * Extends the base user record with a STUN string, a guest flag that defaults to false, and the
 * XMPP connection used for this user.
 */
package com.cisco.core.entity;

import com.cisco.core.xmpp.XmppConnection;

import java.io.Serializable;

public class InternalUserInfo extends UserInfo implements Serializable {
    private String stun;
    private XmppConnection xmppConnection;

    private boolean isguest = false;

    public String getStun() {
        return stun;
    }

    public void setStun(String stun) {
        this.stun = stun;
    }

    public boolean isguest() {
        return isguest;
    }

    public void setIsguest(boolean isguest) {
        this.isguest = isguest;
    }

    public void setXmppConnection(XmppConnection xmppConnection) {
        this.xmppConnection = xmppConnection;
    }

    public XmppConnection getXmppConnection() {
        return xmppConnection;
    }

    /**
     * Requires setXmppConnection to have been called first, since the domain is read straight from
     * the stored connection.
     */
    public String getXmppDomain(){
        return xmppConnection.getDomain();
    }
}
