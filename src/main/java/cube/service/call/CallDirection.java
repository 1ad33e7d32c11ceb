/*
 * Three call directions; None stands for no direction at all.
 */
package cube.service.call;

/**
 * 通话方向。
 */
public enum CallDirection {
    None,
    Incoming,
    Outgoing
}
