package cube.core;

/**
 * Message listening phases; only the constant names are declared here, with no transition rules.
 */
public enum CubeMessageState {

    // 正常
    NORMAL,
    // 开始监听
    START,
    // 引擎已经就绪
    READY,
    // 正在拉取信息
    PULLING,
    // 信息拉取完毕
    STOP
}
