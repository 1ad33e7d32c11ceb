/* Stand-in for blankj AndroidUtilCode's PermissionUtils (only an AndroidX build is served): only the members this app calls. */
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/** Permission checks. */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** Whether this app holds every one of {@code permissions}. */
    public static boolean isGranted(String... permissions) {
        Context app = Utils.getApp();
        for (String permission : permissions) {
            if (app.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
