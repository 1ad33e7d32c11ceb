/*
 * Plain holder of one conference's room data. The room number, title, video limit, type,
 * recording, auto-record and polling values are strings, and the audio and video switches are
 * nullable Boolean objects. Conference creates one instance and delegates its room getters and
 * setters to it, and toString prints all nine fields.
 */
package com.qualelia.core.entity;

public class ConferenceInfo {
    private String roomNumber;
    private String title;
    private String maxVideoNum;
    private String conferenceType;
    private String record;
    private String autoRecord;
    /**
     * Boolean objects, so null means not set; unboxing a null into a boolean throws
     * NullPointerException.
     */
    private Boolean audioEnable;
    private Boolean videoEnable;
    private String polling;

    /**
     * Every field starts as null.
     */
    public ConferenceInfo() {
    }


    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getMaxVideoNum() {
        return maxVideoNum;
    }

    public void setMaxVideoNum(String maxVideoNum) {
        this.maxVideoNum = maxVideoNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConferenceType() {
        return conferenceType;
    }

    public void setConferenceType(String conferenceType) {
        this.conferenceType = conferenceType;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getAutoRecord() {
        return autoRecord;
    }

    public void setAutoRecord(String autoRecord) {
        this.autoRecord = autoRecord;
    }

    public String getPolling() {
        return polling;
    }

    public void setPolling(String polling) {
        this.polling = polling;
    }

    public Boolean getAudioEnable() {
        return audioEnable;
    }

    public void setAudioEnable(Boolean audioEnable) {
        this.audioEnable = audioEnable;
    }

    public Boolean getVideoEnable() {
        return videoEnable;
    }

    public void setVideoEnable(Boolean videoEnable) {
        this.videoEnable = videoEnable;
    }

    @Override
    public String toString() {
        // String fields are printed inside single quotes and the two Boolean fields without
        // quotes; a null value prints as null.
        return "ConferenceInfo{" +
                "roomNumber='" + roomNumber + '\'' +
                ", title='" + title + '\'' +
                ", maxVideoNum='" + maxVideoNum + '\'' +
                ", conferenceType='" + conferenceType + '\'' +
                ", record='" + record + '\'' +
                ", autoRecord='" + autoRecord + '\'' +
                ", audioEnable=" + audioEnable +
                ", videoEnable=" + videoEnable +
                ", polling='" + polling + '\'' +
                '}';
    }
}
