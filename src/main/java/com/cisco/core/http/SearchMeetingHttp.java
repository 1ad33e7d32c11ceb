/*
 * Fetches one page of conference records for a user and hands back the list together with the
 * server's total count. search stores the ConferenceRecordCallback in a shared field and enqueues
 * the request, and searchCallback parses the body when the response arrives. On code "200" it
 * turns the "obj" array into ConferenceRecord objects; on any other code it forwards the server's
 * "msg" text. A response goes to the callback stored by the most recent search call.
 */
package com.cisco.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cisco.core.callback.ConferenceRecordCallback;
import com.cisco.core.entity.ConferenceRecord;
import com.cisco.core.util.LogUtil2;
import com.cisco.retrofit.Api;
import com.cisco.retrofit.ApiService;
import com.cisco.retrofit.HostType;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 查询会议记录
 */

public class SearchMeetingHttp extends BaseHttp {

    private ApiService apiService;
    private ConferenceRecordCallback callback;

    public SearchMeetingHttp(String url) {
        super(url);
        apiService = Api.getDefault(HostType.TYPE1, url);
    }

    /**
     * firstResult, pageSize, type and mUserId are passed to the service unchanged, with no range
     * checks here.
     */
    public void search(int firstResult, int pageSize, String type, ConferenceRecordCallback callback, String mUserId) {
        this.callback = callback;
        apiService.searchConference(firstResult, pageSize, type, mUserId).enqueue(searchCallback);
    }

    private Callback<String> searchCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            LogUtil2.log("SearchMeeting", "result=" + result +"\ncode" + response.code() + "message:" + response.message());
            // An empty or null body is reported with the parameter-error text, not a generic
            // failure.
            if (TextUtils.isEmpty(result)) {
                callback.onFailed("参数错误");
                return;
            }

            JSONObject jsonObject = JSON.parseObject(result);
            String code = jsonObject.getString("code");
            // Only the exact string "200" counts as success; every other code goes to the else
            // branch.
            if (code.equals("200")) {
                // "msg" carries the total count on success
                int totalNum = Integer.parseInt(jsonObject.getString("msg"));
                // The "obj" array is serialised back to JSON text and then parsed again, so each
                // element is bound to ConferenceRecord by field name.
                List<ConferenceRecord> conferenceRecordList = JSON.parseArray(jsonObject.getJSONArray("obj").toJSONString(), ConferenceRecord.class);
                callback.onSucess(conferenceRecordList, totalNum);
            } else {
                // On failure the server's own "msg" text is passed on as it is, and it may be null
                // if the key is absent.
                callback.onFailed(jsonObject.getString("msg"));
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // The Throwable's message is passed straight through, and it may be null for some
            // exceptions.
            callback.onFailed(t.getMessage());
        }
    };
}
