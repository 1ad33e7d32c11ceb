/*
 * Asks the server, through the Retrofit service built for the given address, to grant admin rights
 * to a user in a room, and reports only success or failure. grantAdmin stores the listener in a
 * field and enqueues the call, and the shared callback reads the body as JSON and calls success
 * only when its "code" field is the string "200".
 */
package com.cisco.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cisco.core.util.LogUtil2;
import com.cisco.retrofit.Api;
import com.cisco.retrofit.ApiService;
import com.cisco.retrofit.HostType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminHttp {
    private AdminResultListener listener;
    private ApiService apiService;

    public AdminHttp(String serviceAddress){
        this.apiService = Api.getDefault(HostType.TYPE1,serviceAddress);
    }

    /**
     * Each call replaces the stored listener, so if two grants overlap, both replies go to the
     * listener of the later call.
     */
    public void grantAdmin(String roomNumber,String userJid,String operatorJid,AdminResultListener listener){
        this.listener = listener;
        apiService.grantAdmin(roomNumber,userJid,operatorJid).enqueue(callback);
    }

    private Callback<String> callback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            LogUtil2.debug("AdminHttp", "result="+result+"\ncode:"+response.code()+"message:"+response.message());
            // A null or empty body, such as the null body Retrofit gives for a non-2xx reply,
            // counts as failure without any parsing.
            if (TextUtils.isEmpty(result)){
                listener.fail();
                return;
            }

            JSONObject jsonObject = JSON.parseObject(result);
            String code = jsonObject.getString("code");
            if (code.equals("200")){
                if (listener != null)
                    listener.success();
            } else {
                if (listener != null)
                    listener.fail();
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
                listener.fail();
        }
    };

    public interface AdminResultListener{
        void success();

        void fail();
    }

}
