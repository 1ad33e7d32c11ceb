package com.garsavan.meeting.lib_common.manager;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * The application's context for code that has no screen of its own.
 */
public class ChannelManager {

    public static Context getContext() {
        return Utils.getApp();
    }
}
