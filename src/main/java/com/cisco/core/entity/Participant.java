/*
 * Describes one conference member, keyed by a jid that the constructor requires to be non-empty.
 * Nickname, endpoint, photo and the host, raised-hand, mic and video flags are set afterwards
 * through setters. All flags start false.
 */
package com.cisco.core.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class Participant implements Serializable {
    private String jid;
    private String nickname;
    private String endpoint;

    private String photo;
    private boolean isHost;
    private boolean isRaiseHand;
    private boolean getMuteMic;
    private boolean getVideoStatus;

    public Participant(String jid) {
        // Both null and "" are rejected with a NullPointerException. setJid does not repeat this
        // check, so a later call can still clear the jid.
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
        // Lists the nickname first and the jid near the end, printing unset strings as null.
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
