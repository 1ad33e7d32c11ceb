/*
 * Sends a keep-alive request and stores the server's refreshed token and timestamp in the shared
 * KeepAlive singleton. The constructor builds one Retrofit callback and the ApiService for the
 * given url. Each sendKeepAlive call records the listener and enqueues the request with that
 * callback, which parses the reply and reports through notifyResult. The token sent comes from the
 * singleton, and a successful reply overwrites it, so each call uses the token stored by the last
 * success.
 */
package com.qualelia.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualelia.core.callback.ListenerCallback;
import com.qualelia.core.entity.KeepAlive;
import com.qualelia.core.entity.UserInfo;
import com.qualelia.core.util.Logger;
import com.qualelia.retrofit.Api;
import com.qualelia.retrofit.ApiService;
import com.qualelia.retrofit.HostType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KeepAliveClient extends HttpBase {
    private final String tag = "KeepAliveHttp";
    /**
     * Shared by every request from this client, so it reports to whichever listener the latest
     * sendKeepAlive stored.
     */
    private Callback<String> responseCallback;
    private ApiService api;
    private ListenerCallback<KeepAlive> listener;

    public KeepAliveClient(String url) {
        super(url);
        responseCallback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                Logger.debug(tag, "result=" + result + "\ncode:" + response.code() + "message:" + response.message());
                if (TextUtils.isEmpty(result)) {
                    notifyResult(false, "请求失败", null);
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject != null) {
                    String mcode = jsonObject.getString("code");
                    // Only code "200" updates the singleton; any other code leaves the stored
                    // token and timestamp unchanged and reports failure.
                    if (mcode.equals("200")) {
                        JSONObject objJO = jsonObject.getJSONObject("obj");
                        String currentTimeMillis = objJO.getString("currentTimeMillis");
                        String token = objJO.getString("token");
                        KeepAlive.getKeepAlive().setCurrentTimeMillis(currentTimeMillis);
                        KeepAlive.getKeepAlive().setToken(token);
                        // The listener receives null rather than a KeepAlive, so callers read the
                        // new values from KeepAlive.getKeepAlive().
                        notifyResult(true, "调用成功", null);
                    } else {
                        notifyResult(false, "调用失败", null);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                notifyResult(false, "调用失败", null);
            }
        };
        api = Api.getDefault(HostType.TYPE1, url);
    }

    /**
     * The jid and token come from the singleton, the user id and endpoint from info, and only the
     * timestamp from the keepAlive argument.
     */
    public void sendKeepAlive(UserInfo info, KeepAlive keepAlive, ListenerCallback<KeepAlive> listener) {
        this.listener = listener;
        api.keepAlive(KeepAlive.getKeepAlive().getUserJid(),
                KeepAlive.getKeepAlive().getToken(),
                info.getmUserId(),
                info.getEndpoint(),
                keepAlive.getCurrentTimeMillis())
                .enqueue(responseCallback);
    }

    private void notifyResult(boolean isSuccess, String message, KeepAlive keepAlive) {
        if (listener != null) {
            listener.onCallBack(isSuccess, message, keepAlive);
        }
    }
}
