package com.garsavan.spap_meeting.limiter;

import java.util.List;

/**
 * An allowed call may spend quota, so call doVerify once per request.
 */
public interface Limiter {

    /**
     * 请求前验证
     *
     * @param action
     *         当前请求的类型，每种类型的请求都需要进行限制
     * @param requestInfo
     *         当前请求的标识，如果多个请求标识相等，则视为重复请求，会进行限流处理
     * @return true：放行当前请求，false：限制当前请求
     */
    boolean doVerify(String action, String requestInfo);

    /**
     * 获取异常请求列表
     */
    List<SuspiciousReq> getSuspiciousList();

}
