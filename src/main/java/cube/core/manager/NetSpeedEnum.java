/*
 * Three speed levels passed to LimitSpeedListener.onLimitSpeed.
 */
package cube.core.manager;

public enum NetSpeedEnum {

    Max,
    Middle,
    Min
}
