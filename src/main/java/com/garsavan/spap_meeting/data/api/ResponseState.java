/*
 * Lists the result codes the backend returns in ResultData.code, each with a default Chinese
 * message. Ok's 200 marks success for ApiResultFunc, and TokenExpire and TokenInvalid drive the
 * re-login handling in ApiSubscriber.
 */
package com.garsavan.spap_meeting.data.api;

public enum ResponseState {

    ParametersOfTheAbnormal(410, "sign校验失败"),
    TokenExpire(420, "登录失效，请重新登录"),
    Unknown(0, "发送错误"),
    Ok(200, "成功"),
    /**
     * ApiSubscriber compares 800 and 420 against HTTP status codes as well as against codes in the
     * envelope.
     */
    TokenInvalid(800, "token已失效"),
    AccountNotExist(10106, "用户不存在"),
    OldPasswordFailed(10111, "旧密码输入不正确"),
    PasswordFailed(10108, "账号或密码错误，请重新输入"),
    AccountOtherLogin(10109, "您已被其他设备挤掉"),
    CancellationFailed(10119, "一个月内重复注销"),
    ContactCancellation(10120, "包含已注销的手机号"),

    //发送验证码失败
    VerificationCodeFailed(10101, "发送短信失败"),
    //验证码过期
    VerificationCodeExceed(10102, "验证码已失效"),
    //验证码错误
    VerificationCodeError(10103, "验证码错误"),
    //注册验证码已失效
    RegisterLoseEfficacy(10105, "验证码已失效"),
    //发送验证码
    SendVerificationCode(10122, "请发送验证码"),

    //验证码发送失败
    SendVerificationCodeFailed(11800, "验证码发送失败"),
    //验证码短信发送频繁
    SendVerificationCodeFrequently(11801, "验证码短信发送频繁"),
    //手机号码不合法
    MobileIllegal(11802, "手机号码不合法"),
    //手机号码超过单次发送限制
    MessageSendLimitByMobile(11803, "手机号码超过单次发送限制"),
    //短信服务发送异常
    MessageServiceError(11804, "短信服务发送异常"),
    //禁止重复发送
    SendVerificationCodeRepeatedBan(11805, "禁止重复发送"),
    //1分钟获取验证码次数已达上限
    MessageSendMinuteFailed(11850, "验证码发送太频繁"),
    //1小时内获取验证码次数已达上限
    MessageSendHourFailed(11851, "1小时内获取验证码次数已达上限，请稍后再试。"),
    //24小时内获取验证码次数已达上限
    MessageSendDayFailed(11852, "24小时内获取验证码次数已达上限，请稍后再试。"),

    LoginForbid(20209, "已在其他设备参会，请退出会议后重试")
    ;

    //状态码
    public int state;
    //状态信息
    public String message;

    ResponseState(int state, String message) {
        this.state = state;
        this.message = message;
    }

    public String getMessage(){
        return  message;
    }

    /**
     * Returns state, the value compared with ResultData.code; codes can share a message, as 10102
     * and 10105 do.
     */
    public int getCode(){
        return state;
    }

}
