/*
 * Fetches one page of conference records filtered by a user id and a title search string, and
 * hands the parsed ConferenceRecord list to a callback. searchConference stores the callback in a
 * field and enqueues the request. searchHandler later reports to whatever callback that field
 * holds. The user JID and token are read from KeepAlive each time a request is made.
 */
package com.qualelia.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualelia.core.callback.ConferenceRecordCallback;
import com.qualelia.core.entity.ConferenceRecord;
import com.qualelia.core.entity.KeepAlive;
import com.qualelia.core.util.Logger;
import com.qualelia.retrofit.Api;
import com.qualelia.retrofit.ApiService;
import com.qualelia.retrofit.HostType;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConferenceSearchHttp extends HttpBase {

    private ApiService api;

    private ConferenceRecordCallback callback;

    public ConferenceSearchHttp(String hostname) {
        super(hostname);
        api = Api.getDefault(HostType.TYPE1, hostname);
    }

    public void searchConference(int pageNum, int pageSize, String userId, ConferenceRecordCallback callback, String searchTitle) {
        this.callback = callback;
        //请求数据
        api.searchConference(KeepAlive.getKeepAlive().getUserJid(),
                KeepAlive.getKeepAlive().getToken(),
                pageNum, pageSize,
                userId, searchTitle)
                .enqueue(searchHandler);
    }


    private Callback<String> searchHandler = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.log("SearchMeeting", "result=" + result + "\ncode" + response.code() + "message:" + response.message());
            if (TextUtils.isEmpty(result)) {
                callback.onFailed("参数错误");
                return;
            }
            // On code "200", "msg" carries the total record count as a decimal string and "obj"
            // holds the current page as an array. The array is serialized again so fastjson can
            // bind it to ConferenceRecord. For example, msg "23" with three objects in obj gives
            // onSucess(a list of 3, 23).
            JSONObject jsonObject = JSON.parseObject(result);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {
                int recordNum = Integer.parseInt(jsonObject.getString("msg"));
                JSONArray data = jsonObject.getJSONArray("obj");
                String json = data.toJSONString();
                List<ConferenceRecord> records = JSON.parseArray(json, ConferenceRecord.class);
                callback.onSucess(records, recordNum);
            } else {
                // For any other code, the server's msg text is passed through as the failure
                // reason.
                callback.onFailed(jsonObject.getString("msg"));
            }

        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Transport errors report the throwable's own message, which can be null.
            callback.onFailed(t.getMessage());
        }
    };
}
