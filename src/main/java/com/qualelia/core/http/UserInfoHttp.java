/*
 * Looks up one user's profile by JID and delivers it to an OnUserInfoListen as a UserInfo bean.
 * queryUserInfo stores the listener and a fresh UserInfo in fields before enqueueing.
 * userInfoHandler fills that same object from the reply's "obj" and passes it through
 * notifyUserInfoResult, which skips a null listener. Failure reports also pass the bean, so the
 * listener gets the unfilled instance created by queryUserInfo rather than null.
 */
package com.qualelia.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualelia.core.entity.KeepAlive;
import com.qualelia.core.entity.UserInfo;
import com.qualelia.core.interfaces.ManisApiInterface;
import com.qualelia.core.util.Logger;
import com.qualelia.retrofit.Api;
import com.qualelia.retrofit.ApiService;
import com.qualelia.retrofit.HostType;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoHttp extends HttpBase {

    private ApiService api;

    private String tag = "SearchUserInfoHttp";

    private String errorMessage = "";

    /**
     * Replaced on each queryUserInfo call. The handler writes into whichever instance is current
     * when the reply arrives.
     */
    private UserInfo userInfo;

    private ManisApiInterface.OnUserInfoListen listener;

    public UserInfoHttp(String hostname) {
        super(hostname);
        api = Api.getDefault(HostType.TYPE1, hostname);
    }

    /**
     * user_jid is the account being looked up. The caller's own JID and token from KeepAlive are
     * sent along with it.
     */
    public void queryUserInfo(String user_jid, ManisApiInterface.OnUserInfoListen listener) {
        this.listener = listener;
        //new一个返回对象
        userInfo = new UserInfo();
        //网络请求
        api.searchUserInfo(KeepAlive.getKeepAlive().getUserJid(),
                KeepAlive.getKeepAlive().getToken(),
                user_jid)
                .enqueue(userInfoHandler);
    }

    private Callback<String> userInfoHandler = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.log(tag, "result=" + result + "\ncode" + response.code() + "message:" + response.message());
            if (TextUtils.isEmpty(result)) {
                notifyUserInfoResult(false, "请求失败", userInfo);
                return;
            }
            //解析数据
            JSONObject object = JSON.parseObject(result);
            if (object == null) {
                return;
            }
            String code = object.getString("code");
            if ("200".equals(code)) {
                // On "200" the profile is under "obj". A missing obj is reported as a failure even
                // though the code was 200.
                JSONObject info = object.getJSONObject("obj");
                if (info == null) {
                    notifyUserInfoResult(false, "请求失败", userInfo);
                    return;
                }
                //用户名
                String mUserId = info.getString("mUserId");
                //姓名
                String mName = info.getString("userName");
                //邮箱
                String email = info.getString("email");
                //电话
                String phone = info.getString("tel");
                //相片
                String photo = info.getString("photo");
                //与会人密码
                String meetPassword = info.getString("meetPassword");
                //主呼人密码
                String ownerPassword = info.getString("ownerPassword");
                //设置Bean对应的值
                userInfo.setmUserId(mUserId);
                // JSON keys map to setters with different names: "userName" goes to mUserName and
                // "tel" goes to phone. Any key missing from obj leaves null in that bean field.
                userInfo.setmUserName(mName);
                userInfo.setPhone(phone);
                userInfo.setPhoto(photo);
                userInfo.setEmail(email);
                userInfo.setMeetPassword(meetPassword);
                userInfo.setOwnerPassword(ownerPassword);

                notifyUserInfoResult(true, "查询成功", userInfo);

            } else {
                // Any non-200 or missing code gives the generic query-failure text, and the
                // server's msg is not used.
                errorMessage = "查询失败";
                notifyUserInfoResult(false, errorMessage, userInfo);

            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Timeouts are told apart from other failures by a SocketTimeoutException or the text
            // "time out" in the exception message.
            if (t instanceof SocketTimeoutException
                    || (t.getMessage() != null && t.getMessage().contains("time out"))) {
                errorMessage = "请求超时";
            } else {
                errorMessage = "请求失败";
            }
            // Transport errors still hand over the current userInfo, with none of its fields set
            // by this handler.
            notifyUserInfoResult(false, errorMessage, userInfo);
        }
    };

    /**
     * Every result, successful or not, is reported through this method.
     */
    private void notifyUserInfoResult(boolean isSuccess, String result, UserInfo userinfo) {
        if (listener != null) {
            listener.getUserInfoResult(isSuccess, result, userinfo);
        }
    }
}
