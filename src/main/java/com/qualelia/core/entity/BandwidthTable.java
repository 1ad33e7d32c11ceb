package com.qualelia.core.entity;

/**
 * One row of the server's bandwidth table: the capture size for a resolution and its bitrate cap
 * (kbps), as text.
 */
public class BandwidthTable {

    private String width;
    private String height;
    private String bandwidth;

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(String bandwidth) {
        this.bandwidth = bandwidth;
    }
}
