package cube.core.utils.dutil.upload;

/**
 * 直接上传任务的构建器（{@link cube.core.utils.DUtil#initUpload}）。
 */
public class DirectUploadBuilder {
}
