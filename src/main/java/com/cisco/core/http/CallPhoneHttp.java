/*
 * Asks the server to dial a phone number into a meeting room and reports the outcome through an
 * HttpCallback. callPhone stores the caller's callback in a field and enqueues the Retrofit call.
 * The shared responseCallback later reads that field and parses the JSON body's mcode. It maps
 * mcode to a success flag, a fixed message and, on success, the obj value. A transport failure, an
 * empty body, a missing mcode or an unlisted code all give the same generic failure message.
 */
package com.cisco.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cisco.core.callback.HttpCallback;
import com.cisco.core.util.LogUtil2;
import com.cisco.retrofit.Api;
import com.cisco.retrofit.ApiService;
import com.cisco.retrofit.HostType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * des:电话会议
 */
public class CallPhoneHttp extends BaseHttp {

    private static String logTag = "CallPhoneHttp";
    /**
     * Each callPhone overwrites this field, so every reply is reported to the callback of the most
     * recent call.
     */
    private HttpCallback<String> callback;
    private ApiService apiService;

    public CallPhoneHttp(String url) {
        super(url);
        this.apiService = Api.getDefault(HostType.TYPE1, url);
    }

    public void callPhone(String userJid,String roomNumber,String phoneNumber,HttpCallback<String> callback) {
        this.callback = callback;
        this.apiService.callPhone(userJid,roomNumber,phoneNumber).enqueue(responseCallback);
    }

    Callback<String> responseCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {

            String result = response.body();

            LogUtil2.debug(logTag, "result=" + result + "\tcode:" + response.code() + "\tmessage" + response.message());

            if (TextUtils.isEmpty(result)) {
                callback.onCallBack(false, "电话呼叫失败，请重新呼叫", null);
                return;
            }

            JSONObject jsonObject = JSON.parseObject(result);

            // This endpoint's status key is mcode, unlike the "code" key read by the other request
            // classes.
            String code = jsonObject.getString("mcode");

            if (TextUtils.isEmpty(code)) {
                callback.onCallBack(false, "电话呼叫失败，请重新呼叫", null);
                return;
            }
            switch (code) {
                case "200":
                    // On 200 the obj string becomes the third argument:
                    // {"mcode":"200","obj":"abc"} gives onCallBack(true, ..., "abc"), and a
                    // missing obj gives null.
                    String ismeetingId = jsonObject.getString("obj");
                    callback.onCallBack(true, "电话呼叫服务成功", ismeetingId);
                    break;
                case "500":
                    callback.onCallBack(false, "电话呼叫服务失败", null);
                    break;
                case "704":
                    callback.onCallBack(false, "用户不是主持人", null);
                    break;
                case "421":
                    callback.onCallBack(false, "会议室中没有该用户", null);
                    break;
                case "114":
                    callback.onCallBack(false, "roomNumber为空", null);
                    break;
                case "102":
                    callback.onCallBack(false, "userJid为空", null);
                    break;
                case "103":
                    callback.onCallBack(false, "userJid不合法", null);
                    break;
                case "301":
                    callback.onCallBack(false, "您充值的话费以用完，请联系运营商，谢谢", null);
                    break;
                case "605":
                    callback.onCallBack(false, "用户已下线", null);
                    break;
                case "145":
                    callback.onCallBack(false, "电话号/手机号为空", null);
                    break;
                default:
                    callback.onCallBack(false, "电话呼叫失败，请重新呼叫", null);
                    break;
            }

        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            callback.onCallBack(false,"电话呼叫失败，请重新呼叫",null);
        }
    }
            ;
}
