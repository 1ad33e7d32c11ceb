/*
 * Sends an UpdateUser object to the server and reports the outcome to an OnUpdateUserListen.
 * updateUser enqueues the request with a per-call wrapper Callback. That wrapper puts back the
 * listener captured for this call and then delegates to the shared callback field. The shared
 * callback turns the JSON "code" and "msg" into a success flag and a message, passes the raw body
 * along, and reports through notifyResult.
 */
package com.cisco.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cisco.core.entity.UpdateUser;
import com.cisco.core.interfaces.CiscoApiInterface;
import com.cisco.core.util.LogUtil2;
import com.cisco.retrofit.Api;
import com.cisco.retrofit.ApiService;
import com.cisco.retrofit.HostType;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 更新用户信息
 */

public class UpdateUserHttp extends BaseHttp {

    private ApiService apiService;
    private CiscoApiInterface.OnUpdateUserListen listener;

    private String tag = "UpdateUserHttp";
    /**
     * Holds the failure text chosen most recently, and it is written just before notifyResult.
     */
    private String errorMessage = "";

    public UpdateUserHttp(String url) {
        super(url);
        apiService = Api.getDefault(HostType.TYPE1, url);
    }

    public void updateUser(UpdateUser updateUser, final CiscoApiInterface.OnUpdateUserListen listener) {
        // This assignment can be overwritten by a later call before the response arrives, which is
        // why the wrapper sets it again.
        this.listener = listener;
        apiService.updateUser(updateUser).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Example: call A with listener LA, then call B with LB; when A's response
                // arrives, the field is reset to LA first, so LA receives A's result.
                UpdateUserHttp.this.listener = listener;
                // The delegation happens after the listener is restored, because notifyResult
                // reads the field.
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                UpdateUserHttp.this.listener = listener;
                callback.onFailure(call, t);
            }
        });
    }

    private Callback<String> callback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            LogUtil2.log(tag, "result=" + result + "\ncode" + response.code() + "message:" + response.message());
            if (TextUtils.isEmpty(result)) {
                // An empty body gives an empty string as the result, not null.
                notifyResult(false, "请求失败","");
                return;
            }

            JSONObject jsonObject = JSON.parseObject(result);
            if (jsonObject != null) {
                String code = jsonObject.getString("code");
                // The raw response text is handed to the listener on success and also on any
                // non-200 code, so callers can inspect it themselves.
                if ("200".equals(code)) {
                    notifyResult(true, "更新用户信息成功",result);
                } else {
                    String msg = jsonObject.getString("msg");
                    // The match is exact and case-sensitive; any other wording of the server
                    // message falls through to the generic text.
                    if ("password is incorrect".equals(msg)) {
                        errorMessage = "旧密码输入错误";
                        notifyResult(false, errorMessage,result);
                    } else {
                        // Every other non-200 code gets this fixed text, and the server's own
                        // message is dropped.
                        errorMessage = "查询失败";
                        notifyResult(false, errorMessage,result);
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Timeouts are recognised by a SocketTimeoutException or by "time out" in the exception
            // message; anything else falls back to 请求失败.
            if (t instanceof SocketTimeoutException
                    || (t.getMessage() != null && t.getMessage().contains("time out"))) {
                errorMessage = "请求超时";
            } else {
                errorMessage = "请求失败";
            }
            // Transport failures always pass an empty result string.
            notifyResult(false, errorMessage,"");
        }
    };

    /**
     * With a null listener the result is dropped silently.
     */
    private void notifyResult(boolean isSuccess, String message,String result) {
        if (listener != null) {
            listener.getUpdateUserResult(isSuccess, message,result);
        }
    }
}
