/* Stand-in for ShareSDK's PlatformActionListener (the sign-in and share service is not served or rebuilt): only the members this app calls. */
package cn.sharesdk.framework;

import java.util.HashMap;

/** Results of {@link Platform#showUser} and {@link Platform#share}, delivered on the main thread. */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
