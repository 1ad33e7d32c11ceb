/*
 * Turns an all-member meeting control setting on or off for a room and reports the result to a
 * MyCallback. setConferenceCtrl sends the user JID, the control's status value, the room number
 * and the on/off flag through Retrofit. It keeps the callback in a field that the shared
 * responseCallback reads when the reply arrives. The reply's JSON code picks one success or
 * failure message. An empty body, an unknown code or a transport failure all end in the same
 * generic failure.
 */
package com.cisco.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cisco.core.callback.MyCallback;
import com.cisco.core.interfaces.CiscoApiInterface;
import com.cisco.core.util.LogUtil2;
import com.cisco.retrofit.Api;
import com.cisco.retrofit.ApiService;
import com.cisco.retrofit.HostType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * des:全员会议控制设置
 */
public class ConferencesHttp extends BaseHttp {
    private String logTag = "ConferencesHttp";
    private ApiService apiService;
    /**
     * Holds only the callback of the latest setConferenceCtrl call, and a reply to an earlier
     * request is delivered to it as well.
     */
    private MyCallback callback;

    public ConferencesHttp(String url) {
        super(url);
        this.apiService = Api.getDefault(HostType.TYPE1, url);
    }

    public void setConferenceCtrl(String userJid, String roomNumber, CiscoApiInterface.ConferencesCtrl ctrl,boolean isyesOrNo,MyCallback callback) {
        this.callback = callback;
        // Only ctrl.getCtrlStatus() is sent, not the enum itself. The arguments also go in a
        // different order from this method's parameters: JID, status, room, flag.
        this.apiService.setConferenceCtrl(userJid, ctrl.getCtrlStatus(), roomNumber, isyesOrNo).enqueue(responseCallback);
    }

    private Callback<String> responseCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {

            String result = response.body();

            LogUtil2.debug(logTag, "result=" + result + "\tcode:" + response.code() + "\tmessage" + response.message());

            if (!TextUtils.isEmpty(result)) {

                JSONObject jsonObject = JSON.parseObject(result);

                String code = jsonObject.getString("code");

                // Each known code gets its own message; for example, "704" reports that the user
                // is not the host. "500" and any unlisted code give the plain failure message.
                switch (code) {
                    case "200":
                        callback.onSucess("全员设置成功");
                        break;
                    case "411":
                        callback.onFailed("全员设置失败,会议已结束");
                        break;
                    case "500":
                        callback.onFailed("全员设置失败");
                        break;
                    case "704":
                        callback.onFailed("全员设置失败,用户不是主持人");
                        break;
                    case "605":
                        callback.onFailed("全员设置失败,用户已下线");
                        break;
                    case "421":
                        callback.onFailed("全员设置失败,用户不在会议室中");
                        break;
                    case "114":
                        callback.onFailed("全员设置失败,roomNumber为空");
                        break;
                    case "102":
                        callback.onFailed("全员设置失败，userJid为空");
                        break;
                    case "103":
                        callback.onFailed("全员设置失败,userJid不合法");
                        break;
                    case "137":
                        callback.onFailed("全员设置失败,操作类型为空");
                        break;
                    case "138":
                        callback.onFailed("全员设置失败,操作类型不合法");
                        break;
                    case "422":
                        callback.onFailed("全员设置失败,会议室没有主持人");
                        break;
                    default:
                        callback.onFailed("全员设置失败");
                        break;
                }
            }else{
                callback.onFailed("全员设置失败");
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // The throwable is not reported, only the generic failure.
            callback.onFailed("全员设置失败");

        }
    };
}
