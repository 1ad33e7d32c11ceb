/*
 * Extends UserInfo with a STUN server string, a guest flag and the XMPP connection the user works
 * through. getXmppDomain reads the domain from that connection.
 */
package com.qualelia.core.entity;

import com.qualelia.core.packet.XmppConnectionManager;

import java.io.Serializable;

/**
 * 内部用户信息
 */
public class InternalUserInfo extends UserInfo implements Serializable {

    private String stun;
    /**
     * A newly built user is not a guest unless setIsguest(true) is called.
     */
    private boolean isguest = false;
    private XmppConnectionManager xmppConnection;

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


    public InternalUserInfo() {

    }

    public void setXmppConnection(XmppConnectionManager xmppConnection) {
        this.xmppConnection = xmppConnection;
    }

    public XmppConnectionManager getXmppConnection() {
        return xmppConnection;
    }

    public String getXmppDomain() {
        // Throws NullPointerException unless setXmppConnection has been given a connection.
        return xmppConnection.getDomain();
    }
}
