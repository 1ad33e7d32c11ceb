/*
 * Sends two screen-layout commands for a conference room: one sets the main screen and one turns
 * split-screen display on or off. Each JSON reply's "code" is mapped to a result message. Both
 * methods write the caller's callback into the single shared callback field before enqueueing, so
 * both handlers report to the callback supplied most recently. The two handlers use the same table
 * of codes and differ only in the wording of their messages. The user JID and token are read from
 * KeepAlive at call time.
 */
package com.qualelia.core.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualelia.core.callback.MyCallback;
import com.qualelia.core.entity.KeepAlive;
import com.qualelia.core.util.Logger;
import com.qualelia.retrofit.Api;
import com.qualelia.retrofit.ApiService;
import com.qualelia.retrofit.HostType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScreenControlHttp extends HttpBase {

    /**
     * Labels the log lines written by both handlers.
     */
    private final String tag = "ScreenControlHttp";
    private MyCallback callback;

    private ApiService api;

    public ScreenControlHttp(String hostname) {
        super(hostname);
        api = Api.getDefault(HostType.TYPE1, hostname);
    }

    public void switchMainScreen(String roomId, String mainJid, String stageJid, boolean isOpenMain, MyCallback callback) {
        this.callback = callback;

        //请求数据
        api.setMainScreen(KeepAlive.getKeepAlive().getUserJid(),
                KeepAlive.getKeepAlive().getToken(),
                roomId,
                mainJid,
                stageJid,
                isOpenMain)
                .enqueue(mainScreenHandler);
    }


    public void switchSplitScreen(String roomId, String userID, boolean isOpenSplitScreen, MyCallback callback) {
        this.callback = callback;
        // The boolean becomes the int sent to the server: true sends 5 and false sends 0. No other
        // value is ever sent.
        int splitScreen = 5;
        if (isOpenSplitScreen == false) {
            splitScreen = 0;
        }
        //请求数据
        api.setSplitScreen(KeepAlive.getKeepAlive().getUserJid(),
                KeepAlive.getKeepAlive().getToken(),
                roomId, userID, splitScreen)
                .enqueue(splitScreenHandler);
    }

    private Callback<String> mainScreenHandler = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            // The raw body, HTTP status and message are logged before any check, so empty replies
            // are logged too.
            Logger.log(tag, "result=" + result + "\ncode:" + response.code() + "message:" + response.message());
            if (TextUtils.isEmpty(result)) {
                callback.onFailed("请求失败");
                return;
            }
            JSONObject object = JSON.parseObject(result);
            //解析数据
            if (object == null) {
                // When fastjson returns null for the body, the handler returns without calling the
                // callback.
                return;
            }
            String code = object.getString("code");

            // Each listed code has its own failure text naming the condition. "500" falls through
            // to the default branch, so it gets the same generic failure text as any unknown code.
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
                case "704":
                    callback.onFailed("设置主屏失败，用户不是主持人");
                    break;
                case "605":
                    callback.onFailed("设置主屏失败，用户已下线");
                    break;
                case "500":
                default:
                    callback.onFailed("设置主屏失败");
                    break;
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Transport errors give the generic main-screen failure text without the throwable's
            // details.
            callback.onFailed("设置主屏失败");
        }
    };

    private Callback<String> splitScreenHandler = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String result = response.body();
            Logger.log(tag, "result=" + result + "\ncode:" + response.code() + "message:" + response.message());

            if (TextUtils.isEmpty(result)) {
                callback.onFailed("请求失败");
                return;
            }
            JSONObject object = JSON.parseObject(result);
            //解析数据
            if (object == null) {
                return;
            }
            String code = object.getString("code");
            // Uses the same code table as mainScreenHandler, including the main-screen JID codes
            // 141 and 142, with messages worded for the display-mode switch.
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
                case "704":
                    callback.onFailed("切换显示模式失败，用户不是主持人");
                    break;
                case "605":
                    callback.onFailed("切换显示模式失败，用户已下线");
                    break;
                case "500":
                default:
                    callback.onFailed("切换显示模式失败");
                    break;
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // This text differs from the default branch's text, so a transport error and an
            // unrecognized server code give distinguishable messages.
            callback.onFailed("切换显示模式失败，接口异常");
        }
    };

}
