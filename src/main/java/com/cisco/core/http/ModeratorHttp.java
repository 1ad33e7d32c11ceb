/*
 * Asks the server to make the current user the conference's moderator and reports the outcome
 * through a ListenerCallback. requestModerator stores the callback and sends the user's jid, the
 * room number and the MD5 of the host password. The shared Retrofit callback maps the reply's
 * "code" field to a result: 200 marks the conference moderated, sends presence and gives 1; 402
 * gives 2; any other code, an empty body or a network failure gives 3. Each request overwrites the
 * stored callback, so replies to earlier requests reach the latest caller.
 */
package com.cisco.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cisco.core.callback.ListenerCallback;
import com.cisco.core.entity.Conference;
import com.cisco.core.entity.InternalUserInfo;
import com.cisco.core.util.LogUtil2;
import com.cisco.core.util.Md5Util;
import com.cisco.retrofit.Api;
import com.cisco.retrofit.ApiService;
import com.cisco.retrofit.HostType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModeratorHttp {

	private final InternalUserInfo userInfo;

	private final Conference conference;

	private ApiService api;

	private String tag = "AdminHttp";

	/**
	 * Set by requestModerator; while it is null, notifyResult reports nothing.
	 */
	private ListenerCallback<Integer> callback;

	public ModeratorHttp(String serverURL,InternalUserInfo userInfo,Conference conference) {
		this.userInfo = userInfo;
		this.conference = conference;
		api = Api.getDefault(HostType.TYPE1, serverURL);
	}

	public void requestModerator(ListenerCallback<Integer> callback) {
		this.callback  = callback;
		String jid = userInfo.getXmppConnection().getJid2();
		String roomnumber = conference.getRoomnumber();
		// The host password goes out as its MD5 hash.
		String hostPass = Md5Util.md5(conference.getHostPass());
		api.getModerator(jid, roomnumber, hostPass).enqueue(moderatorCallback );
 	}

	private Callback<String> moderatorCallback = new Callback<String>() {

		@Override
		public void onResponse(Call<String> call, Response<String> response) {
			String result = response.body();
			LogUtil2.debug(tag, "result="+result+"\ncode"+response.code()+"message:"+response.message());
			// An empty or missing body is reported as a failure.
			if (!TextUtils.isEmpty(result)) {
				JSONObject myJsonObject = JSON.parseObject(result);
				String code = myJsonObject.getString("code");
				if(!TextUtils.isEmpty(code)) {
					switch (code) {
					case "200":
						// The moderator flag is set before presence goes out, so the presence
						// message can carry the new role.
						conference.setModerator(true);
						conference.sendPresenceMessage();
						notifyResult(1);
						break;
					case "402" :
						notifyResult(2);
						break;
					case "500":
						notifyResult(3);
						break;
					default:
						notifyResult(3);
						break;
					}
				} else {
					notifyResult(3);
					return;
				}
				
			} else {
				notifyResult(3);
			}
		}

		@Override
		public void onFailure(Call<String> call, Throwable t) {
			LogUtil2.error(tag, "onFailed result"+"responseCode="+t.toString());
			notifyResult(3);
		}
	};

	/**
	 * Codes other than 1, 2 and 3 are dropped silently; 1 is the only success.
	 */
	private void notifyResult(int resultCode) {
		switch (resultCode) {
		case 1:
			if (null != callback) {
				callback.onCallBack(true, "您已成为会议主持人", resultCode);
			}
			break;
		case 2:
			if (null != callback) {
				callback.onCallBack(false, "您输入的主持人密码有误", resultCode);
			}
			break;
		case 3:
			if (null != callback) {
				callback.onCallBack(false, "获取主持人失败", resultCode);
			}
			break;
		default:
			break;
		}
	}

}
