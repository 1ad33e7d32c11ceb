package com.qualelia.core.entity;

/**
 * A room's resources on the server: its SIP gateway and its recorder.
 */
public class ConferenceResource {

    private String gw;
    private String record;

    public String getGw() {
        return gw;
    }

    public void setGw(String gw) {
        this.gw = gw;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
