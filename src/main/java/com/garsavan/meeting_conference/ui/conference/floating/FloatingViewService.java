/*
 * Shows a small overlay window with a running chronometer on top of other apps while the service
 * runs. onStartCommand inflates the view once, sets the timer's base from the conference
 * repository, and adds the view through the WindowManager. A tap reopens the conference screen and
 * stops the service, and onDestroy then removes the view. The static floatView and running flag
 * are readable from outside. While floatView is set, a new start command adds nothing.
 */
package com.garsavan.meeting_conference.ui.conference.floating;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;

import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.meeting_conference.R;
import com.garsavan.meeting_conference.service.ConferenceDataRepository;

/**
 * The floating window shown while the conference screen is in the background: it shows the
 * conference's running time, and a tap brings the conference screen back and closes the window.
 */
public class FloatingViewService extends Service {

    /** The floating view while the service runs, else null. */
    public static View floatView;

    /**
     * Set in onCreate and cleared in onDestroy; volatile, so a read from another thread sees the
     * latest write.
     */
    private static volatile boolean running = false;

    private WindowManager windowManager;

    /**
     * Whether the floating window's service is running in this app.
     */
    public static boolean isServiceRunning(Context context) {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands reuse the existing view, so only one overlay is added until
        // onDestroy clears floatView.
        if (floatView == null) {
            floatView = LayoutInflater.from(this).inflate(R.layout.layout_conference_floating, null, false);
            Chronometer timer = floatView.findViewById(R.id.conference_floating_timer);
            // A Chronometer counts from a base on the elapsedRealtime clock, so the repository
            // value must use that clock for the shown time to be right.
            timer.setBase(ConferenceDataRepository.INSTANCE.getConferenceDuring());
            timer.start();
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.toConferenceMain(false, "", "", "");
                    // stopSelf leads to onDestroy, which takes the view off the screen.
                    stopSelf();
                }
            });
            addFloatView(floatView);
        }
        // If the process is killed, the system does not restart the service, so the overlay does
        // not come back on its own.
        return START_NOT_STICKY;
    }

    private void addFloatView(View view) {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // TYPE_APPLICATION_OVERLAY is required from Android 8.0, and older releases use
        // TYPE_PHONE. Both need the draw-over-apps permission. FLAG_NOT_FOCUSABLE leaves key input
        // with the windows beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        // Anchored to the top-right corner and pushed down a quarter of the screen height: on a
        // 2000 px tall display, the view sits 500 px from the top.
        params.y = metrics.heightPixels / 4;
        windowManager.addView(view, params);
    }

    @Override
    public void onDestroy() {
        // windowManager is only set once a view has been added, so this skips removal when nothing
        // was put on screen.
        if (floatView != null && windowManager != null) {
            windowManager.removeView(floatView);
        }
        floatView = null;
        running = false;
        super.onDestroy();
    }
}
