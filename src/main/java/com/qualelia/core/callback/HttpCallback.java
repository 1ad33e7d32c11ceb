/*
 * Generic result callback carrying a success flag, a code and a typed result.
 */
package com.qualelia.core.callback;

public interface HttpCallback<T> {
    void onCallBack(boolean success, String code, T result);
}
