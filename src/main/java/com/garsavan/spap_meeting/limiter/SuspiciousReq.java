/*
 * Records one suspicious request as its action type and the timestamp at which it ran.
 */
package com.garsavan.spap_meeting.limiter;

/**
 * 异常请求
 */
public class SuspiciousReq {
    //当前请求的类型
    public String action;
    //当前请求被执行的时间戳
    public long happened;

    public SuspiciousReq(String action, long happened) {
        this.action = action;
        this.happened = happened;
    }
}
