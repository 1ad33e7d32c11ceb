/*
 * Sends a grant-admin request through Retrofit, using the session's user JID and token from
 * KeepAlive, and reports the outcome through a two-method callback. grantAdmin stores the caller's
 * callback in a field that the shared response handler reads when the call completes. A second
 * request started before the first finishes replaces that field, so both results go to the newer
 * callback.
 */
package com.qualelia.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualelia.core.entity.KeepAlive;
import com.qualelia.core.util.Logger;
import com.qualelia.retrofit.Api;
import com.qualelia.retrofit.ApiService;
import com.qualelia.retrofit.HostType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminHttp extends HttpBase {
    private ApiService apiService;
    private AdminCallback listener;

    public AdminHttp(String host) {
        super(host);
        apiService = Api.getDefault(HostType.TYPE1, host);
    }

    public void grantAdmin(String jid, String roomNumber, String userId, AdminCallback listener) {
        this.listener = listener;
        // The JID, room number and user id are sent along with the session credentials. The call
        // is asynchronous, and responseCallback reports the result.
        apiService.grantAdmin(KeepAlive.getKeepAlive().getUserJid(), KeepAlive.getKeepAlive().getToken(),
                jid, roomNumber, userId).enqueue(responseCallback);
    }

    private Callback<String> responseCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.debug("AdminHttp", "result=" + result + "\n" + "code:" + response.code() + "" + "message:" + response.message());
            // An empty body reports fail(). A body whose code is not "200" also reports
            // fail.
            if (TextUtils.isEmpty(result)) {
                listener.fail();
            } else {
                // Success is decided by the "code" field of the JSON body, not by the HTTP status;
                // for example a 200 response whose body has code "404" reports fail.
                JSONObject json = JSON.parseObject(result);
                String code = json.getString("code");
                if (code.equals("200")) {
                    if(listener!=null){
                        listener.success();
                    }
                } else {
                    if(listener!=null){
                        listener.fail();
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Network or conversion failures report fail, and the throwable is not passed on.
            listener.fail();
        }
    };

    public interface AdminCallback {
        void success();

        void fail();
    }
}
