/*
 * Holds the values MSSConnection builds its WebSocket URL and JID from, plus the reconnection
 * switch and an optional token.
 */
package org.jivesoftware.smack;

import java.io.Serializable;

/**
 * MSS WebSocket 配置类
 */
public class MSSConnectionConfiguration implements Serializable {
    private String serverName;
    private String userId;
    private String domain;
    private String endpoint;
    private String timeMillis;
    private int port;
    private boolean reconnectionAllowed;
    private String token;

    /**
     * userId is lowercased only here, and null stays null. Reconnection starts allowed and token
     * starts null, so the URL omits the token until setToken is called.
     */
    public MSSConnectionConfiguration(String serverName, int port, String userId , String domain , String timeMillis , String endpoint) {
        this.serverName = serverName;
        this.port = port;
        this.userId = userId == null ? null : userId.toLowerCase();
        this.domain = domain;
        this.timeMillis = timeMillis;
        this.endpoint = endpoint;
        this.reconnectionAllowed = true;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Unlike the constructor, this stores the id as given; MSSConnection lowercases it for the URL
     * but not for getJid.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * If left null or empty, getInstance writes a generated endpoint into this same object.
     */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserId() {
        return userId;
    }

    public String getDomain() {

        return domain;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public int getPort() {
        return port;
    }

    public String getServerName() {
        return serverName;
    }

    public String getTimeMillis() {
        return timeMillis;
    }

    /**
     * needReconnection reads this on every check, so turning it off on a live connection stops the
     * retry loop at its next one-second tick.
     */
    public void setReconnectionAllowed(boolean reconnectionAllowed) {
        this.reconnectionAllowed = reconnectionAllowed;
    }

    public boolean isReconnectionAllowed() {
        return reconnectionAllowed;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "MSSConnectionConfiguration{" +
                "serverName='" + serverName + '\'' +
                ", userId='" + userId + '\'' +
                ", domain='" + domain + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", timeMillis='" + timeMillis + '\'' +
                ", port=" + port +
                ", reconnectionAllowed=" + reconnectionAllowed +
                ", token='" + token + '\'' +
                '}';
    }
}
