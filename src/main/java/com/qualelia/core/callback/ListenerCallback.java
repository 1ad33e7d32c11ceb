/*
 * Generic callback passing a success flag, a message and a typed object.
 */
package com.qualelia.core.callback;

public interface ListenerCallback<T> {
    void onCallBack(boolean success, String message, T object);
}
