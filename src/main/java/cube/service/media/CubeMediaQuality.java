package cube.service.media;

/**
 * 媒体质量查询结果（{@link MediaService#getMediaQuality(cube.service.common.CubeCallback)}）。
 */
public class CubeMediaQuality {
}
