/*
 * Four login states: none, in progress, succeeded and failed.
 */
package cube.service.user;

/**
 * 用户登录状态。
 */
public enum UserState {
    None,
    LoginProgress,
    LoginSucceed,
    LoginFailed
}
