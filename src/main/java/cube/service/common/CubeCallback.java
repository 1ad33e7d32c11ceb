package cube.service.common;

import cube.service.common.model.CubeError;

/**
 * 调用接口。
 */
public interface CubeCallback<T> {

    /**
     * 当操作成功时需回调
     * @param data 操作结果数据
     */
    void onSucceed(T data);

    /**
     * 当操作失败时需回调
     * @param cubeError 错误代码信息
     */
    void onFailed(CubeError cubeError);
}
