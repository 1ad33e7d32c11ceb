/*
 * Five engine states as plain constants, with no string names attached.
 */
package cube.service.common;

/**
 * 引擎状态。
 */
public enum CubeState {

    START,

    PAUSE,

    READY,

    BUSY,

    STOP
}
