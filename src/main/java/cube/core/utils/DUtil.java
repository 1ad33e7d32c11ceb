/*
 * Static factories that each return a new builder: a download builder bound to the given Context,
 * a form-upload builder and a direct-upload builder.
 */
package cube.core.utils;

import android.content.Context;

import cube.core.utils.dutil.download.DBuilder;
import cube.core.utils.dutil.upload.DirectUploadBuilder;
import cube.core.utils.dutil.upload.FormUploadBuilder;

/**
 * 文件操作工具类
 */
public class DUtil {

    public static DBuilder init(Context context) {
        return new DBuilder(context);
    }

    public static FormUploadBuilder initFormUpload() {
        return new FormUploadBuilder();
    }

    public static DirectUploadBuilder initUpload() {
        return new DirectUploadBuilder();
    }
}
