package com.cisco.core.callback;

/**
 * @param result 请求结果是否成功
 * @param msg    失败错误信息或者成功信息。
 * @param data   请求返回的数据
 */
public interface HttpCallback<T> {
    void onCallBack(boolean result, String msg, T data);

}
