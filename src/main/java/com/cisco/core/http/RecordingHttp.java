/*
 * Starts and stops conference recording through two server calls and turns each reply's string
 * code into a user-facing message. startRecording and stopRecording store the caller's MyCallback
 * and enqueue a Retrofit call. The matching Callback field then parses the JSON "code" and calls
 * onSucess only for "200", and onFailed otherwise. The two endpoints share some codes but not all,
 * so each switch keeps its own list. A code not in the list gets an unknown-error message specific
 * to that operation.
 */
package com.cisco.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cisco.core.callback.MyCallback;
import com.cisco.core.util.LogUtil2;
import com.cisco.retrofit.Api;
import com.cisco.retrofit.ApiService;
import com.cisco.retrofit.HostType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Start and stop each keep their own callback field. Calling the same one again while it is pending
 * sends the earlier response to the later caller.
 */
public class RecordingHttp extends BaseHttp {
    /**
     * Used only by the stop flow; the start flow uses startCallback, so a start and a stop can be
     * pending together without clashing.
     */
    private MyCallback callback;
    private MyCallback startCallback;
    private String logTag = "RecordingHttp";
    private ApiService api;
    public RecordingHttp(String baseUrl) {
        super(baseUrl);
        // The base URL goes both to BaseHttp and to this class's own ApiService, and every request
        // here uses the latter.
        api = Api.getDefault(HostType.TYPE1,baseUrl);
    }

    public void startRecording(String mconferenceId, String meetPassword, String currentUserId, String currentUserDomain, String endpoint, MyCallback callback) {
        this.startCallback = callback;
        // Opening a recording sends the endpoint and the fixed type "recording"; closing sends
        // neither.
        Call<String> call = api.openRecord(currentUserId, mconferenceId, meetPassword, currentUserDomain, endpoint, "recording");
        call.enqueue(openCallback);
    }

    private Callback<String> openCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            LogUtil2.log(logTag, "result=" + result + "\ncode" + response.code() + "message:" + response.message());
            // An empty body and a transport failure produce the same "abnormal request" message,
            // so the caller cannot tell them apart.
            if (TextUtils.isEmpty(result)) {
                startCallback.onFailed("异常请求");
                return;
            }
            JSONObject jsonResult = JSON.parseObject(result);
            String code = jsonResult.getString("code");
            String message = "";
            // The switch only picks the message text. Success is decided separately by the code
            // check below, so adding a case here never turns a failure into a success. Example:
            // "504" maps to the fewer-than-two-participants message and then goes to onFailed.
            switch (code) {
                case "200":
                    //开始录播
                    message = "开始录播";
                    break;
                case "400":
                    //录播已存在
                    message = "录播已存在";
                    break;
                case "401":
                    //录播规则错误
                    message = "录播规则错误";
                    break;
                case "403":
                    //sip号错误
                    message = "sip号错误";
                    break;
                case "404":
                    //参数错误
                    message = "参数错误";
                    break;
                case "501":
                    //会议密码错误
                    message = "会议密码错误";
                    break;
                case "502":
                    //会议室不存在
                    message = "会议室不存在";
                    break;
                case "503":
                    //会议室不是进行状态
                    message = "会议室不是进行状态";
                    break;
                case "504":
                    //会议室少于两人不予录播
                    message = "会议室少于两人不予录播";
                    break;
                case "505":
                    //录播达到上限
                    message = "录播达到上限";
                    break;
                case "506":
                    //录播存储空间已满
                    message = "录播存储空间已满";
                    break;
                case "507":
                    //当前用户不是主持人
                    message = "当前用户不是主持人";
                    break;
                case "508":
                    //会议室没有主持人
                    message = "会议室没有主持人";
                    break;
                case "500":
                    //服务错误
                    message = "服务错误";
                    break;
                default:
                    // Codes the switch does not list, including other 2xx values, are reported as
                    // an unknown recording error.
                    message = "录播发生未知错误";
                    break;
            }
            // This must test the same code as the "200" case above, or the start message could be
            // delivered through onFailed.
            if (code.equals("200")) {
                //请求成功
                startCallback.onSucess(message);
            } else {
                //请求失败
                startCallback.onFailed(message);
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // The Throwable is discarded; timeouts and other network errors all give the same
            // message.
            startCallback.onFailed("异常请求");
        }
    };

    public void stopRecording(String mconferenceId, String meetPassword, String currentUserId, String currentUserDomain, MyCallback callback){
        this.callback = callback;
        // The argument order, with the user id first, matches openRecord's order.
        Call<String> call =  api.closeRecord(currentUserId, mconferenceId, meetPassword, currentUserDomain);
        call.enqueue(closeCallback);
    }
    private Callback<String> closeCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            LogUtil2.log(logTag,"result="+result+"code"+response.code()+"message:"+response.message());
            if(TextUtils.isEmpty(result)){
                callback.onFailed("异常请求");
                return;
            }
            JSONObject jsonResult = JSON.parseObject(result);
            // Codes mean different things on the two endpoints: "505" here means the recording
            // resource has already ended, while on start it means the recording limit was reached.
            String code = jsonResult.getString("code");
            String message = "";
            switch (code) {
                case "200":
                    //录播已关闭
                    message = "录播已关闭";
                    break;
                // "406" (recording does not exist) is handled only when closing.
                case "406":
                    //录播不存在
                    message = "录播不存在";
                    break;
                case "502":
                    //会议室不存在
                    message = "会议室不存在";
                    break;
                case "505":
                    //录播资源已结束
                    message = "录播资源已结束";
                    break;
                case "507":
                    //当前用户不是主持人
                    message = "当前用户不是主持人";
                    break;
                case "508":
                    //会议室没有主持人
                    message = "会议室没有主持人";
                    break;
                case "500":
                    //服务错误
                    message = "服务错误";
                    break;
                default:
                    // The unknown-code message names the close operation, so a caller can tell
                    // which request it came from.
                    message = "关闭录播发生未知错误";
                    break;
            }
            // Only "200" calls onSucess, carrying the "recording closed" message.
            if (code.equals("200")) {
                //请求成功
                callback.onSucess(message);
            } else {
                //请求失败
                callback.onFailed(message);
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // As with start, every transport error is reported with one generic message.
            callback.onFailed("异常请求");
        }
    };
}
