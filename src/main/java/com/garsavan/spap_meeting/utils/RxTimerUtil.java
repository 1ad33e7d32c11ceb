package com.garsavan.spap_meeting.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Runs an action on the main thread after a delay.
 */
public class RxTimerUtil {

    public static void timer(long milliseconds, Runnable action) {
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> action.run());
    }
}
