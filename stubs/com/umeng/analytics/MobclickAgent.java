/* Stand-in for the UMeng analytics SDK (an analytics service, not rebuilt): the calls this app makes, which report nothing. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
