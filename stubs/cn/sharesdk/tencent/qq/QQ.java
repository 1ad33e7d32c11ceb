/* Stand-in for ShareSDK's QQ platform (the sign-in and share service is not served or rebuilt): only the members this app calls. */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/** QQ: sign-in and sharing; needs the QQ app (com.tencent.mobileqq) installed. */
public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String clientPackage() {
        return "com.tencent.mobileqq";
    }

    @Override
    protected String displayName() {
        return "QQ";
    }
}
