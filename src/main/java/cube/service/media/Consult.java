/*
 * Negotiation request carrying an operation name, a media kind and an integer version.
 */
package cube.service.media;

/**
 * WebRTC 音视频会话协商请求。
 */
public class Consult {

    public String operation;

    public String media;

    public int version;
}
