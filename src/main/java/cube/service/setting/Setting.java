/*
 * Holds one user's settings as plain public fields: two String-to-Long maps, a notification
 * section, a do-not-disturb section, a device token and an update time. SettingService reads and
 * changes this object, and SettingListener reports each change back with the affected part.
 */
package cube.service.setting;

import java.io.Serializable;
import java.util.Map;

public class Setting implements Serializable {

    /**
     * SettingListener's top-session callbacks pass this whole map together with the single session
     * id that changed.
     */
    public Map<String, Long> topMap;

    /**
     * The mute callbacks in SettingListener pass this map and the changed session id in the same
     * way.
     */
    public Map<String, Long> muteMap;

    public NotifyConfig notify;

    public DisturbConfig disturb;

    public String deviceToken;

    /**
     * Setting, NotifyConfig and DisturbConfig each keep their own updateTime, so one section can
     * change without the others.
     */
    public long updateTime;

    public Setting() {
    }

    @Override
    public String toString() {
        // A null field is printed as the text "null" by string concatenation, so this never throws
        // on an empty Setting.
        return "Setting{" +
                "topMap=" + topMap +
                ", muteMap=" + muteMap +
                ", notify=" + notify +
                ", disturb=" + disturb +
                ", deviceToken='" + deviceToken + '\'' +
                ", updateTime=" + updateTime +
                '}';
    }

    public static class NotifyConfig {

        public boolean isAlerts;

        public boolean isSound;

        public boolean isVibrate;

        public boolean isDetails;

        public long updateTime;

        public NotifyConfig() {

        }

        @Override
        public String toString() {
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
         * them.
         */
        public String startTime;

        public String endTime;

        public long updateTime;

        public DisturbConfig() {

        }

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

}
