/*
 * Holds one sample of connection statistics as strings. Every field starts as an empty string, so
 * a getter returns "" rather than null until a setter stores something else. EMPTY_STAT is a
 * single shared instance built with those defaults.
 */
package com.qualelia.core.entity;

/**
 * One round of connection figures sent with the presence: bandwidths (KiB/s), packet loss (%),
 * the sent video's size and rate, and the round-trip time. Values are text; EMPTY_STAT has none.
 */
public class Stats {

    /**
     * Created once with all-empty fields; because the class has setters, any value set on this
     * instance is seen by every reader of EMPTY_STAT.
     */
    public static final Stats EMPTY_STAT = new Stats();

    /**
     * A setter can still store null, and the getter then returns it as is; the defaults only cover
     * fields never set.
     */
    private String sendBandwidth = "";
    private String receiveBandwidth = "";
    private String sendPacketLoss = "";
    private String receivePacketLoss = "";
    private String totalPacketLoss = "";
    private String frameHeight = "";
    private String frameWidth = "";
    private String frameRate = "";
    /**
     * Like every field here, it is stored as text with no parsing, unit conversion or range check
     * on set.
     */
    private String rtt = "";

    public String getSendBandwidth() {
        return sendBandwidth;
    }

    public void setSendBandwidth(String sendBandwidth) {
        this.sendBandwidth = sendBandwidth;
    }

    public String getReceiveBandwidth() {
        return receiveBandwidth;
    }

    public void setReceiveBandwidth(String receiveBandwidth) {
        this.receiveBandwidth = receiveBandwidth;
    }

    public String getSendPacketLoss() {
        return sendPacketLoss;
    }

    public void setSendPacketLoss(String sendPacketLoss) {
        this.sendPacketLoss = sendPacketLoss;
    }

    public String getReceivePacketLoss() {
        return receivePacketLoss;
    }

    public void setReceivePacketLoss(String receivePacketLoss) {
        this.receivePacketLoss = receivePacketLoss;
    }

    public String getTotalPacketLoss() {
        return totalPacketLoss;
    }

    public void setTotalPacketLoss(String totalPacketLoss) {
        this.totalPacketLoss = totalPacketLoss;
    }

    public String getFrameHeight() {
        return frameHeight;
    }

    public void setFrameHeight(String frameHeight) {
        this.frameHeight = frameHeight;
    }

    public String getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(String frameWidth) {
        this.frameWidth = frameWidth;
    }

    public String getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(String frameRate) {
        this.frameRate = frameRate;
    }

    public String getRtt() {
        return rtt;
    }

    public void setRtt(String rtt) {
        this.rtt = rtt;
    }
}
