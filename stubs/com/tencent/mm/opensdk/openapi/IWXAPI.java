/* Stand-in for the WeChat open SDK's IWXAPI (a sign-in and share service, not rebuilt; the served SDK accepts only WeChat's own signed app): the members this app calls. */
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Whether the WeChat client (package com.tencent.mm) is installed on this device. */
    boolean isWXAppInstalled();
}
