/*
 * Looks up a user's profile by JID and reports it to an OnUserInfoListen. searchUserInfo stores
 * the listener, creates a fresh UserInfo and enqueues the request. On code "200" the callback
 * copies selected fields from "obj" into that UserInfo; on every other outcome it passes the
 * still-empty object. All results go through notifyResult, which does nothing when no listener is
 * set.
 */
package com.cisco.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cisco.core.entity.UserInfo;
import com.cisco.core.interfaces.CiscoApiInterface;
import com.cisco.core.util.LogUtil2;
import com.cisco.retrofit.Api;
import com.cisco.retrofit.ApiService;
import com.cisco.retrofit.HostType;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 查询用户信息
 */
public class SearchUserInfoHttp extends BaseHttp {

    private ApiService apiService;
    private CiscoApiInterface.OnUserInfoListen listener;
    private String tag = "SearchUserInfoHttp";
    /**
     * Holds the failure text chosen most recently; it is set just before notifyResult is called.
     */
    private String errorMessage = "";
    /**
     * Replaced on every searchUserInfo call, and the callback fills or passes whichever instance
     * is current.
     */
    private UserInfo userInfo;

    public SearchUserInfoHttp(String url) {
        super(url);
        apiService = Api.getDefault(HostType.TYPE1, url);
    }

    public void searchUserInfo(String userJid, CiscoApiInterface.OnUserInfoListen listener) {
        this.listener = listener;
        // A new object per call means a failed lookup never carries fields left over from an
        // earlier successful one.
        userInfo = new UserInfo();
        apiService.searchUserInfo(userJid).enqueue(callback);
    }

    private Callback<String> callback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            // the body holds passwords, so it is not logged
            LogUtil2.log(tag, "code" + response.code() + "message:" + response.message());
            // A null or empty body, for example from a non-2xx status, is reported as failed with
            // the empty UserInfo.
            if (TextUtils.isEmpty(result)) {
                notifyResult(false, "请求失败", userInfo);
                return;
            }

            JSONObject jsonObject = JSON.parseObject(result);
            // If parsing yields null, the listener gets no result at all.
            if (jsonObject != null) {
                String code = jsonObject.getString("code");
                if ("200".equals(code)) {
                    JSONObject object = jsonObject.getJSONObject("obj");
                    // A "200" reply without an "obj" object is treated as a failure rather than as
                    // a user with no data.
                    if (object == null) {
                        notifyResult(false, "请求失败", userInfo);
                        return;
                    }
                    // Missing keys come back as null, and the setters store them as they are; note
                    // that "tel" feeds setPhone and "userName" feeds setmUserName.
                    String mUserId = object.getString("mUserId");
                    String userName = object.getString("userName");
                    String email = object.getString("email");
                    String tel = object.getString("tel");
                    String photo = object.getString("photo");
                    String meetPassword = object.getString("meetPassword");
                    String ownerPassword = object.getString("ownerPassword");
                    userInfo.setmUserId(mUserId);
                    userInfo.setmUserName(userName);
                    userInfo.setPhone(tel);
                    userInfo.setPhoto(photo);
                    userInfo.setEmail(email);
                    userInfo.setMeetPassword(meetPassword);
                    userInfo.setOwnerPassword(ownerPassword);
                    notifyResult(true, "查询成功", userInfo);
                } else {
                    // Any code other than "200" gives the same fixed query-failed text, and the
                    // server's message is not used.
                    errorMessage = "查询失败";
                    notifyResult(false, errorMessage, userInfo);
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Timeouts are recognised by the exception type or by "timeout", "timed out" or
            // "time out" in the exception message; otherwise the generic failure is given.
            String msg = t.getMessage();
            if (t instanceof SocketTimeoutException || (msg != null && (msg.contains("timeout")
                    || msg.contains("timed out") || msg.contains("time out")))) {
                errorMessage = "请求超时";
            } else {
                errorMessage = "请求失败";
            }
            notifyResult(false, errorMessage, userInfo);
        }
    };

    /**
     * Every result path ends here, and a null listener makes the result disappear without any
     * error.
     */
    private void notifyResult(boolean isSuccess, String message, UserInfo userInfo) {
        if (listener != null) {
            listener.getUserInfoResult(isSuccess, message, userInfo);
        }
    }
}
