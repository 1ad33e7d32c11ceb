/*
 * Sends one of two close-meeting requests for a room and user and reports the result to a
 * MyCallback. closeConference and closeConference2 each keep their own callback field and their
 * own Retrofit response handler, so one never overwrites the other's callback. Both handlers log
 * the reply and treat a JSON code of "200" as success and any other code as failure. Both report
 * an empty body as an abnormal request and pass the throwable's text on transport failure.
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

public class CloseConferenceHttp extends BaseHttp{
    private String logTag = "CloseConferenceHttp";
    /**
     * Each closeConference call replaces this field, and the response handler reports to whichever
     * callback was stored last.
     */
    private MyCallback closeConferenceCallback;
    private MyCallback closeConference2Callback;
    private ApiService apiService;

    public CloseConferenceHttp(String url) {
        super(url);
        this.apiService = Api.getDefault(HostType.TYPE1, url);
    }

    public void closeConference(String roomNumber,String userJid,MyCallback closeConferenceCallback){
        this.closeConferenceCallback = closeConferenceCallback;
        this.apiService.closeConference(roomNumber,userJid).enqueue(closeConferenceResponse);
    }

    public void closeConference2(String roomNumber,String userJid,MyCallback closeConference2Callback){
        this.closeConference2Callback = closeConference2Callback;
        apiService.closeConference2(roomNumber,userJid).enqueue(closeConference2Response);
    }

    private Callback<String> closeConferenceResponse = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();

            LogUtil2.debug(logTag, "result=" + result + "\tcode:" + response.code() + "\tmessage" + response.message());

            // An empty or null body skips parsing and fails with a fixed message.
            if (!TextUtils.isEmpty(result)){
                JSONObject jsonObject = JSON.parseObject(result);
                String code = jsonObject.getString("code");
                if (code.equals("200")){
                    closeConferenceCallback.onSucess("关闭会议成功");
                }else {
                    closeConferenceCallback.onFailed("关闭会议失败");
                }
            }else {
                closeConferenceCallback.onFailed("异常请求");
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Unlike the other failure paths, the message here is the throwable's toString, which
            // is its class name plus its message.
            closeConferenceCallback.onFailed(t.toString());

        }
    };

    private Callback<String> closeConference2Response = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();

            LogUtil2.debug(logTag, "result=" + result + "\tcode:" + response.code() + "\tmessage" + response.message());

            // Same rule as closeConference: only code "200" counts as success.
            if (!TextUtils.isEmpty(result)){
                JSONObject jsonObject = JSON.parseObject(result);
                String code = jsonObject.getString("code");
                if (code.equals("200")){
                    closeConference2Callback.onSucess("关闭会议成功");
                }else {
                    closeConference2Callback.onFailed("关闭会议失败");
                }
            }else {
                closeConference2Callback.onFailed("异常请求");
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            closeConference2Callback.onFailed(t.toString());
        }
    };
}
