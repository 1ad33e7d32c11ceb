/*
 * Helpers that check whether a package is installed, and open an app's store page or a web address
 * through ACTION_VIEW intents.
 */
package com.garsavan.meeting.lib_common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketUtil {
    //判断是否安装了指定包名的应用
    public static boolean isAvilible(Context ctx, String pkgName) {
        PackageManager packageManager = ctx.getPackageManager();
        //获取所有应用包名
        List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        // A null package list leaves pName empty, so the check returns false.
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                pName.add(pInfo.get(i).packageName);
            }
        }
        //是否包含
        return pName.contains(pkgName);
    }

    //从应用商店的url跳转
    public static void launchAppDetail(Context ctx, String appPkg, String marketPkg) {
        // Failures such as having no app that handles the market link are printed and swallowed.
        try {
            if (TextUtils.isEmpty(appPkg))
                return;
            // An empty appPkg has already returned, so the link always carries a package id.
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // An empty marketPkg leaves the intent open, so the system picks which installed store
            // handles it.
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // The new-task flag lets this start from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过网页地址跳转
     */
    public static void launchAppByWeb(Context context, String url) {
        // Unlike launchAppDetail, this adds no flag and catches nothing, so a failed launch throws
        // to the caller.
        Uri uri = Uri.parse(url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

}
