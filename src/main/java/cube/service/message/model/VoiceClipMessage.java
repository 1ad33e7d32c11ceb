package cube.service.message.model;

/**
 * 语音短片消息。
 */
public class VoiceClipMessage {
}
