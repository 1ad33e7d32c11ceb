/*
 * Holds one snapshot of video statistics: fields for the local sending stream plus a map of
 * per-stream remote statistics, with every value kept as a string. Both classes are plain
 * serializable holders with getters, setters and a toString that prints every field.
 */
package com.qualelia.core.entity;

import java.io.Serializable;
import java.util.HashMap;

public class VideoStats implements Serializable {

    /**
     * Every field starts as null and changes only through its setter; toString prints unset fields
     * as "null".
     */
    private String localSsrc;
    private String localTrackId;
    private String localFps;
    private String localWidth;
    private String localHeight;
    private String localCodeName;
    /**
     * The key is chosen by the caller, because nothing here reads it. A HashMap is Serializable,
     * so the whole snapshot serializes as long as each entry does.
     */
    private HashMap<String, RemoteVideoStats> remoteVideoStatsMap;

    public String getLocalSsrc() {
        return localSsrc;
    }

    public void setLocalSsrc(String localSsrc) {
        this.localSsrc = localSsrc;
    }

    public String getLocalTrackId() {
        return localTrackId;
    }

    public void setLocalTrackId(String localTrackId) {
        this.localTrackId = localTrackId;
    }

    public String getLocalFps() {
        return localFps;
    }

    public void setLocalFps(String localFps) {
        this.localFps = localFps;
    }

    public String getLocalWidth() {
        return localWidth;
    }

    public void setLocalWidth(String localWidth) {
        this.localWidth = localWidth;
    }

    public String getLocalHeight() {
        return localHeight;
    }

    public void setLocalHeight(String localHeight) {
        this.localHeight = localHeight;
    }

    public String getLocalCodeName() {
        return localCodeName;
    }

    public void setLocalCodeName(String localCodeName) {
        this.localCodeName = localCodeName;
    }

    /**
     * Returns the stored map itself, so changes made through it show in this object; null until a
     * map is set.
     */
    public HashMap<String, RemoteVideoStats> getRemoteVideoStatsMap() {
        return remoteVideoStatsMap;
    }

    public void setRemoteVideoStatsMap(HashMap<String, RemoteVideoStats> remoteVideoStatsMap) {
        this.remoteVideoStatsMap = remoteVideoStatsMap;
    }

    /**
     * String concatenation calls the map's toString, which prints each RemoteVideoStats entry
     * through its own toString.
     */
    @Override
    public String toString() {
        return "VideoStats{" +
                "localSsrc='" + localSsrc + '\'' +
                ", localTrackId='" + localTrackId + '\'' +
                ", localFps='" + localFps + '\'' +
                ", localWidth='" + localWidth + '\'' +
                ", localHeight='" + localHeight + '\'' +
                ", localCodeName='" + localCodeName + '\'' +
                ", remoteVideoStatsMap=" + remoteVideoStatsMap +
                '}';
    }

    /**
     * Static, so instances hold no reference to an enclosing VideoStats and can be built or
     * serialized on their own.
     */
    public static class RemoteVideoStats implements Serializable {
        private String ssrc;
        /**
         * Decoded, received and output frame rates are three separate strings; nothing here
         * checks, parses or relates them.
         */
        private String decodedFps;
        private String receivedFps;
        private String outputFps;
        private String codeName;
        private String width;
        private String height;
        private String trackId;

        public String getSsrc() {
            return ssrc;
        }

        public void setSsrc(String ssrc) {
            this.ssrc = ssrc;
        }

        public String getDecodedFps() {
            return decodedFps;
        }

        public void setDecodedFps(String decodedFps) {
            this.decodedFps = decodedFps;
        }

        public String getReceivedFps() {
            return receivedFps;
        }

        public void setReceivedFps(String receivedFps) {
            this.receivedFps = receivedFps;
        }

        public String getOutputFps() {
            return outputFps;
        }

        public void setOutputFps(String outputFps) {
            this.outputFps = outputFps;
        }

        public String getCodeName() {
            return codeName;
        }

        public void setCodeName(String codeName) {
            this.codeName = codeName;
        }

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

        public String getTrackId() {
            return trackId;
        }

        public void setTrackId(String trackId) {
            this.trackId = trackId;
        }

        @Override
        public String toString() {
            return "RemoteVideoStats{" +
                    "ssrc='" + ssrc + '\'' +
                    ", decodedFps='" + decodedFps + '\'' +
                    ", receivedFps='" + receivedFps + '\'' +
                    ", outputFps='" + outputFps + '\'' +
                    ", codeName='" + codeName + '\'' +
                    ", width='" + width + '\'' +
                    ", height='" + height + '\'' +
                    ", trackId='" + trackId + '\'' +
                    '}';
        }
    }
}
