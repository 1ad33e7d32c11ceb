/*
 * Sends raise-hand requests for a meeting room: applying to speak, and a host agreeing or
 * refusing. Each public method stores the caller's MyCallback in the shared callback field and
 * enqueues a Retrofit call. The handler for each call is built once in the constructor. All three
 * handlers share one structure: an empty body fails, otherwise the "code" field is mapped to
 * either a success text or a specific failure text. Apply messages begin with the hand-raise
 * failure prefix, while agree and refuse use the generic interface-error prefix. Every request
 * sends the user JID and token taken from KeepAlive.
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

/**
 * 申请/同意/拒绝举手
 */

public class HandsUpHttp extends HttpBase {
    /**
     * Shared by all three requests; bound in the constructor to host type TYPE1 and the URL passed
     * in.
     */
    private ApiService apiService;
    /**
     * One callback field is shared by all three requests. It is set to a request's own callback
     * just before that request's response is handled.
     */
    private MyCallback callback;
    /**
     * Log tag for all three handlers; it is assigned once in the constructor, before the handlers
     * are built.
     */
    private final String tag;
    /**
     * Built once and reused for every applyHandsUp call. It holds no per-request state and reaches
     * the caller only through the callback field.
     */
    private Callback<String> applyCallback;
    /**
     * Same pattern as applyCallback, used for every agreeHandsUp call.
     */
    private Callback<String> agreeCallback;
    /**
     * Same pattern again, used for every refuseHandsUp call.
     */
    private Callback<String> refuseCallback;

    public HandsUpHttp(String url) {
        super(url);
        tag="ScreenControlHttp";
        applyCallback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The body is the raw response string. If it is missing, it falls into the empty
                // check below.
                String result = response.body();
                Logger.debug(tag, "result=" + result+ "\ncode:" + response.code() + "message:"+response.message());
                // An empty body reports the generic request-failure text, not the apply-specific
                // wording.
                if (TextUtils.isEmpty(result)) {
                    callback.onFailed("请求失败");
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(result);
                // When parsing yields null, no callback method runs, so the caller gets no result
                // for this request.
                if(jsonObject!=null){
                    String code = jsonObject.getString("code");
                    switch (code){
                        // Only "200" counts as success. Every listed error code has its own
                        // apply-specific failure text.
                        case "200":
                            //onSucess
                            callback.onSucess("举手申请已发出");
                            break;
                        case "103":
                            callback.onFailed("举手申请发送失败，userJid不合法");
                            break;
                        case "102":
                            callback.onFailed("举手申请发送失败，userJid为空");
                            break;
                        case "114":
                            //"接口异常，roomNumber 为空
                            callback.onFailed("举手申请发送失败，roomNumber为空");
                            break;
                        case "141":
                            //"接口异常，主屏jid为空";
                            callback.onFailed("举手申请发送失败，主屏Jid为空");
                            break;
                        case "142":
                            //  "接口异常，主屏jid 不合法" ;
                            callback.onFailed("举手申请发送失败，主屏Jid不合法");
                            break;
                        case "422":
                            //举手申请发送失败，会议室没有主持人",
                            callback.onFailed("举手申请发送失败，会议室没有主持人");
                            break;
                        case "602":
                            // "接口异常：用户没有双流",
                            callback.onFailed("举手申请发送失败，用户没有双流");
                            break;
                        case "605":
                            //  "接口异常，用户已下线
                            callback.onFailed("举手申请发送失败，用户已下线");
                            break;
                        case "704":
                            // "接口异常：用户不是主持人"
                            callback.onFailed("举手申请发送失败，用户不是主持人");
                            break;
                        // "500" and any code not listed above share the plain apply-failure text.
                        case "500":
                        default:
                            callback.onFailed("举手申请发送失败");
                            break;
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures, timeouts included, report the same text as code 500.
                callback.onFailed("举手申请发送失败");
            }
        };
        // Uses the same code table as applyCallback, but its success and failure texts describe
        // the host accepting a request.
        agreeCallback=new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                Logger.debug(tag, "result=" + result+ "\ncode:" + response.code() + "message:"+response.message());
                if (TextUtils.isEmpty(result)) {
                    // As in applyCallback, an empty body gets the generic request-failure text
                    // rather than the interface-error wording.
                    callback.onFailed("请求失败");
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(result);
                if(jsonObject!=null){
                    String code = jsonObject.getString("code");
                    switch (code){
                        case "200":
                            //onSucess
                            callback.onSucess("举手已同意");
                            break;
                        case "103":
                            callback.onFailed("接口异常，userJid不合法");
                            break;
                        case "102":
                            callback.onFailed("接口异常，userJid为空");
                            break;
                        case "114":
                            //"接口异常，roomNumber 为空
                            callback.onFailed("接口异常，roomNumber为空");
                            break;
                        case "141":
                            //"接口异常，主屏jid为空";
                            callback.onFailed("接口异常，主屏Jid为空");
                            break;
                        case "142":
                            //  "接口异常，主屏jid 不合法" ;
                            callback.onFailed("接口异常，主屏Jid不合法");
                            break;
                        case "422":
                            // 会议室没有主持人
                            callback.onFailed("接口异常，会议室没有主持人");
                            break;
                        case "602":
                            // "接口异常：用户没有双流",
                            callback.onFailed("接口异常，用户没有双流");
                            break;
                        case "605":
                            //  "接口异常，用户已下线
                            callback.onFailed("接口异常，用户已下线");
                            break;
                        case "704":
                            // "接口异常：用户不是主持人"
                            callback.onFailed("接口异常，用户不是主持人");
                            break;
                        // "500" and unknown codes report the bare interface-error text, which
                        // onFailure below also uses.
                        case "500":
                        default:
                            callback.onFailed("接口异常");
                            break;
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailed("接口异常");
            }
        };
        // Identical to agreeCallback except for the success text, which says the raised hand was
        // refused.
        refuseCallback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                Logger.debug(tag, "result=" + result+ "\ncode:" + response.code() + "message:"+response.message());
                if (TextUtils.isEmpty(result)) {
                    callback.onFailed("请求失败");
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(result);
                if(jsonObject!=null){
                    String code = jsonObject.getString("code");
                    switch (code){
                        case "200":
                            //onSucess
                            callback.onSucess("举手已拒绝");
                            break;
                        case "103":
                            callback.onFailed("接口异常，userJid不合法");
                            break;
                        case "102":
                            callback.onFailed("接口异常，userJid为空");
                            break;
                        case "114":
                            //"接口异常，roomNumber 为空
                            callback.onFailed("接口异常，roomNumber为空");
                            break;
                        case "141":
                            //"接口异常，主屏jid为空";
                            callback.onFailed("接口异常，主屏Jid为空");
                            break;
                        case "142":
                            //  "接口异常，主屏jid 不合法" ;
                            callback.onFailed("接口异常，主屏Jid不合法");
                            break;
                        case "422":
                            // 会议室没有主持人
                            callback.onFailed("接口异常，会议室没有主持人");
                            break;
                        case "602":
                            // "接口异常：用户没有双流",
                            callback.onFailed("接口异常，用户没有双流");
                            break;
                        case "605":
                            //  "接口异常，用户已下线
                            callback.onFailed("接口异常，用户已下线");
                            break;
                        case "704":
                            // "接口异常：用户不是主持人"
                            callback.onFailed("接口异常，用户不是主持人");
                            break;
                        case "500":
                        default:
                            callback.onFailed("接口异常");
                            break;
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailed("接口异常");
            }
        };
        // The service is created after the handlers; nothing can be enqueued before the
        // constructor returns, so this order does not affect them.
        apiService = Api.getDefault(HostType.TYPE1,url);
    }

    /**
     * 申请举手
     */
    public void applyHandsUp(String roomNumber, String toJid, String nickname, MyCallback myCallback){
        // The field is set now. The lambda handed to forRequest writes the same myCallback again,
        // so it is restored if another call on this instance has replaced it meanwhile.
        this.callback=myCallback;
        // Sends the caller's KeepAlive JID and token with roomNumber, the target toJid and
        // nickname; the response is handled by applyCallback.
        apiService.applyHandsUp(KeepAlive.getKeepAlive().getUserJid(),KeepAlive.getKeepAlive().getToken(),roomNumber,toJid,nickname).enqueue(forRequest(() -> callback = myCallback, applyCallback));
    }

    /**
     * 同意举手
     */
    public void agreeHandsUp(String roomNumber, String uid, MyCallback myCallback){
        // Same field handling as applyHandsUp: written here and again through the forRequest
        // lambda.
        this.callback=myCallback;
        // Unlike applying, agreeing identifies the user by uid and sends no nickname; the response
        // goes to agreeCallback.
        apiService.agreeHandsUp(KeepAlive.getKeepAlive().getUserJid(),KeepAlive.getKeepAlive().getToken(),roomNumber,uid).enqueue(forRequest(() -> callback = myCallback, agreeCallback));
    }

    /**
     * 拒绝举手
     */
    public void refuseHandsUp(String roomNumber, String uid, MyCallback myCallback){
        // Same field handling as the other two requests.
        this.callback=myCallback;
        // Same parameters as agreeHandsUp; only the endpoint and the handler, refuseCallback,
        // differ.
        apiService.refuseHandsUp(KeepAlive.getKeepAlive().getUserJid(),KeepAlive.getKeepAlive().getToken(),roomNumber,uid).enqueue(forRequest(() -> callback = myCallback, refuseCallback));
    }
}
