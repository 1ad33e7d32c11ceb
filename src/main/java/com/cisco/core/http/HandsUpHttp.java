/*
 * Sends three hand-raise requests for a conference: applying to speak, agreeing and refusing, each
 * through its own Retrofit callback. Every method records the caller's MyCallback in pending,
 * keyed by the Call, before enqueuing. Each callback removes that entry to find whom to notify, so
 * overlapping requests each reach their own caller. Replies are parsed as JSON, and a switch on
 * the "code" field picks either a success text or a failure text naming the rejected field or
 * state.
 */
package com.cisco.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cisco.core.callback.MyCallback;
import com.cisco.core.util.LogUtil2;
import com.cisco.retrofit.Api;
import com.cisco.retrofit.ApiService;
import com.cisco.retrofit.HostType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HandsUpHttp extends BaseHttp {

	private ApiService api;
	private final String tag = "ScreenControlHttp";
	/**
	 * Holds the most recently supplied callback. Responses are delivered to the callback recorded
	 * for their own request in {@link #pending}.
	 */
	private MyCallback callback;
	/**
	 * Entries are keyed by the Call object itself, which Retrofit hands back to the callback, so
	 * the lookup finds exactly the entry put for that request, and a concurrent map lets puts and
	 * removes come from different threads.
	 */
	private final Map<Call<String>, MyCallback> pending = new ConcurrentHashMap<>();

	public HandsUpHttp(String serverURL) {
		super(serverURL);
		api = Api.getDefault(HostType.TYPE1, serverURL);
	}

	/**
	 * 申请举手发言
	 */
	public void applyHandsUp(String useJid, String conferenceRoomNumber, String moderatJid,
			MyCallback callback) {
		this.callback = callback;
		Call<String> call = api.applyHandsUp(useJid, conferenceRoomNumber, moderatJid);
		// Put before enqueue so the entry already exists even if the reply comes back at once.
		pending.put(call, callback);
		call.enqueue(applyCallback);
	}

	private Callback<String> applyCallback = new Callback<String>() {

		@Override
		public void onResponse(Call<String> call, Response<String> response) {
			// Removed first, so the entry is freed on every path, including the empty-body return.
			MyCallback callback = pending.remove(call);
			String result = response.body();
			LogUtil2.debug(tag, "result=" + result + "\ncode:" + response.code() + "message:" + response.message());
			// A null or empty body fails with the generic request-failed text, without parsing.
			if (TextUtils.isEmpty(result)) {
				callback.onFailed("请求失败");
				return;
			}
			JSONObject jsonObject = JSON.parseObject(result);
			// When parsing gives null, the switch is skipped and the caller receives neither
			// onSucess nor onFailed.
			if (jsonObject != null) {
				String code = jsonObject.getString("code");
				// For example, {"code":"422"} gives onFailed with the no-moderator text, while
				// "500" and any unlisted code get the same plain failure text.
				switch (code) {
				case "200":
					callback.onSucess("举手申请已发出");
					break;
				case "102":
					callback.onFailed("举手申请发送失败，userJid为空");
					break;
				case "103":
					callback.onFailed("举手申请发送失败，userJid不合法");
					break;
				case "114":
					callback.onFailed("举手申请发送失败，roomNumber为空");
					break;
				case "141":
					callback.onFailed("举手申请发送失败，主屏Jid为空");
					break;
				case "142":
					callback.onFailed("举手申请发送失败，主屏Jid不合法");
					break;
				case "422":
					callback.onFailed("举手申请发送失败，会议室没有主持人");
					break;
				case "602":
					callback.onFailed("举手申请发送失败，用户没有双流");
					break;
				case "605":
					callback.onFailed("举手申请发送失败，用户已下线");
					break;
				case "704":
					callback.onFailed("举手申请发送失败，用户不是主持人");
					break;
				case "500":
					callback.onFailed("举手申请发送失败");
					break;
				default:
					callback.onFailed("举手申请发送失败");
					break;
				}
			}
		}

		@Override
		public void onFailure(Call<String> call, Throwable t) {
			// Transport failures all map to the same failure text, and the Throwable is not
			// inspected.
			MyCallback callback = pending.remove(call);
			callback.onFailed("举手申请发送失败");
		}
	};

	/**
	 * 同意举手的请求
	 */
	public void agreeHandsUp(String userJid, String roomNo, MyCallback callback) {
		this.callback = callback;
		// Uses the same pending map as the other two requests, so all three kinds can be in flight
		// at once.
		Call<String> call = api.agreeHandsUp(userJid, roomNo);
		pending.put(call, callback);
		call.enqueue(agreeCallback);
	}

	private Callback<String> agreeCallback = new Callback<String>() {

		@Override
		public void onResponse(Call<String> call, Response<String> response) {
			MyCallback callback = pending.remove(call);
			String result = response.body();
			LogUtil2.debug(tag, "result=" + result + "\ncode:" + response.code() + "message:" + response.message());
			if (TextUtils.isEmpty(result)) {
				callback.onFailed("请求失败");
				return;
			}
			JSONObject jsonObject = JSON.parseObject(result);
			if (jsonObject != null) {
				String code = jsonObject.getString("code");
				// Same code table as applyCallback, but failures carry the interface-error prefix
				// instead of the apply-failed prefix, and success reports the request as agreed.
				switch (code) {
				case "200":
					callback.onSucess("举手已同意");
					break;
				case "102":
					callback.onFailed("接口异常，userJid为空");
					break;
				case "103":
					callback.onFailed("接口异常，userJid不合法");
					break;
				case "114":
					callback.onFailed("接口异常，roomNumber为空");
					break;
				case "141":
					callback.onFailed("接口异常，主屏Jid为空");
					break;
				case "142":
					callback.onFailed("接口异常，主屏Jid不合法");
					break;
				case "422":
					callback.onFailed("接口异常，会议室没有主持人");
					break;
				case "602":
					callback.onFailed("接口异常，用户没有双流");
					break;
				case "605":
					callback.onFailed("接口异常，用户已下线");
					break;
				case "704":
					callback.onFailed("接口异常，用户不是主持人");
					break;
				case "500":
					callback.onFailed("接口异常");
					break;
				default:
					callback.onFailed("接口异常");
					break;
				}
			}
		}

		@Override
		public void onFailure(Call<String> call, Throwable t) {
			MyCallback callback = pending.remove(call);
			callback.onFailed("接口异常");
		}
	};

	/**
	 * 拒绝举手的申请
	 */
	public void refuseHandsUp(String useJid, String conferenceRoomNumber, MyCallback callback) {
		this.callback = callback;
		Call<String> call = api.refuseHandsUp(useJid, conferenceRoomNumber);
		pending.put(call, callback);
		call.enqueue(refuseCallback);
	}

	private Callback<String> refuseCallback = new Callback<String>() {

		@Override
		public void onResponse(Call<String> call, Response<String> response) {
			MyCallback callback = pending.remove(call);
			String result = response.body();
			LogUtil2.debug(tag, "result=" + result + "\ncode:" + response.code() + "message:" + response.message());
			if (TextUtils.isEmpty(result)) {
				callback.onFailed("请求失败");
				return;
			}
			JSONObject jsonObject = JSON.parseObject(result);
			if (jsonObject != null) {
				String code = jsonObject.getString("code");
				// Identical to agreeCallback except the success text, which reports the request as
				// refused.
				switch (code) {
				case "200":
					callback.onSucess("举手已拒绝");
					break;
				case "102":
					callback.onFailed("接口异常，userJid为空");
					break;
				case "103":
					callback.onFailed("接口异常，userJid不合法");
					break;
				case "114":
					callback.onFailed("接口异常，roomNumber为空");
					break;
				case "141":
					callback.onFailed("接口异常，主屏Jid为空");
					break;
				case "142":
					callback.onFailed("接口异常，主屏Jid不合法");
					break;
				case "422":
					callback.onFailed("接口异常，会议室没有主持人");
					break;
				case "602":
					callback.onFailed("接口异常，用户没有双流");
					break;
				case "605":
					callback.onFailed("接口异常，用户已下线");
					break;
				case "704":
					callback.onFailed("接口异常，用户不是主持人");
					break;
				case "500":
					callback.onFailed("接口异常");
					break;
				default:
					callback.onFailed("接口异常");
					break;
				}
			}
		}

		@Override
		public void onFailure(Call<String> call, Throwable t) {
			MyCallback callback = pending.remove(call);
			callback.onFailed("接口异常");
		}
	};
}
