/*
 * Sends one delete request through Retrofit and turns the reply into a single callback. The
 * request carries the user's jid and token from KeepAlive together with the conference and user
 * ids. The shared response handler reports success only when the body is non-empty JSON whose code
 * is "200".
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

/**
 * Deletes a meeting (DELETE clientApi/conferences/{conferenceId}/{userId}).
 */
public class MeetingDeleteApi extends HttpBase {
    private final ApiService apiService;
    /**
     * Holds the callback of the most recent deleteMeeting call; the response handler reports to
     * whatever callback is held here when a reply arrives.
     */
    private MyCallback deleteCallback;

    public MeetingDeleteApi(String host) {
        super(host);
        apiService = Api.getDefault(HostType.TYPE1, host);
    }

    public void deleteMeeting(String userId, String conferenceId, MyCallback callback) {
        this.deleteCallback = callback;
        apiService.deleteConference(KeepAlive.getKeepAlive().getUserJid(), KeepAlive.getKeepAlive().getToken(), conferenceId, userId)
                .enqueue(forRequest(() -> deleteCallback = callback, deleteResponse));
    }

    private final Callback<String> deleteResponse = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.debug("MeetingDeleteApi", "result=" + result + "\tcode:" + response.code());
            // A null or empty body is reported as a failure before any JSON parsing is tried.
            if (TextUtils.isEmpty(result)) {
                deleteCallback.onFailed("异常请求");
                return;
            }
            JSONObject json = JSON.parseObject(result);
            // fastjson's getString also turns a numeric 200 into "200", so either form counts as
            // success.
            if ("200".equals(json.getString("code"))) {
                deleteCallback.onSucess("删除会议成功");
            } else {
                deleteCallback.onFailed("删除会议失败");
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // When no reply arrives at all, the failure message is the throwable's text.
            deleteCallback.onFailed(t.toString());
        }
    };
}
