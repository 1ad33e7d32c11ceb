/*
 * Logs in a guest by user name over HTTP, then opens an XMPP connection with the details the
 * server returns, and reports one final result to the listener. login creates a fresh
 * InternalUserInfo and enqueues the request, and loginCallback maps the reply's "mcode" to an
 * internal status. On success it fills userInfo and calls connectXmpp; otherwise it reports
 * failure with a message. connectXmpp connects on a new thread, and its listener posts a Bundle to
 * handler, which delivers the result. errorMessage, listener and userInfo are shared across these
 * steps, so a second login before the first finishes overwrites them.
 */
package com.cisco.core.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cisco.core.entity.InternalUserInfo;
import com.cisco.core.interfaces.XmppConnectionListener;
import com.cisco.core.util.LogUtil2;
import com.cisco.core.xmpp.XmppConnection;
import com.cisco.retrofit.Api;
import com.cisco.retrofit.ApiService;
import com.cisco.retrofit.HostType;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuestLoginHttp extends BaseHttp {

	private ApiService api;

	private String tag = "LoginHttp";

	private GuestLoginListener listener;

	private InternalUserInfo userInfo;

	public String errorMessage = "";

	public GuestLoginHttp(String serverURL) {
		super(serverURL);
		api = Api.getDefault(HostType.TYPE1, serverURL);
	}

	/**
	 * The client type sent is always "android", and this new userInfo, holding the name, is the
	 * object every later result carries.
	 */
	public void login(String username, GuestLoginListener listener) {
		userInfo = new InternalUserInfo();
		userInfo.setmUserName(username);
		this.listener = listener;
		api.guestLogin(username, "android").enqueue(loginCallback);
	}

	private Callback<String> loginCallback = new Callback<String>() {

		@Override
		public void onResponse(Call<String> call, Response<String> response) {
			String result = response.body();
			LogUtil2.debug("GuestLoginHttp", "result=" + result + "code" + response.code() + "message:" + response.message());
			if (!TextUtils.isEmpty(result)) {
				JSONObject myJsonObject = JSON.parseObject(result);
				String code = myJsonObject.getString("mcode");
				JSONObject logindata = myJsonObject.getJSONObject("obj");
				// Codes are translated into a local status first. For example, mcode "108" becomes
				// status "1", which selects the empty-nickname message below, while any code not
				// listed stays "-1" and falls to the default branch.
				String status = "-1";
				switch (code) {
				case "200":
					status = "0";
					break;
				case "110":
					status = "2";
					break;
				case "108":
					status = "1";
					break;
				case "610":
					status = "3";
					break;
				case "500":
					status = "4";
					break;
				default:
					break;
				}
				switch (status) {
				case "0": {
					String mUserName = logindata.getString("mUserName");
					String mUserId = logindata.getString("mUserId");
					String messageServerAddr = logindata.getString("messageServer");
					String messageServerPort = logindata.getString("messageServerPort");
					String endpoint = logindata.getString("endpoint");
					String currentTimeMillis = logindata.getString("currentTimeMillis");
					// Only the url of the first ICE server entry is kept, and it is stored as the
					// stun address.
					JSONArray turnArr = logindata.getJSONObject("turn").getJSONArray("iceServers");
					String turnurl = turnArr.getJSONObject(0).getString("url");
					userInfo.setmUserId(mUserId);
					userInfo.setStun(turnurl);
					userInfo.setIsguest(true);
					// Returns without notifying, so the listener hears the outcome only after the
					// XMPP attempt ends and handler runs.
					connectXmpp(messageServerAddr, messageServerPort, mUserId, currentTimeMillis, endpoint);
					return;
				}
				case "1":
					errorMessage = "用户昵称不能为空";
					break;
				case "2":
					errorMessage = "客户端类型不能为空";
					break;
				case "3":
					errorMessage = "初始化用户失败";
					break;
				case "4":
					errorMessage = "匿名登录失败";
					break;
				default:
					// unknown codes are reported as a plain request failure
					errorMessage = "请求失败";
					break;
				}
				notifyLoginResult(false, errorMessage, userInfo);
			} else {
				notifyLoginResult(false, "请求失败", userInfo);
			}
		}

		@Override
		public void onFailure(Call<String> call, Throwable t) {
			// A timeout is detected by a SocketTimeoutException or the text "time out" in the
			// exception message. Anything else counts as a plain request failure.
			if (t instanceof SocketTimeoutException
					|| (t.getMessage() != null && t.getMessage().contains("time out"))) {
				errorMessage = "请求超时";
			} else {
				errorMessage = "请求失败";
			}
			notifyLoginResult(false, errorMessage, userInfo);
		}
	};

	/**
	 * XmppConnection.connect runs on a new Thread, so the caller is not blocked. Both connection
	 * callbacks post a message to handler instead of calling the listener themselves.
	 */
	public void connectXmpp(final String messageServerAddr, final String messageServerPort, final String mUserId,
			final String currentTimeMillis, final String endpoint) {
		new Thread() {
			public void run() {
				userInfo.setEndpoint(endpoint);
				XmppConnection.connect(messageServerAddr, messageServerPort, mUserId, currentTimeMillis, endpoint,
					new XmppConnectionListener() {
						@Override
						public void onOpen(XmppConnection paramXmppConnection) {
							userInfo.setXmppConnection(paramXmppConnection);
							userInfo.setJid(paramXmppConnection.getJid2());
							LogUtil2.debug(tag, "issuccess=" + true);
							Message msg = Message.obtain();
							Bundle bundle = new Bundle();
							bundle.putBoolean("guest_xmpp_login_result", true);
							msg.obj = bundle;
							handler.sendMessage(msg);
						}

						@Override
						public void onFailed(String errorDescription) {
							Message msg = Message.obtain();
							Bundle bundle = new Bundle();
							bundle.putBoolean("guest_xmpp_login_result", false);
							msg.obj = bundle;
							handler.sendMessage(msg);
						}
					});
			};
		}.start();

	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates this object and runs handleMessage there.
	 */
	final Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			Bundle bundle = (Bundle) msg.obj;
			boolean result = bundle.getBoolean("guest_xmpp_login_result");
			if (result) {
				// On success errorMessage is passed as it is, which is its initial empty value
				// unless an earlier failure on this object set it.
				notifyLoginResult(result, errorMessage, userInfo);
			} else {
				errorMessage = "加入房间失败!";
				notifyLoginResult(result, errorMessage, userInfo);
			}
		};
	};

	public void notifyLoginResult(boolean isSuccess, String message, InternalUserInfo userInfo) {
		listener.guestLoginResult(isSuccess, message, userInfo);
	}


	public interface GuestLoginListener {
		abstract void guestLoginResult(boolean isSuccess, String message, InternalUserInfo userInfo);
	}
}
