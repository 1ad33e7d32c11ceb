/* Stand-in for blankj AndroidUtilCode's ClickUtils (only an AndroidX build is served): only the members this app calls. */
package com.blankj.utilcode.util;

import android.os.SystemClock;
import android.view.View;

/** Click helpers. */
public final class ClickUtils {

    private ClickUtils() {
    }

    /**
     * Sets {@code listener} as the view's click listener, ignoring any click that comes less than
     * {@code duration} ms after the last click that was passed on.
     */
    public static void applySingleDebouncing(View view, long duration, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new DebouncingListener(duration, listener));
    }

    private static final class DebouncingListener implements View.OnClickListener {

        private final long duration;
        private final View.OnClickListener listener;
        private boolean clicked;
        private long lastClick;

        DebouncingListener(long duration, View.OnClickListener listener) {
            this.duration = duration;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            if (clicked && now - lastClick < duration) {
                return;
            }
            clicked = true;
            lastClick = now;
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
