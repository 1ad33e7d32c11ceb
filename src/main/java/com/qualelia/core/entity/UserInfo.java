/*
 * Plain holder of a user's account, XMPP identity and profile data. Every field is a String, and
 * any field never set is null. The class implements Serializable and no field is transient, so
 * every value, the token and passwords included, is part of an instance's serialized form.
 */
package com.qualelia.core.entity;

import java.io.Serializable;

/**
 * A user of the meeting server: account and XMPP identity (jid, endpoint), session token, profile.
 */
public class UserInfo implements Serializable {

    private String mUserId;
    private String mUserName;
    private String jid;
    /**
     * Session token, stored exactly as given with no check.
     */
    private String token;
    /**
     * Kept as text despite the name; nothing here parses or compares it.
     */
    private String currentTimeMillis;
    private String endpoint;
    private String email;
    private String photo;
    private String phone;
    /**
     * Meeting and owner passwords are plain strings, kept like every other field.
     */
    private String meetPassword;
    private String ownerPassword;
    /**
     * The accessors keep the lower-case prefix in their names (getcNumber, getmUserId,
     * getmUserName), so search for them by that spelling.
     */
    private String cNumber;

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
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

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMeetPassword() {
        return meetPassword;
    }

    public void setMeetPassword(String meetPassword) {
        this.meetPassword = meetPassword;
    }

    public String getOwnerPassword() {
        return ownerPassword;
    }

    public void setOwnerPassword(String ownerPassword) {
        this.ownerPassword = ownerPassword;
    }

    public String getcNumber() {
        return cNumber;
    }

    public void setcNumber(String cNumber) {
        this.cNumber = cNumber;
    }
}
