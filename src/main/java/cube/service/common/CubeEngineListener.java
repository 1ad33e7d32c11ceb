package cube.service.common;

import cube.service.common.model.CubeError;

/**
 * Cube 引擎状态事件响应函数。
 */
public interface CubeEngineListener {

    /**
     * Cube Service 已启动。
     */
    void onStarted();

    /**
     * Cube Service 已停止。
     */
    void onStopped();

    /**
     * Cube Service 状态变更。
     *
     * @param state Cube 状态。
     * @see CubeState
     */
    void onStateChange(CubeState state);

    /**
     * Called when the engine reports an error, with the details in cubeError.
     */
    void onFailed(CubeError cubeError);
}
