/*
 * Carries a reservation to the server as plain fields. Every value, including times, lengths,
 * counts and the repetition settings, is a String stored exactly as given, with no parsing or
 * checks. Any field never set stays null. Participants are a list of MConferenceUsers, each
 * holding only a user id.
 */
package com.qualelia.core.entity;

import java.util.List;

/**
 * Request body of a meeting reservation: its title, start, length, passwords, repetition, domain,
 * meeting number, video count and participants.
 */
public class SubscribeConference {

    /** A participant of the reservation. */
    public static class MConferenceUsers {
        /**
         * Public field with no accessors; it is read and written directly.
         */
        public String mUserId;
    }

    private String title;
    /**
     * Start and length are kept as text; this class neither converts them nor checks that they fit
     * together.
     */
    private String startTime;
    private String lengthTime;
    private String number;
    private String meetPassword;
    private String ownerPassword;
    /**
     * The cycle* fields are independent strings: nothing here requires them to be set together or
     * keeps them consistent with one another.
     */
    private String cycle;
    private String cycleDmy;
    private String cycleStartPre;
    private String cycleStart;
    private String cycleEndDay;
    private String domain;
    /**
     * Accessors of the m-prefixed fields keep the lower-case m right after get/set
     * (getmConferenceId, setmConferenceUsers), so search for them by that spelling.
     */
    private String mConferenceId;
    private String videoNum;
    /**
     * Held by reference: the setter keeps the caller's own list and the getter returns that same
     * list, so later changes made through either side show up here.
     */
    private List<MConferenceUsers> mConferenceUsers;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLengthTime() {
        return lengthTime;
    }

    public void setLengthTime(String lengthTime) {
        this.lengthTime = lengthTime;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getCycleDmy() {
        return cycleDmy;
    }

    public void setCycleDmy(String cycleDmy) {
        this.cycleDmy = cycleDmy;
    }

    public String getCycleStartPre() {
        return cycleStartPre;
    }

    public void setCycleStartPre(String cycleStartPre) {
        this.cycleStartPre = cycleStartPre;
    }

    public String getCycleStart() {
        return cycleStart;
    }

    public void setCycleStart(String cycleStart) {
        this.cycleStart = cycleStart;
    }

    public String getCycleEndDay() {
        return cycleEndDay;
    }

    public void setCycleEndDay(String cycleEndDay) {
        this.cycleEndDay = cycleEndDay;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getmConferenceId() {
        return mConferenceId;
    }

    public void setmConferenceId(String mConferenceId) {
        this.mConferenceId = mConferenceId;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }

    public List<MConferenceUsers> getmConferenceUsers() {
        return mConferenceUsers;
    }

    public void setmConferenceUsers(List<MConferenceUsers> mConferenceUsers) {
        this.mConferenceUsers = mConferenceUsers;
    }
}
