/*
 * Sends a keep-alive request for a conference room with a server address and port. It classifies
 * the reply into a success flag, a short message and a data string, all handed to notifyResult.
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

public class KeepAliveHttp extends BaseHttp {

	private ApiService api;
	private final String tag = "KeepAliveHttp";

	public KeepAliveHttp(String serverURL) {
		super(serverURL);
		api = Api.getDefault(HostType.TYPE1, serverURL);
	}

	public void keepAlive(String conferenceRoom, String serverAddress, String serverPort) {
		// Takes no listener, and every outcome goes through the shared callback to notifyResult.
		api.keepAlive(conferenceRoom, serverAddress, serverPort).enqueue(callback);
	}

	private Callback<String> callback = new Callback<String>() {

		@Override
		public void onResponse(Call<String> call, Response<String> response) {
			String result = response.body();
			LogUtil2.debug(tag, "result=" + result + "\ncode:" + response.code() + "message:" + response.message());
			if (TextUtils.isEmpty(result)) {
				notifyResult(false, "请求失败", "");
				return;
			}
			JSONObject jsonObject = JSON.parseObject(result);
			if (jsonObject != null) {
				String code = jsonObject.getString("code");
				// Only a "code" of exactly "200" counts as success, and the raw body goes along as
				// data in both branches.
				if (code.equals("200")) {
					notifyResult(true, "调用成功", result);
				} else {
					notifyResult(false, "调用失败", result);
				}
			}
		}

		@Override
		public void onFailure(Call<String> call, Throwable t) {
			// On transport failure the data argument is the Throwable's toString rather than a
			// response body.
			notifyResult(false, "调用失败", t.toString());
		}
	};

	private void notifyResult(boolean success, String msg, String data) {
	}
}
