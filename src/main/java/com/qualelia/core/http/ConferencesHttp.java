/*
 * Applies one control setting to every member of a meeting room and reports the result through a
 * success/failure callback. setAllMemberCtrl stores the callback in a field, converts the
 * ConferencesCtrl value to its status with getCtrlStatus, and enqueues the request with the
 * session's user JID and token. allMemberResponse reads the stored callback when the call
 * completes, so an overlapping second call takes over the first call's result. The server's "code"
 * field selects among fixed success and failure messages, and every path reports exactly once.
 */
package com.qualelia.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualelia.core.callback.MyCallback;
import com.qualelia.core.entity.KeepAlive;
import com.qualelia.core.interfaces.ManisApiInterface;
import com.qualelia.core.util.Logger;
import com.qualelia.retrofit.Api;
import com.qualelia.retrofit.ApiService;
import com.qualelia.retrofit.HostType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConferencesHttp extends HttpBase {
    private ApiService apiService;
    private MyCallback callback;
    private String tag = "ConferencesHttp";

    public ConferencesHttp(String host) {
        super(host);
        apiService = Api.getDefault(HostType.TYPE1, host);
    }

    /**
     * value is dereferenced right away to get its control status, so it must be non-null before
     * any request is made; options and allMute are forwarded unchanged.
     */
    public void setAllMemberCtrl(String roomNumber, String options, ManisApiInterface.ConferencesCtrl value, boolean allMute, MyCallback callback) {
        this.callback = callback;
        apiService.setConferenceCtrl(KeepAlive.getKeepAlive().getUserJid(), KeepAlive.getKeepAlive().getToken(),
                roomNumber, value.getCtrlStatus(), options, allMute).enqueue(allMemberResponse);
    }

    /**
     * Reads the callback field when the response arrives, not when the request is made, so it
     * reports to whichever caller last called setAllMemberCtrl.
     */
    private Callback<String> allMemberResponse = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.debug(tag, "result=" + result + "\t" + "code:" + response.code() + "\t" + "message" + response.message());


            // An empty body returns early with the plain failure text and never reaches JSON
            // parsing.
            if (TextUtils.isEmpty(result)) {
                callback.onFailed("全员设置失败");
                return;
            }

            JSONObject json = JSON.parseObject(result);
            String code = json.getString("code");
            // The server's "code" field, not the HTTP status, picks the message. For example "411"
            // gives a failure naming the ended meeting, "704" a failure naming the non-host user,
            // and "200" the only success.
            switch (code) {
                case "200":
                    callback.onSucess("全员设置成功");
                    break;
                case "102":
                    callback.onFailed("全员设置失败，userJid为空");
                    break;
                case "103":
                    callback.onFailed("全员设置失败,userJid不合法");
                    break;
                case "114":
                    callback.onFailed("全员设置失败,roomNumber为空");
                    break;
                case "137":
                    callback.onFailed("全员设置失败,操作类型为空");
                    break;
                case "138":
                    callback.onFailed("全员设置失败,操作类型不合法");
                    break;
                case "411":
                    callback.onFailed("全员设置失败,会议已结束");
                    break;
                case "421":
                    callback.onFailed("全员设置失败,用户不在会议室中");
                    break;
                case "422":
                    callback.onFailed("全员设置失败,会议室没有主持人");
                    break;
                // A "500" code, an unlisted code, an empty body and a transport error all produce
                // the same plain failure text, so a caller cannot tell them apart by message.
                case "500":
                    callback.onFailed("全员设置失败");
                    break;
                case "605":
                    callback.onFailed("全员设置失败,用户已下线");
                    break;
                case "704":
                    callback.onFailed("全员设置失败,用户不是主持人");
                    break;
                default:
                    callback.onFailed("全员设置失败");
                    break;
            }

        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Transport errors also use the plain failure text, and the throwable is not passed
            // on.
            callback.onFailed("全员设置失败");
        }
    };
}
