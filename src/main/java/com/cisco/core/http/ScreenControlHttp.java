/*
 * Sends two screen-control requests for a meeting room, setting the main screen and switching
 * split-screen display, through a Retrofit ApiService built from the URL given to the constructor.
 * Each public method stores the caller's MyCallback in the shared callback field and enqueues the
 * request, so it returns before the server answers. The matching Callback later parses the body
 * with fastjson, reads its "code" string and reports either a success text or a code-specific
 * failure text. Because the callback field is overwritten on every call, a response is delivered
 * to whichever MyCallback the latest call stored.
 */
package com.cisco.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cisco.core.callback.MyCallback;
import com.cisco.core.util.LogUtil2;
import com.cisco.retrofit.Api;
import com.cisco.retrofit.ApiService;
import com.cisco.retrofit.HostType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 屏幕控制接口
 */

public class ScreenControlHttp extends BaseHttp {

    private ApiService apiService;
    private MyCallback callback;

    private final String tag = "ScreenControlHttp";

    public ScreenControlHttp(String url) {
        super(url);
        // The service is created once per instance, against the same URL that is also handed to
        // BaseHttp.
        apiService = Api.getDefault(HostType.TYPE1, url);
    }

    public void setMainScreen(String userJid, String roomNumber, String hostJid, boolean isOpenSplitScreen, MyCallback callback) {
        // Stored before enqueueing so that mainScreenCallback can reach it when the asynchronous
        // response arrives.
        this.callback = callback;
        // Asynchronous: the outcome comes back only through mainScreenCallback, never as a return
        // value.
        apiService.setMainScreen(userJid, roomNumber, hostJid,isOpenSplitScreen).enqueue(mainScreenCallback);
    }

    /**
     * Maps the server's "code" to a message for MyCallback; only "200" counts as success, and
     * every other code, listed or not, ends in onFailed.
     */
    private Callback<String> mainScreenCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            LogUtil2.log(tag,"result=" + result +"\ncode:" + response.code() + "message:" + response.message());
            // A null or empty body, which Retrofit gives for a non-2xx status, is reported as a
            // plain request failure before any parsing.
            if (TextUtils.isEmpty(result)) {
                callback.onFailed("请求失败");
                return;
            }

            JSONObject jsonObject = JSON.parseObject(result);
            // If parsing yields null, neither onSucess nor onFailed is called.
            if (jsonObject != null) {
                String code = jsonObject.getString("code");
                // Codes are matched as strings, so a body such as {"code":"602"} selects the
                // no-dual-stream failure text.
                switch (code) {
                    case "200":
                        callback.onSucess("设置主屏成功");
                        break;
                    case "102":
                        callback.onFailed("设置主屏失败，userJid为空");
                        break;
                    case "103":
                        callback.onFailed("设置主屏失败，userJid不合法");
                        break;
                    case "114":
                        callback.onFailed("设置主屏失败，roomNumber为空");
                        break;
                    case "141":
                        callback.onFailed("设置主屏失败，主屏Jid为空");
                        break;
                    case "142":
                        callback.onFailed("设置主屏失败，主屏Jid不合法");
                        break;
                    case "422":
                        callback.onFailed("设置主屏失败，会议室没有主持人");
                        break;
                    case "602":
                        callback.onFailed("设置主屏失败，用户没有双流");
                        break;
                    case "605":
                        callback.onFailed("设置主屏失败，用户已下线");
                        break;
                    case "704":
                        callback.onFailed("设置主屏失败，用户不是主持人");
                        break;
                    // Any unlisted code, for example "500", falls back to the generic
                    // set-main-screen failure text.
                    default:
                        callback.onFailed("设置主屏失败");
                        break;
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // A transport failure gives the same text as an unknown code, so the caller cannot
            // tell the two apart from the message.
            callback.onFailed("设置主屏失败");
        }
    };

    /**
     * The boolean is turned into the numeric type the endpoint expects.
     */
    public void setSplitScreen(String userJid, String roomNumber, boolean isOpen,MyCallback callback) {
        this.callback = callback;
        // Example: isOpen true sends type 5, and isOpen false sends type 0.
        int type = 0;
        if (isOpen) {
            type = 5;
        }
        apiService.setSplitScreen(userJid, roomNumber, type).enqueue(splitScreenCallback);
    }

    /**
     * Uses the same code table as mainScreenCallback, but the texts describe switching the display
     * mode.
     */
    private Callback<String> splitScreenCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            LogUtil2.log(tag,"result=" + result +"\ncode:" + response.code() + "message:" + response.message());
            if (TextUtils.isEmpty(result)) {
                callback.onFailed("请求失败");
                return;
            }

            JSONObject jsonObject = JSON.parseObject(result);
            if (jsonObject != null) {
                String code = jsonObject.getString("code");
                switch (code) {
                    case "200":
                        callback.onSucess("切换显示模式成功");
                        break;
                    case "102":
                        callback.onFailed("切换显示模式失败，userJid为空");
                        break;
                    case "103":
                        callback.onFailed("切换显示模式失败，userJid不合法");
                        break;
                    case "114":
                        callback.onFailed("切换显示模式失败，roomNumber为空");
                        break;
                    case "141":
                        callback.onFailed("切换显示模式失败，主屏Jid为空");
                        break;
                    case "142":
                        callback.onFailed("切换显示模式失败，主屏Jid不合法");
                        break;
                    case "422":
                        callback.onFailed("切换显示模式失败，会议室没有主持人");
                        break;
                    case "602":
                        callback.onFailed("切换显示模式失败，用户没有双流");
                        break;
                    case "605":
                        callback.onFailed("切换显示模式失败，用户已下线");
                        break;
                    case "704":
                        callback.onFailed("切换显示模式失败，用户不是主持人");
                        break;
                    default:
                        callback.onFailed("切换显示模式失败");
                        break;
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Unlike the main-screen failure, this text also says the interface call failed.
            callback.onFailed("切换显示模式失败，接口异常");
        }
    };
}
