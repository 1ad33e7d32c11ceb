/*
 * Lists the control operations a member can be subject to. Each operation is paired with one
 * string, used both by Gson through SerializedName and by parse. HEAR maps to "deaf" and SPEAKER
 * to "floor", so those constant names differ from their strings.
 */
package cube.service.conference.model;

import com.google.gson.annotations.SerializedName;

public enum ControlAction {

    /** Update properties. */
    @SerializedName("update")
    UPDATE("update"),

    /** Stop hearing.*/
    @SerializedName("deaf")
    HEAR("deaf"),

    /** Close video channel. */
    @SerializedName("vmute")
    VMUTE("vmute"),

    /** Can not to send voice. */
    @SerializedName("mute")
    MUTE("mute"),

    /** Set voice. */
    @SerializedName("voice")
    VOICE("voice"),

    /** Set video. */
    @SerializedName("video")
    VIDEO("video"),

    /** 踢出会议。 */
    @SerializedName("kick")
    KICK("kick"),

    /** 设置/移除发言者/演讲者。 */
    @SerializedName("floor")
    SPEAKER("floor"),

    /** 设置/移除图像录制引导员。 */
    @SerializedName("presenter")
    PRESENTER("presenter"),

    @SerializedName("unknown")
    UNKNOWN("unknown");

    private String action;

    ControlAction(String str) {
        this.action = str;
    }

    public String getAction() {
        return this.action;
    }

    /**
     * Scans values() in declaration order and compares each constant's non-null string to the
     * input. A null or unmatched input, such as "pause", returns UNKNOWN instead of throwing.
     */
    public static ControlAction parse(String str) {
        for (ControlAction action : values()) {
            if (action.action.equals(str)) {
                return action;
            }
        }
        return UNKNOWN;
    }

}
