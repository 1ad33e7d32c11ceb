/*
 * Signs a user in with two stages: an HTTP login whose JSON reply fills an InternalUserInfo, then
 * an XMPP connection opened on a new thread with the server details from that reply. Failures in
 * the HTTP stage are reported directly from the Retrofit callback. The XMPP outcome is posted
 * through loginHandler as a Bundle flag, so the listener receives it on the handler's thread. The
 * userInfo and loginListener fields are shared by every stage and replaced on each login call, so
 * overlapping logins report to whichever listener was set last.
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
import com.cisco.core.entity.UserInfo;
import com.cisco.core.interfaces.CiscoApiInterface;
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

public class LoginHttp {
    /**
     * Holds the text of the most recent HTTP-stage failure, set for a non-200 code or a transport
     * error; a later successful login does not clear it.
     */
    public String errorMessage = "";
    private CiscoApiInterface.OnLoginEvents loginListener;
    private InternalUserInfo userInfo;
    private ApiService api;

    public LoginHttp(String baseUrl) {
        // Every request in this class goes through this one service instance, which is built from
        // the base URL given here.
        api = Api.getDefault(HostType.TYPE1,baseUrl);
    }

    /**
     * The platform value "android" is always sent as the fourth login argument, whatever the
     * caller passes.
     */
    public void login(String username, String password, String siteid, CiscoApiInterface.OnLoginEvents mListener){
        loginListener = mListener;
        Call<String> call = api.login(username, password,siteid,"android");
        call.enqueue(loginCallback);
        // A fresh InternalUserInfo is made for each login, so no fields carry over from an earlier
        // attempt; both callbacks and the XMPP thread write into this object.
        userInfo = new InternalUserInfo();
    }

    private Callback<String> loginCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            LogUtil2.log("LoginHttp","result="+result+"\ncode"+response.code()+"message:"+response.message());
            // Retrofit leaves body() null for non-2xx statuses, so an HTTP error status lands here
            // with the same generic message as an empty reply.
            if(TextUtils.isEmpty(result)){
                notifyLoginResult(false,"请求失败",userInfo);
                return;
            }
            JSONObject jsonResult = JSON.parseObject(result);
            if(jsonResult!=null) {
                // Only the string "200" in "code" counts as success; every other value is reported
                // as a wrong user name, password or site id.
                if (jsonResult.getString("code").equals("200")) {
                    JSONObject objResult = jsonResult.getJSONObject("obj");
                    String mUserId = objResult.getString("mUserId");
                    String mUserName = objResult.getString("mUserName");
                    String currentTimeMillis = objResult.getString("currentTimeMillis");
                    String messageServer = objResult.getString("messageServer");
                    String messageServerPort = objResult.getString("messageServerPort");
                    String endpoint = objResult.getString("endpoint");
                    String phone = objResult.getString("phone");
                    String photo = objResult.getString("photo");
                    String cNumber = objResult.getString("cNumber");
                    String email = objResult.getString("email");
                    JSONObject objTurn = objResult.getJSONObject("turn");
                    // Only the first entry of turn.iceServers is read, and its "url" is stored as
                    // the STUN address; any further ICE servers are ignored.
                    JSONArray jsonArray = objTurn.getJSONArray("iceServers");
                    JSONObject object = jsonArray.getJSONObject(0);
                    String stun = object.getString("url");

                    userInfo.setStun(stun);
                    userInfo.setCurrentTimeMillis(currentTimeMillis);
                    userInfo.setEmail(email);
                    userInfo.setPhoto(photo);
                    userInfo.setcNumber(cNumber);
                    userInfo.setmUserName(mUserName);
                    userInfo.setPhone(phone);
                    userInfo.setmUserId(mUserId);
                    // Marks the result as a registered account rather than a guest.
                    userInfo.setIsguest(false);
                    // The token is read only so the log below can show whether it is present; it
                    // is not stored on userInfo.
                    String token = objResult.getString("token");
                    String xmppUrl = objResult.getString("xmpp");

                    LogUtil2.log("LoginHttp", "result=username=" + mUserName);
                    LogUtil2.log("LoginHttp", "result=mUserId=" + mUserId);
                    // The token itself never reaches the log: a non-empty token prints as
                    // asterisks and a missing one prints as an empty string.
                    LogUtil2.log("LoginHttp", "result=password=" + (TextUtils.isEmpty(token) ? "" : "******"));
                    // Success is not reported at this point; the listener hears the outcome only
                    // after the XMPP stage finishes, through loginHandler.
                    LogUtil2.log("LoginHttp", "result=xmppUrl=" + xmppUrl);
                    /*
                     * 登录xmpp
                     */
                    connectXmpp(messageServer, messageServerPort, mUserId, currentTimeMillis, endpoint);
                } else {
                    errorMessage = "登录失败，用户名、密码或站点标识错误";
                    notifyLoginResult(false,errorMessage,userInfo);
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Timeouts are detected by exception type or by this substring. Anything else falls
            // through to the generic failure message.
            if(t instanceof SocketTimeoutException || (t.getMessage() != null && t.getMessage().contains("time out"))){
                errorMessage = "请求超时";
            }else{
                errorMessage = "请求失败";
            }
            // The userInfo passed on failure is the fresh object from login, with no server fields
            // filled in.
            notifyLoginResult(false,errorMessage,userInfo);
        }
    };

    /**
     * The connect call runs on its own thread, so its listener callbacks cannot be assumed to
     * arrive on the caller's thread; results are therefore relayed through loginHandler rather
     * than calling loginListener directly.
     */
    private void connectXmpp(String messageServer,String messageServerPort,String mUserId,String currentTimeMillis,String endpoint){
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The endpoint is stored before connecting, so userInfo carries it even when the
                // XMPP connection fails.
                userInfo.setEndpoint(endpoint);
                XmppConnection.connect(messageServer, messageServerPort, mUserId, currentTimeMillis, endpoint, new XmppConnectionListener() {
                            @Override
                            public void onOpen(XmppConnection xc) {
                                // The connection and JID are stored before the message is sent, so
                                // the listener sees them already filled in when success is
                                // reported.
                                userInfo.setXmppConnection(xc);
                                userInfo.setJid(xc.getJid2());
                                LogUtil2.log("LoginHttp", "isSuccess=true");
                                Message msg = Message.obtain();
                                Bundle bundle = new Bundle();
                                // This key must match the one read in handleMessage; a mismatch
                                // would make every result read as false.
                                bundle.putBoolean("xmpp_login_result", true);
                                msg.obj = bundle;
                                loginHandler.sendMessage(msg);
                            }

                            @Override
                            public void onFailed(String reason) {
                                // The failure reason is only logged; the listener gets a fixed
                                // message instead.
                                LogUtil2.log("LoginHttp", "onFailed=" + reason);
                                Message msg = Message.obtain();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("xmpp_login_result", false);
                                msg.obj = bundle;
                                loginHandler.sendMessage(msg);
                            }
                        }
                );
            }
        };
        thread.start();
    }

    /**
     * With no listener set, the result is silently dropped.
     */
    private void notifyLoginResult(boolean isSuccess,String message,UserInfo userInfo){
        if(loginListener!=null)
        loginListener.loginResult(isSuccess,message,userInfo);
    }

    // 将xmpp登录结果从连接线程转回创建本对象的线程再回调
    private Handler loginHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = (Bundle) msg.obj;
            // getBoolean returns false when the key is absent, so a malformed message is reported
            // as an XMPP failure.
            boolean isSuccess = bundle.getBoolean("xmpp_login_result");
            if(isSuccess){
                notifyLoginResult(isSuccess,"登录成功",userInfo);
            }else{
                // Any XMPP failure is reported with the "connection disconnected" message,
                // whatever reason the connection gave.
                notifyLoginResult(isSuccess,"链接已断开",userInfo);
            }
        }
    };
}
