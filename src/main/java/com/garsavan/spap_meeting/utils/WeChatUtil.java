/*
 * Keeps a single WeChatUtil per process, whose constructor creates an IWXAPI and registers the app
 * with WeChat; getWeChatApi hands that API object out.
 */
package com.garsavan.spap_meeting.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatUtil {

    private static volatile WeChatUtil mInstance = null;

    private IWXAPI msgApi;

    /**
     * Double-checked locking on the volatile field; once the instance exists, later calls ignore
     * their Context argument and return the first instance.
     */
    public static WeChatUtil getInstance(Context mContext) {
        WeChatUtil temp = mInstance;
        if (temp == null) {
            synchronized (WeChatUtil.class) {
                temp = mInstance;
                if (temp == null) {
                    temp = new WeChatUtil(mContext);
                }
                mInstance = temp;
            }
        }
        return temp;
    }

    public WeChatUtil(Context mContext) {
        // IWXAPI 是第三方app和微信通信的openApi接口
        msgApi = WXAPIFactory.createWXAPI(mContext, null);
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public IWXAPI getWeChatApi() {
        return msgApi;
    }

}
