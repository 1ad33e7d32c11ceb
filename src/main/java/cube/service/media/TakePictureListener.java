package cube.service.media;

/**
 * 拍照的监听器（{@link MediaService#takePicture}）。
 */
public interface TakePictureListener {
}
