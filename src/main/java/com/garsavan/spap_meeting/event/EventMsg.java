/*
 * Message object pairing a string flag with an optional payload; getFlag returns "" for a null
 * flag, so callers can compare flags without null checks.
 */
package com.garsavan.spap_meeting.event;

public class EventMsg {
    private String flag;
    private Object msgData;

    public EventMsg(String flag, Object object) {
        this.flag = flag;
        this.msgData = object;
    }

    public EventMsg(String flag) {
        // With this constructor msgData stays null.
        this.flag = flag;
    }

    public String getFlag() {
        return flag == null ? "" : flag;
    }

    public Object getMsgData() {
        return msgData;
    }
}
