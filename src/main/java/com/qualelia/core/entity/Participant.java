/*
 * Describes one conference participant identified by a JID, with a nickname, an endpoint, a photo,
 * and flags for host, raised hand, mic and video status. The constructor requires a non-empty JID,
 * and toString lists all eight fields.
 */
package com.qualelia.core.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用户实体
 */
public class Participant implements Serializable {
    private String nickname;
    private String endpoint;
    private boolean isHost;
    private boolean isRaiseHand;
    private boolean getMuteMic;
    private boolean getVideoStatus;
    private String jid;
    private String photo;

    public Participant(String jid) {
        // An empty but non-null string is also rejected: new Participant("") throws
        // NullPointerException, the same as new Participant(null).
        if (TextUtils.isEmpty(jid)) throw new NullPointerException("jid is null");
        this.jid = jid;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean isRaiseHand() {
        return isRaiseHand;
    }

    public void setRaiseHand(boolean raiseHand) {
        isRaiseHand = raiseHand;
    }

    public String getJid() {
        return jid;
    }

    /**
     * Has no check, so jid can become null or empty after construction.
     */
    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public boolean isHost() {
        return isHost;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public boolean isGetVideoStatus() {
        return getVideoStatus;
    }

    public void setGetVideoStatus(boolean getVideoStatus) {
        this.getVideoStatus = getVideoStatus;
    }

    public boolean isGetMuteMic() {
        return getMuteMic;
    }

    public void setGetMuteMic(boolean getMuteMic) {
        this.getMuteMic = getMuteMic;
    }

    @Override
    public String toString() {
        return "Participant{" +
                "nickname='" + nickname + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", isHost=" + isHost +
                ", isRaiseHand=" + isRaiseHand +
                ", getMuteMic=" + getMuteMic +
                ", getVideoStatus=" + getVideoStatus +
                ", jid='" + jid + '\'' +
                ", photo='" + photo + '\'' +
                '}';
    }
}
