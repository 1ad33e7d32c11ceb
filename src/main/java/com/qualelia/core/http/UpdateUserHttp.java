/*
 * Sends an UpdateUser body to the server and reports success or a failure message to an
 * OnUpdateUserListen. updateUser stores the listener and enqueues the request through forRequest,
 * passing updateHandler and a runnable that writes this call's listener back into the field. The
 * handler reports only through notifyUpdateResult, which reads that field and skips a null
 * listener. errorMessage keeps the text of the latest failure.
 */
package com.qualelia.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualelia.core.entity.KeepAlive;
import com.qualelia.core.entity.UpdateUser;
import com.qualelia.core.interfaces.ManisApiInterface;
import com.qualelia.core.util.Logger;
import com.qualelia.retrofit.Api;
import com.qualelia.retrofit.ApiService;
import com.qualelia.retrofit.HostType;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateUserHttp extends HttpBase {

    private ApiService api;

    /**
     * Labels this class's log lines.
     */
    private String tag = "UpdateUserHttp";

    /**
     * Starts empty and is written only by updateHandler, just before each failure report.
     */
    private String errorMessage = "";

    private ManisApiInterface.OnUpdateUserListen listener;


    public UpdateUserHttp(String hostname) {
        super(hostname);
        api = Api.getDefault(HostType.TYPE1, hostname);
    }


    /**
     * The UpdateUser body is sent as given. The handler reports to the listener of the call that
     * the reply answers.
     */
    public void updateUser(UpdateUser updateUser, ManisApiInterface.OnUpdateUserListen listener) {
        this.listener = listener;
        api.updateUser(KeepAlive.getKeepAlive().getUserJid(),
                KeepAlive.getKeepAlive().getToken(),
                updateUser)
                .enqueue(forRequest(() -> this.listener = listener, updateHandler));
    }

    //更新用户信息
    private Callback<String> updateHandler = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.log(tag, "result=" + result + "\ncode" + response.code() + "message:" + response.message());
            //返回失败结果处理
            if (TextUtils.isEmpty(result)) {
                // An empty body is reported with an empty string as the body, not null.
                notifyUpdateResult(false, "请求失败", "");
                return;
            }
            //对数据进行解析
            JSONObject object = JSON.parseObject(result);
            if (object == null) {
                return;
            }
            String code = object.getString("code");
            // The constant is compared first, so a missing "code" fails the test and falls to the
            // branches below. The raw reply body is passed along on success and on both failure
            // branches.
            if ("200".equals(code)) {
                notifyUpdateResult(true, "更新用户信息成功", result);
            } else if ("password is incorrect".equals(object.getString("msg"))) {
                // This text is used only when msg is exactly "password is incorrect". Any other
                // non-200 reply gets the generic failure text.
                errorMessage = "旧密码输入错误";
                notifyUpdateResult(false, errorMessage, result);
            } else {
                errorMessage = "查询失败";
                notifyUpdateResult(false, errorMessage, result);
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Timeouts are detected by a SocketTimeoutException or the text "time out" in the
            // exception message. All other failures get the generic message.
            if (t instanceof SocketTimeoutException
                    || (t.getMessage() != null && t.getMessage().contains("time out"))) {
                errorMessage = "请求超时";
            } else {
                errorMessage = "请求失败";
            }
            notifyUpdateResult(false, errorMessage, "");
        }
    };

    /**
     * Every result goes through here. With no listener set, the result is dropped.
     */
    private void notifyUpdateResult(boolean isSuccess, String message, String body) {
        if (listener != null) {
            listener.getUpdateUserResult(isSuccess, message, body);
        }
    }
}
