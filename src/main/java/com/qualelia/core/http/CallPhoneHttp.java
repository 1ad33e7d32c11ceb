/*
 * Asks the server to place a phone call into a meeting room and reports the result as a success
 * flag, a message and an optional payload string. callPhone stores the caller's callback in a
 * field and enqueues the request with the session's user JID and token. The shared
 * responseCallback reads that field when the asynchronous call completes, so overlapping calls
 * report to whichever callback was stored last. Every outcome, including an empty body, a network
 * failure or an unknown code, ends in exactly one onCallBack invocation.
 */
package com.qualelia.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualelia.core.callback.HttpCallback;
import com.qualelia.core.entity.KeepAlive;
import com.qualelia.core.util.Logger;
import com.qualelia.retrofit.Api;
import com.qualelia.retrofit.ApiService;
import com.qualelia.retrofit.HostType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallPhoneHttp extends HttpBase {
    private ApiService apiService;
    /**
     * Overwritten by each callPhone call and read only inside responseCallback.
     */
    private HttpCallback<String> callback;
    private static String TAG = "CallPhoneHttp";


    public CallPhoneHttp(String host) {
        super(host);
        apiService = Api.getDefault(HostType.TYPE1, host);
    }

    public void callPhone(String roomNumber, String phoneNumber, String operateType, HttpCallback<String> callback) {
        this.callback = callback;
        // operateType is forwarded unchanged to the service; this class does not check its value.
        apiService.callPhone(KeepAlive.getKeepAlive().getUserJid(), KeepAlive.getKeepAlive().getToken(), roomNumber, phoneNumber, operateType)
                .enqueue(responseCallback);
    }

    Callback<String> responseCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.debug(TAG, "result=" + result + "\t" + "code:" + response.code() + "\t" + "message" + response.message());

            // An empty or missing body is reported as the generic failure text with a null
            // payload.
            if (TextUtils.isEmpty(result)) {
                callback.onCallBack(false, "电话呼叫失败，请重新呼叫", null);
                return;
            }
            JSONObject json = JSON.parseObject(result);
            // This endpoint's result code sits under "mcode", not the "code" key that the other
            // request classes read.
            String code = json.getString("mcode");
            if (TextUtils.isEmpty(code)) {
                callback.onCallBack(false, "电话呼叫失败，请重新呼叫", null);
                return;
            }
            // Each known server code maps to its own failure text. For example "605" gives a
            // failure naming the offline user, and an unlisted code such as "999" falls to the
            // default generic failure.
            switch (code) {
                case "200":
                    //成功
                    String url = json.getString("obj");
                    callback.onCallBack(true, "电话呼叫服务成功", url);
                    break;
                case "102":
                    callback.onCallBack(false, "userJid为空", null);
                    break;
                case "103":
                    callback.onCallBack(false, "userJid不合法", null);
                    break;
                case "114":
                    callback.onCallBack(false, "roomNumber为空", null);
                    break;
                case "421":
                    callback.onCallBack(false, "会议室中没有该用户", null);
                    break;
                case "500":
                    callback.onCallBack(false, "电话呼叫服务失败", null);
                    break;
                case "605":
                    callback.onCallBack(false, "用户已下线", null);
                    break;
                case "704":
                    callback.onCallBack(false, "用户不是主持人", null);
                    break;
                case "145":
                    callback.onCallBack(false, "电话号/手机号为空", null);
                    break;
                case "301":
                    callback.onCallBack(false, "您充值的话费以用完，请联系运营商，谢谢", null);
                    break;

                default:
                    callback.onCallBack(false, "电话呼叫失败，请重新呼叫", null);
                    break;
            }

        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // A transport failure gets the same generic text as an empty body, and the throwable
            // is dropped.
            callback.onCallBack(false, "电话呼叫失败，请重新呼叫", null);
        }
    };
}
