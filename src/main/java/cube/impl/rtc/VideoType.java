/*
 * Each source keeps a lowercase string name, exposed through the public type field.
 */
package cube.impl.rtc;

/**
 * 视频源：摄像头或屏幕共享（SIP 会议的混流布局用同一名字）。
 */
public enum VideoType {

    CAMERA("camera"),

    SCREEN("screen");

    public final String type;

    VideoType(String type) {
        this.type = type;
    }
}
