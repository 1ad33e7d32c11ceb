/*
 * Asks the server to make the current user moderator of a conference using the host password.
 * fetchModerator hashes the password with MD5 and enqueues the request. responseCallback turns the
 * reply into result 1 (success), 2 (wrong password) or 3 (any other failure), and notifyResult
 * maps each result to a message for the listener. On success the conference is flagged as
 * moderated by this user and a presence message is sent before the listener hears.
 */
package com.qualelia.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualelia.core.callback.ListenerCallback;
import com.qualelia.core.entity.Conference;
import com.qualelia.core.entity.InternalUserInfo;
import com.qualelia.core.entity.KeepAlive;
import com.qualelia.core.util.CommonUtils;
import com.qualelia.core.util.Logger;
import com.qualelia.retrofit.Api;
import com.qualelia.retrofit.ApiService;
import com.qualelia.retrofit.HostType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModeratorHttp {
    private ApiService apiService;
    private final InternalUserInfo userInfo;
    private final Conference conference;
    /**
     * Replaced on each fetchModerator call. It may be null, and notifyResult checks for that
     * before each call.
     */
    private ListenerCallback<Integer> listener;
    private String tag="AdminHttp";

    private Callback<String> responseCallback =new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.debug(tag, "result=" + result + "\ncode" + response.code() + "message:" + response.message());
            // An empty body is reported to the listener as a failure.
            if (TextUtils.isEmpty(result)) {
                notifyResult(3);
                return;
            }
            JSONObject totalJson = JSON.parseObject(result);
            String code = totalJson.getString("code");
            // A reply without a code counts as a failure, so the switch below never sees an empty
            // value.
            if(TextUtils.isEmpty(code)) {
                notifyResult(3);
                return;
            }
            switch (code){
                case "200":
                    // The moderator flag is set and presence goes out before notifyResult(1), so
                    // the listener already sees the user as moderator.
                    conference.setModerator(true);
                    conference.sendPresenceMessage();
                    notifyResult(1);// code=200 成功；
                    break;
                case "402":
                    notifyResult(2);//"会议主持人密码错误";
                    break;
                case "500":
                default:
                    notifyResult(3);
                    break;
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            Logger.error(tag, "onFailed result responseCode=" + t.toString());
            notifyResult(3);
        }
    };

    public ModeratorHttp(String host, InternalUserInfo userInfo, Conference conference) {
        this.userInfo = userInfo;
        this.conference = conference;
        apiService = Api.getDefault(HostType.TYPE1,host);

    }

    /**
     * 根据主持人密码获取，成为主持人的权限
     */
    public void fetchModerator(ListenerCallback<Integer> listener) {
        this.listener = listener;
        // userInfo must already hold an XMPP connection, such as the one GuestLoginHttp stores in
        // onOpen. Its JID is sent alongside the KeepAlive JID and token.
        String jid = userInfo.getXmppConnection().getJid();
        String roomnumber = conference.getRoomnumber();

        // Only the MD5 digest of the host password is sent, never the plain text.
        String password = CommonUtils.md5(conference.getHostPass());
        apiService.getModerator(KeepAlive.getKeepAlive().getUserJid(),KeepAlive.getKeepAlive().getToken(),jid,roomnumber,password).enqueue(responseCallback);
    }

    private void notifyResult(int what) {
        switch (what) {
            case 1:
                if (listener != null) {
                    listener.onCallBack(true, "您已成为会议主持人", what);
                }
                break;
            case 2:
                if (listener != null) {
                    listener.onCallBack(false, "您输入的主持人密码有误", what);
                }
                break;
            case 3:
                if (listener != null) {
                    listener.onCallBack(false, "获取主持人失败", what);
                }
                break;

            // Values other than 1, 2 and 3 do nothing; responseCallback only passes those three.
            default:
                break;
        }

    }
}
