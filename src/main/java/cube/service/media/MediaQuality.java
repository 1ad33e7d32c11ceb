package cube.service.media;

/**
 * 媒体质量报告（{@link MediaListener#onMediaQuality}）。
 */
public class MediaQuality {
}
