/*
 * Holds process-wide app settings derived from the server environment chosen in ServerDomain:
 * whether debug behaviour is on, which base and web URLs to use, and the distribution channel code
 * read from the manifest. serverConfig is read once when the class loads, and the static block
 * turns logging on at that same time. init sets up the log handlers and then sets mIsDebug from
 * serverConfig, which isDebug reports from then on.
 */
package com.garsavan.spap_meeting;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.StrictMode;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.network.ServerDomain;
import com.garsavan.meeting.lib_common.network.ServerEnum;
import com.garsavan.spap_meeting.data.sp.ConfigSP;
import com.garsavan.spap_meeting.utils.AppUtil;

public class AppManager {
    /**
     * Fixed at class load; null is allowed, and each method below either tests for it or lets it
     * fall to a default branch.
     */
    private static ServerEnum serverConfig = ServerDomain.get();
    static {
        LogUtil.setLoggable(true);
    }

    private static boolean mIsDebug = false;

    public static void init(final Context context) {
        initLogger(context);
        syncIsDebug(context);
    }

    public static boolean isDebug() {
        return mIsDebug;
    }

    public static void syncIsDebug(final Context context) {
        // Without a configured environment, debug mode follows whether the installed APK is a
        // debug build; with one, only OFFICIAL turns it off.
        if (null == serverConfig) {
            mIsDebug = AppUtil.isApkInDebug(context);
        } else {
            if (serverConfig == ServerEnum.OFFICIAL) {
                mIsDebug = false;
            } else {
                //预发布也打印日志
                mIsDebug = true;
            }
        }

    }

    public static String getBaseUrl() {
        // The comparisons use ==, so a null serverConfig matches no named constant and reaches the
        // last branch, which hands the default address to ServerDomain.url.
        if (serverConfig == ServerEnum.OFFICIAL) {
            return "https://server.meeting.example";
        } else if (serverConfig == ServerEnum.BETA) {
            return "https://beta.meeting-staging.example/";
        }else if(serverConfig==ServerEnum.HUAXUN){
            return "https://server-partner.meeting.example";
        }else {
            return ServerDomain.url("http://203.0.113.10:30011");
        }
    }

    public static String getAgreementUrl() {
        return ServerDomain.url("https://www.meeting.example") + "/service";
    }

    public static String getPrivacyUrl() {
        return ServerDomain.url("https://www.meeting.example") + "/privacy";
    }

    /*** 动态读取渠道名称 */
    public static int getChannelName(Context context) {
        // Returns 0 for a null context, a missing metadata bundle, an unrecognised channel or a
        // failed lookup, so 0 means no known channel.
        if (context == null) {
            return 0;
        }
        int result = 0;
        try {
            String channelName = "";
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    // String.valueOf turns a missing UMENG_CHANNEL entry into the text "null",
                    // which keeps the switch from throwing and lands in default, leaving result at
                    // 0; matching is case-sensitive, so "appstore" also yields 0 while "AppStore"
                    // yields 10.
                    channelName = String.valueOf(applicationInfo.metaData.get("UMENG_CHANNEL"));
                    switch (channelName) {
                        case "xiaomi":
                            result = 1;
                            break;
                        case "huawei":
                            result = 2;
                            break;
                        case "qh360":
                            result = 3;
                            break;
                        case "baidu":
                            result = 4;
                            break;
                        case "tencent":
                            result = 5;
                            break;
                        case "vivo":
                            result = 6;
                            break;
                        case "anzhi":
                            result = 7;
                            break;
                        case "meizu":
                            result = 8;
                            break;
                        case "oppo":
                            result = 9;
                            break;

                        case "AppStore":
                            result = 10;
                            break;

                        default:
                            break;

                    }
                }
            }


        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        return result;
    }

    private static void initLogger(Context context) {
        // Handlers are added only while logging is enabled, with the disk handler writing to the
        // path stored in ConfigSP; StrictMode logging of thread-policy violations starts only if
        // mIsDebug is already true at this point.
        if (LogUtil.isLoggable()) {
            String logPath = ConfigSP.getLogPath();
            LogUtil.addCommonLogHandle();
            LogUtil.addDiskLogHandle(context, logPath);
            LogUtil.setLogTag("Conference");
            if (mIsDebug) {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
            }
        }
    }

}
