/*
 * Logs a user in over HTTP, then opens an XMPP connection, and reports one final result to an
 * OnLoginEvents listener. login stores the listener, enqueues the request and creates a fresh
 * InternalUserInfo. loginCallback maps the JSON "mcode" to an error text, or on "200" fills that
 * InternalUserInfo from the response and calls connectXmpp. connectXmpp connects on a new thread
 * and posts the outcome to xmppHandler, which reports success or a disconnect text on the thread
 * that created this client. An HTTP success is never reported by itself; the listener hears of it
 * only after the XMPP attempt finishes.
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
import com.qualelia.core.entity.UserInfo;
import com.qualelia.core.interfaces.ManisApiInterface;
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

public class LoginClient extends HttpBase {
    /**
     * Last failure text set by the callback's switch or onFailure; the empty-body path reports
     * without updating it.
     */
    public String errorMessage = "";
    private ApiService api;
    private Callback<String> loginCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.debug("LoginHttp", "result=" + result + "\ncode" + response.code() + "message:" + response.message());
            // The listener gets the InternalUserInfo created by login, which is unpopulated here
            // because only the "200" case fills it.
            if (TextUtils.isEmpty(result)) {
                if (loginListener != null) {
                    loginListener.loginResult(false, "请求失败", userInfo);
                }
                return;
            }
            JSONObject jsonObject = JSON.parseObject(result);
            if (jsonObject != null) {
                // This client reads the "mcode" key, while the other clients read "code".
                String mcode = jsonObject.getString("mcode");
                switch (mcode) {
                    case "106":
                        errorMessage = "您的用户名为空,请输入用户名后重新登录";
                        notifyLoginResult(false, errorMessage, userInfo);
                        break;
                    // Codes "500" and "107" both produce the empty-password text.
                    case "500":
                    case "107":
                        errorMessage = "您的密码为空,请输入密码后重新登录";
                        notifyLoginResult(false, errorMessage, userInfo);
                        break;
                    case "110":
                        errorMessage = "客户端类型为空";
                        notifyLoginResult(false, errorMessage, userInfo);
                        break;
                    case "111":
                        errorMessage = "您的域名为空或域名错误";
                        notifyLoginResult(false, errorMessage, userInfo);
                        break;
                    case "601":
                        errorMessage = "您的用户名或密码错误，请检查后重新登录";
                        notifyLoginResult(false, errorMessage, userInfo);
                        break;
                    case "603":
                        errorMessage = "用户不存在";
                        notifyLoginResult(false, errorMessage, userInfo);
                        break;
                    case "602":
                        errorMessage = "用户状态错误";
                        notifyLoginResult(false, errorMessage, userInfo);
                        break;
                    case "615":
                        errorMessage = "账号已被锁住";
                        notifyLoginResult(false, errorMessage, userInfo);
                        break;
                    case "801":
                        errorMessage = "服务已到期";
                        notifyLoginResult(false, errorMessage, userInfo);
                        break;
                    case "147":
                        errorMessage = "验证ticket错误";
                        notifyLoginResult(false, errorMessage, userInfo);
                        break;
                    case "610":
                        errorMessage = "初始化用户失败";
                        notifyLoginResult(false, errorMessage, userInfo);
                        break;
                    case "148":
                        errorMessage = "您的验证码错误，请重新输入后再尝试";
                        notifyLoginResult(false, errorMessage, userInfo);
                        break;
                    case "149":
                        errorMessage = "验证码已失效，请点击刷新重新输入后再尝试";
                        notifyLoginResult(false, errorMessage, userInfo);
                        break;
                    case "200":
                        // Each field comes from the "obj" object; for the STUN address only the
                        // "url" of the first entry in turn.iceServers is kept.
                        JSONObject objJO = jsonObject.getJSONObject("obj");
                        String userId = objJO.getString("mUserId");
                        String userName = objJO.getString("mUserName");
                        String timeStamp = objJO.getString("currentTimeMillis");
                        String hostName = objJO.getString("messageServer");
                        String port = objJO.getString("messageServerPort");
                        String endpoint = objJO.getString("endpoint");
                        String phone = objJO.getString("phone");
                        String photo = objJO.getString("photo");
                        String cNumber = objJO.getString("cNumber");
                        String email = objJO.getString("email");
                        String token = objJO.getString("token");
                        objJO.getString("xmpp");
                        JSONObject turnJO = objJO.getJSONObject("turn");
                        JSONArray iceServersJA = turnJO.getJSONArray("iceServers");
                        String Stun = iceServersJA.getJSONObject(0).getString("url");

                        // userInfo is read when the response arrives, so these setters fill the
                        // object created by the latest login call.
                        userInfo.setStun(Stun);
                        userInfo.setCurrentTimeMillis(timeStamp);
                        userInfo.setEmail(email);
                        userInfo.setPhoto(photo);
                        userInfo.setcNumber(cNumber);
                        userInfo.setmUserName(userName);
                        userInfo.setPhone(phone);
                        userInfo.setmUserId(userId);
                        userInfo.setIsguest(false);
                        userInfo.setToken(token);
                        // The endpoint is the one from the response, not the login argument.
                        connectXmpp(hostName, port, userId, timeStamp, endpoint);
                        break;
                    default:
                        errorMessage = "请求失败";
                        notifyLoginResult(false, errorMessage, userInfo);
                        break;
                }
            }

        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            if (t instanceof SocketTimeoutException
                    || (t.getMessage() != null && t.getMessage().contains("time out"))) {
                errorMessage = "请求超时";
            } else {
                errorMessage = "请求失败";
            }

            // The user info passed on failure is the unpopulated object created by login.
            if (loginListener != null) {
                loginListener.loginResult(false, errorMessage, userInfo);
            }
        }
    };
    /**
     * Set by each login call; both response paths and xmppHandler report to whichever listener was
     * stored last.
     */
    private ManisApiInterface.OnLoginEvents loginListener;
    /**
     * Created fresh by each login, filled by the "200" case and by the XMPP thread, and handed to
     * the listener with every result.
     */
    private InternalUserInfo userInfo;
    // Receives the XMPP connection result from the worker thread
    private Handler xmppHandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructs LoginClient,
        // so that thread needs a Looper, and the listener is called on it rather than on the XMPP
        // thread.
        @Override
        public void handleMessage(Message msg) {
            Bundle data = (Bundle) msg.obj;
            // The key must match the one connectXmpp puts in the Bundle; a missing key reads as
            // false and reports the disconnect text.
            boolean isSuccess = data.getBoolean("xmpp_login_result");
            if (isSuccess) {
                notifyLoginResult(isSuccess, "登录成功", userInfo);
            } else {
                notifyLoginResult(isSuccess, "链接已断开", userInfo);
            }
        }
    };

    public LoginClient(String url) {
        super(url);
        api = Api.getDefault(HostType.TYPE1, url);
    }

    public void login(String userName, String pass, String systemtype, String clientType, String ticket, String verifyCode, String domain, ManisApiInterface.OnLoginEvents loginListener) {
        this.loginListener = loginListener;
        // clientType goes last in api.login, after domain, unlike its place in this method's
        // parameters.
        api.login(userName, pass, systemtype, ticket, verifyCode, domain, clientType).enqueue(loginCallback);
        // Created after enqueue; the callback reads this field when the response arrives, so it
        // fills this new object.
        userInfo = new InternalUserInfo();
    }

    private void connectXmpp(String host, String port, String userId, String timeMillis, String endpoint) {
        // Each call starts its own thread, so XmppConnectionManager.connect does not run on the
        // thread that delivered the HTTP response.
        new Thread() {
            @Override
            public void run() {
                // The endpoint is stored before connecting, so it is set even when the connection
                // fails.
                userInfo.setEndpoint(endpoint);
                XmppConnectionManager.connect(host, port, userId, timeMillis, endpoint, new XmppConnectionListener() {
                    @Override
                    public void onOpen(XmppConnectionManager xmpp) {
                        // Connection and jid are stored before the message is sent, so the
                        // listener finds them on the user info when the success result arrives.
                        userInfo.setXmppConnection(xmpp);
                        userInfo.setJid(xmpp.getJid());
                        Logger.debug("LoginHttp", "isSuccess=true");
                        Message message = Message.obtain();
                        Bundle data = new Bundle();
                        data.putBoolean("xmpp_login_result", true);
                        message.obj = data;
                        xmppHandler.sendMessage(message);
                    }

                    @Override
                    public void onFailed(String error) {
                        Logger.debug("LoginHttp", "onFailed=" + error);
                        Message message = Message.obtain();
                        Bundle data = new Bundle();
                        data.putBoolean("xmpp_login_result", false);
                        message.obj = data;
                        xmppHandler.sendMessage(message);

                    }
                });
            }
        }.start();
    }

    private void notifyLoginResult(boolean isSuccess, String errorMessage, UserInfo userInfo) {
        if (loginListener != null) {
            loginListener.loginResult(isSuccess, errorMessage, userInfo);
        }
    }
}
