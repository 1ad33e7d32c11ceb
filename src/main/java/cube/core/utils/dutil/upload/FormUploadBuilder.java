package cube.core.utils.dutil.upload;

/**
 * 表单上传任务的构建器（{@link cube.core.utils.DUtil#initFormUpload}）。
 */
public class FormUploadBuilder {
}
