/*
 * Starts and stops a recording through two HTTP calls and turns the server's JSON "code" into a
 * message for a MyCallback. startRecord and stopRecord each store their caller's callback in a
 * separate field and enqueue the request with a matching Retrofit callback. A start and a stop can
 * therefore be pending at once without reporting to the wrong caller. Both requests send the jid
 * and token held in the KeepAlive singleton, so they carry whatever token the last keep-alive
 * stored.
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

public class RecordingClient extends HttpBase {
    private ApiService api;
    /**
     * Used by stop and replaced on every stop call, so a pending earlier stop response reports
     * to the latest callback. It is invoked without a null check, so callers must pass one.
     */
    private MyCallback callback;
    /** Caller callback for start, kept apart from the stop callback. */
    private MyCallback startCaller;
    private String tag = "RecordingHttp";
    private Callback<String> startCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.debug(tag, "result=" + result + "\ncode" + response.code() + "message:" + response.message());
            // An empty body and a network failure both report the same generic text rather than a
            // code-specific one.
            if (TextUtils.isEmpty(result)) {
                startCaller.onFailed("异常请求");
                return;
            }
            JSONObject jsonObject = JSON.parseObject(result);
            String mcode = jsonObject.getString("code");
            String errorMessage;
            // Start and stop keep separate code tables, so the same code can carry different text;
            // for example "505" maps to one message here and another in stopCallback.
            switch (mcode) {
                case "400":
                    errorMessage = "录播已存在";
                    break;
                case "401":
                    errorMessage = "录播规则错误";
                    break;
                case "403":
                    errorMessage = "sip号错误";
                    break;
                case "404":
                    errorMessage = "参数错误";
                    break;
                case "500":
                    errorMessage = "服务错误";
                    break;
                case "501":
                    errorMessage = "会议密码错误";
                    break;
                case "502":
                    errorMessage = "会议室不存在";
                    break;
                case "503":
                    errorMessage = "会议室不是进行状态";
                    break;
                case "504":
                    errorMessage = "会议室少于两人不予录播";
                    break;
                case "505":
                    errorMessage = "录播达到上限";
                    break;
                case "506":
                    errorMessage = "录播存储空间已满";
                    break;
                case "507":
                    errorMessage = "当前用户不是主持人";
                    break;
                case "508":
                    errorMessage = "会议室没有主持人";
                    break;
                // The "200" text is a start confirmation that is passed to onSucess; any code not
                // listed gets the unknown-error text.
                case "200":
                    errorMessage = "开始录播";
                    break;
                default:
                    errorMessage = "录播发生未知错误";
                    break;
            }
            if (mcode.equals("200")) {
                startCaller.onSucess(errorMessage);
            } else {
                startCaller.onFailed(errorMessage);
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            startCaller.onFailed("异常请求");
        }
    };
    private Callback<String> stopCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.debug(tag, "result=" + result + "code" + response.code() + "message:" + response.message());
            if (TextUtils.isEmpty(result)) {
                callback.onFailed("异常请求");
                return;
            }
            JSONObject jsonObject = JSON.parseObject(result);
            String mcode = jsonObject.getString("code");
            String errorMessage;
            // Stop recognises fewer codes than start; for example "400", "401" or "501" fall to
            // the default unknown-error text here.
            switch (mcode) {
                case "406":
                    errorMessage = "录播不存在";
                    break;
                case "500":
                    errorMessage = "服务错误";
                    break;
                case "502":
                    errorMessage = "会议室不存在";
                    break;
                case "505":
                    errorMessage = "录播资源已结束";
                    break;
                case "507":
                    errorMessage = "当前用户不是主持人";
                    break;
                case "508":
                    errorMessage = "会议室没有主持人";
                    break;
                case "200":
                    errorMessage = "录播已关闭";
                    break;
                default:
                    errorMessage = "关闭录播发生未知错误";
                    break;
            }
            // Same success rule as start: only "200" calls onSucess, with the recording-closed
            // text from the switch.
            if (mcode.equals("200")) {
                callback.onSucess(errorMessage);
            } else {
                callback.onFailed(errorMessage);
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            callback.onFailed("异常请求");
        }
    };

    public RecordingClient(String url) {
        super(url);
        api = Api.getDefault(HostType.TYPE1, url);
    }

    /**
     * The literal "recording" is sent as the last argument to api.openRecord, and roleName is
     * passed through unchanged. Replacing startCaller means an earlier pending start reports to
     * this callback.
     */
    public void startRecord(String userId, String conferPass, String sipId, String name, String roleName, MyCallback callback) {
        this.startCaller = callback;
        api.openRecord(KeepAlive.getKeepAlive().getUserJid(),
                KeepAlive.getKeepAlive().getToken(),
                sipId, userId, conferPass, name, roleName, "recording")
                .enqueue(startCallback);
    }

    /**
     * Unlike startRecord, no role name or type literal is sent; the jid and token again come from
     * the KeepAlive singleton.
     */
    public void stopRecord(String userId, String conferPass, String sipId, String name, MyCallback callback) {
        this.callback = callback;
        api.closeRecord(KeepAlive.getKeepAlive().getUserJid(),
                KeepAlive.getKeepAlive().getToken(),
                sipId, userId, conferPass, name)
                .enqueue(stopCallback);
    }
}
