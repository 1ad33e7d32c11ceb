/*
 * Enumerates group kinds, each constant carrying the same string as both its Gson serialized name
 * and its type field, so JSON text and getType() agree for every constant.
 */
package cube.service.group;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 群组类型枚举。
 */
public enum GroupType implements Serializable {
    @SerializedName("normal")
    NORMAL("normal"),

    @SerializedName("voice-call")
    VOICE_CALL("voice-call"),

    @SerializedName("video-call")
    VIDEO_CALL("video-call"),

    @SerializedName("sfu-voice-call")
    SFU_VOICE_CALL("sfu-voice-call"),

    @SerializedName("sfu-video-call")
    SFU_VIDEO_CALL("sfu-video-call"),

    @SerializedName("sfu-voice-conference")
    SFU_VOICE_CONFERENCE("sfu-voice-conference"),

    @SerializedName("sfu-video-conference")
    SFU_VIDEO_CONFERENCE("sfu-video-conference"),

    @SerializedName("voice-conference")
    VOICE_CONFERENCE("voice-conference"),

    @SerializedName("video-conference")
    VIDEO_CONFERENCE("video-conference"),

    @SerializedName("mux-conference")
    MUX_CONFERENCE("mux-conference"),

    @SerializedName("share-screen")
    SHARE_SCREEN("share-screen"),

    @SerializedName("voice-cisco-conference") // 语音CISCO会议
    VOICE_CISCO_CONFERENCE("voice-cisco-conference"),

    @SerializedName("video-cisco-conference") // 视频CISCO会议
    VIDEO_CISCO_CONFERENCE("video-cisco-conference"),

    /**
     * This value and SHARE_WB use underscores where the others use hyphens, and JSON text must
     * match this exact spelling for Gson to map it.
     */
    @SerializedName("share_desktop")
    SHARE_DESKTOP("share_desktop"),

    @SerializedName("share_wb")
    SHARE_WB("share_wb"),

    @SerializedName("live")          // 直播服务
    LIVE("live")
    ;

    public String type;

    /**
     * Enum constructors are implicitly private; each constant passes its string here once, when
     * the enum class is initialized.
     */
    private GroupType(String type) {
        this.type = type;
    }

    /**
     * 获取群组类型。
     * @return
     */
    public String getType() {
        return this.type;
    }
}
