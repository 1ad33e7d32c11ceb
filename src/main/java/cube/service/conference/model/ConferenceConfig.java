package cube.service.conference.model;

import cube.service.group.GroupType;
import cube.service.group.model.GroupConfig;

/**
 * Conference configure.
 */
public class ConferenceConfig extends GroupConfig {

    /** Is the conference has mixed audio/video stream. */
    public boolean isMux = false;

    /** If the member of self is in a call, terminate that call to join to the conference. */
    public boolean force = false;

    /** The conference number if have. */
    public String number;

    /** The start time of conference. */
    public long startTime;

    /** The duration of conference. */
    public long duration;

    /** The maximum member for the conference. */
    public int maxMember;

    /** The event will be sent if trigger. */
    public boolean autoNotify;

    /** User defined custom data. */
    public String custom;

    /**
     * groupId is handed to GroupConfig. isMux and force start false, the numeric fields start at
     * zero, and number and custom start null.
     */
    public ConferenceConfig(GroupType groupType, String groupId) {
        super(groupType, groupId);
    }

    @Override
    public String toString() {
        // Prints only the fields declared in this class, none inherited from GroupConfig.
        return "ConferenceConfig{" +
                "isMux=" + isMux +
                ", force=" + force +
                ", number='" + number + '\'' +
                ", startTime=" + startTime +
                ", duration=" + duration +
                ", maxMember=" + maxMember +
                ", autoNotify=" + autoNotify +
                ", custom=" + custom +
                '}';
    }
}
