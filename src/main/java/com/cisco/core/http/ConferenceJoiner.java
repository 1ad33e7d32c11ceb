/*
 * Sends a create-or-join request for a conference, copies the server's conference settings into
 * the caller's Conference object on success, and reports the outcome to the listener chosen at
 * construction. Each constructor stores the ApiService and one of seven listener types;
 * createOrJoinConference keeps the conference and user in fields that the asynchronous
 * createOrJoinHandler later fills and reads. The handler sets the message field and calls
 * dispatchSuccess or dispatchFailure, which try the guest-login listeners first and the
 * login-after-join listeners only when neither the user-info nor the plain guest listener was
 * notified.
 */
package com.cisco.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cisco.core.entity.BandwidthTable;
import com.cisco.core.entity.Conference;
import com.cisco.core.entity.InternalUserInfo;
import com.cisco.core.interfaces.CiscoApiInterface;
import com.cisco.core.interfaces.CiscoApiInterface.OnGuestLoginByUserInfoEvents;
import com.cisco.core.interfaces.CiscoApiInterface.OnGuestLoginEvents;
import com.cisco.core.interfaces.CiscoApiInterface.OnGuestLoginToRoomEvents;
import com.cisco.core.interfaces.CiscoApiInterface.OnGuestLoginToRoomEvents2;
import com.cisco.core.interfaces.CiscoApiInterface.OnLoginAfterJoinRoomEvents;
import com.cisco.core.interfaces.CiscoApiInterface.OnLoginAfterJoinRoomEvents2;
import com.cisco.core.interfaces.CiscoApiInterface.OnLoginAfterJoinRoomEvents3;
import com.cisco.core.util.LogUtil2;
import com.cisco.retrofit.ApiService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConferenceJoiner {
	private ApiService api;
	/**
	 * Outcome text handed to listeners; the handler assigns it before each failure dispatch, and
	 * it starts empty.
	 */
	private String message = "";
	private Conference conference;
	private InternalUserInfo userInfo;
	private OnGuestLoginEvents guestLoginListener;
	private OnGuestLoginToRoomEvents guestLoginToRoomListener;
	private OnLoginAfterJoinRoomEvents loginAfterJoinListener;
	private OnLoginAfterJoinRoomEvents2 loginAfterJoinListener2;
	private OnGuestLoginToRoomEvents2 guestLoginToRoomListener2;
	private OnLoginAfterJoinRoomEvents3 loginAfterJoinListener3;
	private OnGuestLoginByUserInfoEvents guestLoginByUserInfoListener;

	/**
	 * Each constructor leaves every other listener field null, and the dispatch methods pick the
	 * listener by checking which one is non-null.
	 */
	public ConferenceJoiner(OnGuestLoginByUserInfoEvents listener,
			ApiService api) {
		this.guestLoginByUserInfoListener = listener;
		this.api = api;
	}

	public ConferenceJoiner(OnGuestLoginEvents listener, ApiService api) {
		this.guestLoginListener = listener;
		this.api = api;
	}

	public ConferenceJoiner(OnGuestLoginToRoomEvents2 listener, ApiService api) {
		this.guestLoginToRoomListener2 = listener;
		this.api = api;
	}

	public ConferenceJoiner(OnGuestLoginToRoomEvents listener, ApiService api) {
		this.guestLoginToRoomListener = listener;
		this.api = api;
	}

	public ConferenceJoiner(OnLoginAfterJoinRoomEvents2 listener, ApiService api) {
		this.loginAfterJoinListener2 = listener;
		this.api = api;
	}

	public ConferenceJoiner(OnLoginAfterJoinRoomEvents3 listener, ApiService api) {
		this.loginAfterJoinListener3 = listener;
		this.api = api;
	}

	public ConferenceJoiner(OnLoginAfterJoinRoomEvents listener, ApiService api) {
		this.loginAfterJoinListener = listener;
		this.api = api;
	}

	/**
	 * Creates or joins the conference described by the given conference
	 * object and notifies the registered listener of the result.
	 *
	 * @param conference
	 *            conference object
	 * @param userInfo
	 *            myUserInfo
	 */
	public void createOrJoinConference(Conference conference,
			InternalUserInfo userInfo) {
		// Kept in fields because createOrJoinHandler runs later, writes the server's settings into
		// this same Conference and reads the user's jid; calling again before the response arrives
		// replaces both.
		this.conference = conference;
		this.userInfo = userInfo;
		String roomNumber = conference.getRoomnumber();
		String conferencePass = conference.getConferencePass();
		String hostPass = conference.getHostPass();
		String jid = userInfo.getJid();
		// Room number, both passwords and the user's jid are sent as they stand, taken from the
		// objects before any server data is merged in.
		api.createOrJoin(roomNumber, conferencePass, hostPass, jid).enqueue(
				createOrJoinHandler);
	}

	private Callback<String> createOrJoinHandler = new Callback<String>() {
		@Override
		public void onResponse(Call<String> call, Response<String> response) {
			String result = response.body();
			LogUtil2.log("CreateOrJoinConference", "result=" + result + "code" +
					 response.code() + "message:" + response.message());
			// An empty or absent body fails with the generic request-failed text without any
			// parsing.
			if (TextUtils.isEmpty(result)) {
				message = "请求失败";
				dispatchFailure();
				return;
			}

			JSONObject jsonObject = JSON.parseObject(result);
			// code selects the outcome: 200 succeeds, listed error codes fail with a hint (405
			// reuses the 403 hint), and any other code fails with the server's msg, if any.
			String code = jsonObject.getString("code");
			String mssage = jsonObject.getString("msg");

			if (code.equals("200")) {

				JSONObject dataObject = jsonObject.getJSONObject("obj");

				String videoBandwidth = dataObject.getString("videoBandwidth");// 会议带宽

				String moderatorJid = dataObject.getString("moderatorJid");// 是否为会议主持人

				String focusJid = dataObject.getString("focusJid");// 返回focus的全jid

				String withAudio = dataObject.getString("withAudio");// 是否音频会议 boolean 类型
				String withVideo = dataObject.getString("withVideo");// 是否视频会议 boolean 类型

				String record = dataObject.getString("record");// 是否允许录制
				// 用于标识是否自动开始录制会议，如果为true，则入会后自动开始录制
				String autoRecord = dataObject.getString("autoRecord");

				String audioEncoding = dataObject.getString("audioEncoding");// 音频格式
				String videoEncoding = dataObject.getString("videoEncoding");// 视频格式

				String roomNumber = dataObject.getString("r");

				String hostPass = dataObject.getString("op");

				String stageJid = dataObject.getString("stageJid");
				String maxViewNum = dataObject.getString("maxViewNum");
				String conferenceType = dataObject.getString("conferenceType");
				String polling = dataObject.getString("polling");
				String resolution =  dataObject.getString("resolution");

				// Builds the per-resolution bandwidth table keyed by each entry's height string,
				// so entries 1280x720 and 640x360 land under keys "720" and "360", and a later
				// entry with an existing height replaces the earlier one; a missing rbwc leaves
				// the map empty.
				JSONArray bandwidthsArray = (JSONArray) dataObject
						.getJSONArray("rbwc");
				Map<String, BandwidthTable> bandwidthList = new HashMap<String, BandwidthTable>();
				if (bandwidthsArray != null) {
					for (int i = 0; i < bandwidthsArray.size(); i++) {
						JSONObject object = bandwidthsArray.getJSONObject(i);
						String width = object.getString("width");
						String height = object.getString("height");
						String bandwidth = object.getString("bandwidth");
						BandwidthTable t = new BandwidthTable();
						t.setWidth(width);
						t.setHeight(height);
						t.setBandwidth(bandwidth);
						bandwidthList.put(height, t);
					}
				}
				// Every setter runs before the listener is notified, so listeners reading the
				// Conference see the server values; videobridge, gateway and title come straight
				// from vb, gw and title.
				conference.setResolution(resolution);
				conference.setRbwc(bandwidthList);//多分辨率带宽集合
				conference.setVideobridge(dataObject.getString("vb"));
				conference.setGartway(dataObject.getString("gw"));
				conference.setTitle(dataObject.getString("title"));
				conference.setHostPass(hostPass);
				conference.setRecord(record);
				conference.setAutoRecord(autoRecord);
				conference.setRoomnumber(roomNumber);
				conference.setStageJid(stageJid);
				conference.setVideoBandwidth(videoBandwidth);
				conference.setFocusMasterJid(focusJid);
				// Boolean.valueOf is true only for the text true in any letter case, so a missing
				// or different value turns audio or video off.
				conference.setWithAudio(Boolean.valueOf(withAudio));
				conference.setWithVideo(Boolean.valueOf(withVideo));
				conference.setAudioEncoding(audioEncoding);
				conference.setVideoEncoding(videoEncoding);
				conference.setMaxVideoNum(maxViewNum);
				conference.setConferenceType(conferenceType);
				conference.setPolling(polling);

				String jid = userInfo.getJid();
				// The user becomes moderator when moderatorJid is the literal true or equals the
				// user's jid ignoring case, for example ABC@x against abc@x; any other value,
				// including null, clears the flag.
				if ("true".equals(moderatorJid)
						|| jid.equalsIgnoreCase(moderatorJid))
					conference.setModerator(true);
				else
					conference.setModerator(false);

				dispatchSuccess();
				} else if (code.equals("401")) {
				message = CiscoApiInterface.hintS.hint401;
				dispatchFailure();
			} else if (code.equals("403")) {
				message = CiscoApiInterface.hintS.hint403;
				dispatchFailure();
			} else if (code.equals("404")) {
				message = CiscoApiInterface.hintS.hint404;
				dispatchFailure();
			} else if (code.equals("405")) {
				message = CiscoApiInterface.hintS.hint403;
				dispatchFailure();
			} else if (code.equals("4032")) {
				// 4032 carries a fixed text instead of a hint from CiscoApiInterface.
				message = "会议开始前15分钟方可加入会议!";
				dispatchFailure();
			} else if (code.equals("4031")) {
				message = CiscoApiInterface.hintS.hint4031;
				dispatchFailure();
			} else if (code.equals("500")) {
				message = CiscoApiInterface.hintS.hint500;
				dispatchFailure();
			} else {
				message = TextUtils.isEmpty(mssage) ? "请求失败" : mssage;
				dispatchFailure();
			}
		}

		@Override
		public void onFailure(Call<String> call, Throwable t) {
			// The check is a case-sensitive search of the throwable's string, so only text
			// containing lowercase timeout gets the timeout message; everything else gets the
			// generic failure text.
			if (t.toString().contains("timeout")) {
				message = "请求超时";
			} else {
				message = "请求失败";
			}
			dispatchFailure();
		}
	};

	/**
	 * Relies on message having been set by the handler just before, and falls through to the
	 * login-after-join chain only when notifyGuestLogin returns false.
	 */
	private void dispatchFailure() {
		if (!notifyGuestLogin(false)) {
			notifyLoginAfterJoin(false);
		}
	}

	private void dispatchSuccess() {
		if (!notifyGuestLogin(true)) {
			notifyLoginAfterJoin(true);
		}
	}

	/**
	 * Calls every non-null guest listener, but only the user-info and plain guest listeners mark
	 * the result as dispatched; after notifying either room listener it still returns false, and
	 * the caller then runs notifyLoginAfterJoin, which finds no listener set when one of those two
	 * constructors was used.
	 */
	private boolean notifyGuestLogin(boolean result) {
		boolean dispatched = false;
		if (this.guestLoginByUserInfoListener != null) {
			this.guestLoginByUserInfoListener.guestLoginResult(result, message,
					conference.getRoomnumber(), userInfo);
			dispatched = true;
		}
		if (this.guestLoginListener != null) {
			this.guestLoginListener.guestLoginResult(result, message,
					conference.getRoomnumber());
			dispatched = true;
		}
		// This listener gets the room number, max video count, conference type and both record
		// flags as separate values, while guestLoginToRoomListener2 gets the combined
		// getConferenceInfo result instead.
		if (this.guestLoginToRoomListener != null) {
			this.guestLoginToRoomListener.guestLoginResult(result, message,
					conference.getRoomnumber(), conference.getMaxVideoNum(),
					conference.getConferenceType(), conference.getRecord(),
					conference.getAutoRecord(), userInfo);
		}
		if (this.guestLoginToRoomListener2 != null) {
			this.guestLoginToRoomListener2.guestLoginResult(result, message,
					conference.getConferenceInfo(), userInfo);
		}
		return dispatched;
	}

	/**
	 * Unlike notifyGuestLogin this is an else-if chain, so at most one login-after-join listener
	 * is called and the first non-null one wins; false means none is registered.
	 */
	private boolean notifyLoginAfterJoin(boolean result) {
		if (this.loginAfterJoinListener != null) {
			this.loginAfterJoinListener.loginLafterJoinRoom(result, message,
					conference.getRoomnumber(), conference.getMaxVideoNum(),
					conference.getConferenceType());
			return true;
		} else if (this.loginAfterJoinListener2 != null) {
			this.loginAfterJoinListener2.loginLafterJoinRoom(result, message,
					conference.getRoomnumber(), conference.getMaxVideoNum(),
					conference.getConferenceType(), conference.getRecord(),
					conference.getAutoRecord());
			return true;
		} else if (this.loginAfterJoinListener3 != null) {
			this.loginAfterJoinListener3.loginLafterJoinRoom(result, message,
					conference.getConferenceInfo());
			return true;
		} else {
			return false;
		}
	}
}
