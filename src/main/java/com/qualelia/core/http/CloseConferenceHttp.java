/*
 * Closes a conference room through one of two service endpoints, closeConference or
 * closeConference2, and reports the result through a success/failure callback. Each variant stores
 * its callback in its own field and enqueues its request with its own response handler. The two
 * handlers apply the same rule: a JSON "code" of "200" is success, any other code is a close
 * failure, an empty body is a separate failure, and a transport error reports the throwable's
 * text. Because each callback lives in a field, a second call to the same variant before the first
 * completes redirects the first result.
 */
package com.qualelia.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualelia.core.callback.MyCallback;
import com.qualelia.core.entity.KeepAlive;
import com.qualelia.core.util.Logger;
import com.qualelia.retrofit.Api;
import com.qualelia.retrofit.ApiService;
import com.qualelia.retrofit.HostType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CloseConferenceHttp extends HttpBase {
    private ApiService apiService;
    /**
     * Used only by closeResponse; the separate closeCallbackV2 lets one call of each variant be in
     * flight without overwriting the other's callback.
     */
    private MyCallback closeCallback;
    private String tag = "CloseConferenceHttp";
    private MyCallback closeCallbackV2;

    public CloseConferenceHttp(String host) {
        super(host);
        apiService = Api.getDefault(HostType.TYPE1, host);
    }

    public void closeConference(String roomNumber, String options, MyCallback callback) {
        this.closeCallback = callback;
        // Sends the room number and options, then reports through closeResponse.
        apiService.closeConference(KeepAlive.getKeepAlive().getToken(), KeepAlive.getKeepAlive().getToken(), roomNumber, options)
                .enqueue(closeResponse);
    }

    public void closeConference2(String roomNumber, String options, MyCallback callback){
        this.closeCallbackV2 = callback;
        // Sends the session user JID and token with the room number and options, then reports
        // through closeResponseV2.
        apiService.closeConference2(KeepAlive.getKeepAlive().getUserJid(), KeepAlive.getKeepAlive().getToken(), roomNumber, options)
                  .enqueue(closeResponseV2);
    }

    private Callback<String> closeResponse = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.debug(tag, "result=" + result + "\t" + "code:" + response.code() + "\t"
                    + "message" + response.message());
            // Only a non-empty body is parsed; the result is decided by its "code" field, so an
            // HTTP 200 with code "500" still reports a failure.
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = JSON.parseObject(result);
                String code = json.getString("code");
                if (code.equals("200")) {
                    closeCallback.onSucess("关闭会议成功");
                } else {
                    closeCallback.onFailed("关闭会议失败");
                }
            } else {
                // An empty body gets its own failure text, distinct from the one for a non-200
                // code.
                closeCallback.onFailed("异常请求");
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // A transport failure passes the throwable's toString to onFailed, so the text depends
            // on the exception rather than being fixed.
            closeCallback.onFailed(t.toString());
        }
    };

    /**
     * Same decision rule as closeResponse, but it reports to closeCallbackV2, the callback stored
     * by closeConference2.
     */
    private Callback<String> closeResponseV2 = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.debug(tag, "result=" + result + "\t" + "code:" + response.code() + "\t"
                    + "message" + response.message());
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = JSON.parseObject(result);
                String code = json.getString("code");
                if (code.equals("200")) {
                    closeCallbackV2.onSucess("关闭会议成功");
                } else {
                    closeCallbackV2.onFailed("关闭会议失败");
                }
            } else {
                // As in the first handler, an empty body is reported with a failure text separate
                // from the non-200 case.
                closeCallbackV2.onFailed("异常请求");
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Transport failures of the second variant also report the throwable's string form.
            closeCallbackV2.onFailed(t.toString());
        }
    };
}
