/*
 * Each constant bundles the media kind, operation and version that a consult needs; both constants
 * use media type video and version 1.
 */
package cube.data.model.reponse;

/**
 * 通话中的媒体协商操作（consult）：媒体种类、操作与协商版本。
 */
public enum MEDIA_OPERATE {

    CLOSE_VIDEO("video", "close", 1),

    OPEN_VIDEO("video", "open", 1);

    public final String media_type;

    public final String media_operate;

    public final int media_ver;

    /**
     * The constructor copies the three values into final fields, so a constant never changes.
     */
    MEDIA_OPERATE(String mediaType, String mediaOperate, int mediaVer) {
        this.media_type = mediaType;
        this.media_operate = mediaOperate;
        this.media_ver = mediaVer;
    }
}
