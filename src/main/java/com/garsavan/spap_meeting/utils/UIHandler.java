/*
 * Exposes a single Handler bound to the main looper, created when the class loads, so posted work
 * runs on the main thread.
 */
package com.garsavan.spap_meeting.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The one handler of the main thread.
 */
public class UIHandler extends Handler {

    private static final UIHandler INSTANCE = new UIHandler();

    private UIHandler() {
        super(Looper.getMainLooper());
    }

    public static UIHandler getInstance() {
        return INSTANCE;
    }
}
