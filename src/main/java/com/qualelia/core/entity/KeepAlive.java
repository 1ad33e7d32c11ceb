/*
 * Single shared holder for a user's keep-alive data: a token, the user's JID and a time value
 * stored as a string. getKeepAlive creates the one instance on first use under the class lock.
 * Every caller then reads and writes the same fields through the setters.
 */
package com.qualelia.core.entity;

import java.io.Serializable;

/**
 * 用户保活时间实体类
 */
public class KeepAlive implements Serializable {
    private String token;
    private String userJid;//用户jid
    /**
     * Kept as a string, so callers convert to and from a number themselves.
     */
    private String currentTimeMillis;
    private static KeepAlive keepAlive;

    /**
     * Private, so instances come only from getKeepAlive.
     */
    private KeepAlive() {
    }

    public static KeepAlive getKeepAlive() {
        // The null check and the creation both run under the class lock, so two threads cannot
        // each build an instance. The nested block takes the same lock again, which Java allows
        // because the lock is reentrant.
        synchronized (KeepAlive.class) {
            if (keepAlive == null) {
                synchronized (KeepAlive.class) {
                    keepAlive = new KeepAlive();
                }
            }
        }
        return keepAlive;
    }

    public String getUserJid() {
        return userJid;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(String currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    @Override
    public String toString() {
        return "KeepAlive{" +
                "token='" + token + '\'' +
                ", userJid='" + userJid + '\'' +
                ", currentTimeMillis='" + currentTimeMillis + '\'' +
                '}';
    }
}
