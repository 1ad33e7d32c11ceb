/*
 * Runs an anonymous login in two stages and reports the outcome once to a GuestLoginListener.
 * guestLogin sends the HTTP request through Retrofit, and responseCallback reads the "mcode"
 * field. Any non-200 code or transport failure goes straight to the listener with a message. On
 * 200 it fills guestInfo from the "obj" data and calls connectXmpp, which connects on a new thread
 * and posts the outcome to handler, whose handleMessage makes the final listener call. guestInfo,
 * guestListener and message are shared by both stages, so a second guestLogin before the first
 * finishes replaces the record and listener that the first one reports to.
 */
package com.qualelia.core.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualelia.core.entity.InternalUserInfo;
import com.qualelia.core.interfaces.XmppConnectionListener;
import com.qualelia.core.packet.XmppConnectionManager;
import com.qualelia.core.util.Logger;
import com.qualelia.retrofit.Api;
import com.qualelia.retrofit.ApiService;
import com.qualelia.retrofit.HostType;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuestLoginHttp extends HttpBase {
    private ApiService apiService;
    /**
     * Log tag used only by the XMPP success log in connectXmpp; the HTTP response log passes its
     * own literal instead.
     */
    private String tag="LoginHttp";
    /**
     * The 200 branch never writes this field, and handleMessage passes it on unchanged on XMPP
     * success, so a first successful login on a new instance reports an empty string.
     */
    public String message = "";
    /**
     * Built anew by each guestLogin call with only the user name; the 200 branch and onOpen fill
     * in the rest before the listener sees it.
     */
    private InternalUserInfo guestInfo;
    private GuestLoginListener guestListener;
    private Callback<String> responseCallback =new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.debug("GuestLoginHttp", "result=" + result + "code" + response.code() + "message:" + response.message());
            // An empty or missing body ends the login here with a generic failure, before any
            // parsing.
            if (TextUtils.isEmpty(result)) {
                notifyGuestLoginResult(false, "请求失败", guestInfo);
                return;
            }

            JSONObject totalObject = JSON.parseObject(result);
            String code = totalObject.getString("mcode");
            // "obj" is read only in the 200 branch; the error codes ignore it.
            JSONObject dataObject = totalObject.getJSONObject("obj");

            switch (code){
                case "200":
                    String mUserName = dataObject.getString("mUserName");
                    String jid = dataObject.getString("mUserId");
                    String messageServer = dataObject.getString("messageServer");
                    String port = dataObject.getString("messageServerPort");
                    String endpoint = dataObject.getString("endpoint");
                    // The "currentTimeMillis" value serves as the XMPP password passed to
                    // connectXmpp and is also kept on guestInfo.
                    String xmpppwd = dataObject.getString("currentTimeMillis");
                    // 解析dataObject：取出turn对象
                    JSONObject turnObject = dataObject.getJSONObject("turn");
                    // 取出iceServers 对象
                    JSONArray iceServers = turnObject.getJSONArray("iceServers");
                    // 拿到iceServer数组中的第一个对象
                    JSONObject iceServerJsonObj = iceServers.getJSONObject(0);
                    // 从iceServer对象中取出stun
                    String stun = iceServerJsonObj.getString("url");


                    // 将jid和stun存起来
                    guestInfo.setmUserId(jid);
                    // Only the url of the first ICE server is stored; any further entries in
                    // iceServers are not read.
                    guestInfo.setStun(stun);
                    guestInfo.setIsguest(true);//是否是匿名用户
                    guestInfo.setCurrentTimeMillis(xmpppwd);
                    guestInfo.setToken(dataObject.getString("token"));
                    //建立xmpp连接
                    connectXmpp(messageServer, port, jid, xmpppwd, endpoint);//jid 为uid
                    break;
                case "108":
                    //"用户昵称不能为空";
                    message = "用户昵称不能为空";
                    notifyGuestLoginResult(false, message, guestInfo);
                    break;
                case "110":
                    //"客户端类型不能为空";
                    message = "客户端类型不能为空";
                    notifyGuestLoginResult(false, message, guestInfo);
                    break;
                case "610":
                    //"初始化用户失败";
                    message = "初始化用户失败";
                    notifyGuestLoginResult(false, message, guestInfo);
                    break;
                case "500":
                    message = "匿名登录失败";
                    notifyGuestLoginResult(false, message, guestInfo);
                    break;
                // Codes not listed above report a failure to the listener.
                default:
                    message = "请求失败";
                    notifyGuestLoginResult(false, message, guestInfo);
                    break;

            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // A socket timeout picks the timeout text; anything else
            // reports a plain request failure.
            if (t instanceof SocketTimeoutException) {
                message = "请求超时";
            } else {
                message = "请求失败";
            }
            notifyGuestLoginResult(false, message, guestInfo);
        }
    };


    /**
     * Created with the no-argument Handler constructor, so handleMessage runs on the Looper of the
     * thread that constructs this object, not on the connect thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both senders in connectXmpp put a Bundle carrying the "guest_xmpp_login_result" flag
            // into msg.obj.
            Bundle data = (Bundle) msg.obj;
            boolean isSuccess = data.getBoolean("guest_xmpp_login_result");
            if (isSuccess) {
                notifyGuestLoginResult(isSuccess, message, guestInfo);
            } else {
                message = "加入房间失败!";
                notifyGuestLoginResult(isSuccess, message, guestInfo);
            }
        }
    };

    public GuestLoginHttp(String url) {
        super(url);
        apiService = Api.getDefault(HostType.TYPE1,url);
    }

    /**
     * 匿名用户登录
     */
    public void guestLogin(String userName, String clientType, String remark, GuestLoginListener loginListener) {
        guestInfo = new InternalUserInfo();
        guestInfo.setmUserName(userName);
        guestListener = loginListener;
        // The listener and the record are stored before enqueueing because responseCallback reads
        // both fields when the response arrives.
        apiService.guestLogin(userName,clientType,remark).enqueue(responseCallback);
    }


    /**
     * 建立xmpp连接
     */
    public void connectXmpp(final String server, final String port, final String jid, final String completePwd, final String endpoint) {
        // XmppConnectionManager.connect runs on this new thread, and its results are relayed
        // through handler to the handler's thread rather than reaching the listener directly.
        Thread connectThread = new Thread() {
            @Override
            public void run() {
                guestInfo.setEndpoint(endpoint);
                XmppConnectionManager.connect(server, port, jid, completePwd, endpoint, new XmppConnectionListener() {
                    @Override
                    public void onOpen(XmppConnectionManager connection) {
                        // The connection and its JID are stored before posting, so on success the
                        // listener's guestInfo already carries them.
                        guestInfo.setXmppConnection(connection);
                        guestInfo.setJid(connection.getJid());
                        Logger.debug(tag, "issuccess=true");
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("guest_xmpp_login_result", true);
                        message.obj = bundle;
                        handler.sendMessage(message);

                    }

                    @Override
                    public void onFailed(String conflict) {
                        // The conflict text is not passed on; the listener gets the fixed
                        // join-room failure text that handleMessage sets.
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("guest_xmpp_login_result", false);
                        message.obj = bundle;
                        handler.sendMessage(message);
                    }
                });
            }
        };
        connectThread.start();
    }

    public void notifyGuestLoginResult(boolean isSuccess, String msg, InternalUserInfo guestInfo) {
        // guestListener is set only in guestLogin, so every result path needs a prior guestLogin
        // call on this instance.
        guestListener.guestLoginResult(isSuccess, msg, guestInfo);
    }

    public interface GuestLoginListener {
        void guestLoginResult(boolean isSuccess, String msg, InternalUserInfo guestInfo);
    }


}
