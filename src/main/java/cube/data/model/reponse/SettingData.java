/*
 * Holds user settings: top and mute maps from string keys to long values, notification switches, a
 * do-not-disturb window, a device token and an outer updateTime.
 */
package cube.data.model.reponse;

import cube.data.model.common.BaseData;

import java.util.Map;

public class SettingData extends BaseData {

    public static class NotifyConfig {
        public boolean isSound;
        public boolean isDetails;
        public boolean isVibrate;
        public boolean isAlerts;
        /**
         * Separate from the outer updateTime and from DisturbConfig's, so each block keeps its own
         * time.
         */
        public long updateTime;

        @Override
        public String toString() {
            // Prints isAlerts first, which differs from the order the fields are declared in.
            return "NotifyConfig{" +
                    "isAlerts=" + isAlerts +
                    ", isDetails=" + isDetails +
                    ", isSound=" + isSound +
                    ", isVibrate=" + isVibrate +
                    ", updateTime=" + updateTime +
                    '}';
        }
    }

    public static class DisturbConfig {
        public boolean isNotDisturb;
        /**
         * The start and end times are stored as raw strings, and nothing here parses or checks
         * their format.
         */
        public String startTime;
        public String endTime;
        public long updateTime;

        @Override
        public String toString() {
            return "DisturbConfig{" +
                    "isNotDisturb=" + isNotDisturb +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", updateTime=" + updateTime +
                    '}';
        }
    }

    /**
     * Each map stays null until assigned, and toString then prints null.
     */
    public Map<String, Long> topMap;
    public Map<String, Long> muteMap;
    /**
     * Null until assigned, and toString then prints null for the whole block.
     */
    public NotifyConfig notify;
    public DisturbConfig disturb;
    public String deviceToken;
    public long updateTime;

    @Override
    public String toString() {
        return "Setting{" +
                "topMap=" + topMap +
                ", muteMap=" + muteMap +
                ", notify=" + notify +
                ", disturb=" + disturb +
                ", deviceToken='" + deviceToken + '\'' +
                ", updateTime=" + updateTime +
                '}';
    }
}
