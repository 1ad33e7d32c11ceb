/*
 * Reports success with a string of data, or failure with a message.
 */
package com.qualelia.core.callback;

public interface MyCallback {
    void onSucess(String data);
    void onFailed(String msg);
}
