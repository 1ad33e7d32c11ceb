package com.garsavan.meeting.lib_common.widget;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * A short toast from anywhere, on the application's context.
 */
public class CommonToast {

    public static void show(String message) {
        Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).show();
    }
}
