package cube.service.message.model;

/**
 * 视频短片消息。
 */
public class VideoClipMessage {
}
