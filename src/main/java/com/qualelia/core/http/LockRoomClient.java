/*
 * Sends a request that locks or unlocks a meeting room and reports the outcome to a caller's
 * ListenerCallback. lockRoom stores the callback and enqueues the request with the single shared
 * Retrofit callback. Its onResponse treats code "200" in the JSON body as success and any other
 * code as failure, and its onFailure classifies network errors. Results go through notifyResult,
 * which skips the report when no callback was given.
 */
package com.qualelia.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualelia.core.callback.ListenerCallback;
import com.qualelia.core.entity.InternalUserInfo;
import com.qualelia.core.util.Logger;
import com.qualelia.retrofit.Api;
import com.qualelia.retrofit.ApiService;
import com.qualelia.retrofit.HostType;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LockRoomClient {
    /**
     * Holds the text of the most recent network failure; onResponse never sets it, so it keeps
     * that text even after later successes.
     */
    public String errorMessage = "";
    private ApiService api;
    private ListenerCallback callback;
    private InternalUserInfo userInfo;
    private Callback<String> responseCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.debug("LockHttp", "result=" + result + "\ncode" + response.code() + "message:" + response.message());
            // An empty or missing body is reported as failure before any parsing; a body that
            // parses to null produces no report at all.
            if (TextUtils.isEmpty(result)) {
                notifyResult(false, "请求失败");
                return;
            }
            JSONObject jsonObject = JSON.parseObject(result);
            if (jsonObject != null) {
                String mcode = jsonObject.getString("code");
                if (mcode.equals("200")) {
                    notifyResult(true, " 锁定会议室成功");
                } else {
                    notifyResult(false, " 锁定会议室失败");
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // A timeout is recognised by a SocketTimeoutException or the text "time out" in the
            // exception message. Any other failure, including a null message, gets the generic
            // text.
            if (t instanceof SocketTimeoutException
                    || (t.getMessage() != null && t.getMessage().contains("time out"))) {
                errorMessage = "请求超时";
            } else {
                errorMessage = "请求失败";
            }
            notifyResult(false, errorMessage);
        }
    };

    public LockRoomClient(String url) {
        api = Api.getDefault(HostType.TYPE1, url);
    }

    /**
     * Replaces the stored callback, so a response still pending from an earlier call is reported
     * to this one; isLock is passed to api.lock unchanged.
     */
    public void lockRoom(String userId, String roomNumber, boolean isLock, ListenerCallback callback) {
        this.callback = callback;
        api.lock(userId, roomNumber, isLock).enqueue(responseCallback);
        userInfo = new InternalUserInfo();
    }

    private void notifyResult(boolean isSuccess, String errorMessage) {
        if (callback != null) {
            callback.onCallBack(isSuccess, errorMessage, null);
        }
    }
}
