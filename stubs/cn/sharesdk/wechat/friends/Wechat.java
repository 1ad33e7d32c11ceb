/* Stand-in for ShareSDK's WeChat friends platform (the sign-in and share service is not served or rebuilt): only the members this app calls. */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/** WeChat: sign-in and sharing to a chat; needs the WeChat app (com.tencent.mm) installed. */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String clientPackage() {
        return "com.tencent.mm";
    }

    @Override
    protected String displayName() {
        return "WeChat";
    }
}
