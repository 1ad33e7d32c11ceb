/*
 * Callback that receives a string payload on both success and failure.
 */
package com.cisco.core.callback;

public interface MyCallback {

   void onSucess(String data);
     void onFailed(String data);
}
