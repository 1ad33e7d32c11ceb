/* Stand-in for the FloatingView library's manager (not served), in the package the app names it from: only the
   members this app calls. */
package com.midetro.module_conference.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows views over other apps (an overlay window each), where the user can drag them; a tap still
 * reaches the view's click listener.
 */
public class FloatingViewManager {

    public interface FloatingViewListener {
        /** The floating views were dismissed by the user. */
        void onFinishFloatingView();
    }

    /** Where a floating view starts (pixels) and how far it may go past the screen edges. */
    public static class Configs {
        public int floatingViewX;
        public int floatingViewY;
        public int overMargin;
    }

    private final WindowManager windowManager;
    private final FloatingViewListener listener;
    private final List<View> views = new ArrayList<>();

    public FloatingViewManager(Context context, FloatingViewListener listener) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.listener = listener;
    }

    public void addFloatingView(final View view, Configs configs) {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = configs.floatingViewX;
        params.y = configs.floatingViewY;
        final int overMargin = configs.overMargin;
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;
            private int startX;
            private int startY;
            private boolean dragged;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        dragged = false;
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (event.getRawX() - downX);
                        int dy = (int) (event.getRawY() - downY);
                        if (Math.abs(dx) + Math.abs(dy) > 10) {
                            dragged = true;
                            params.x = Math.max(overMargin, startX + dx);
                            params.y = Math.max(overMargin, startY + dy);
                            windowManager.updateViewLayout(view, params);
                        }
                        return dragged;
                    default:
                        return dragged;
                }
            }
        });
        windowManager.addView(view, params);
        views.add(view);
    }

    public void removeAllFloatingView() {
        for (View view : views) {
            windowManager.removeViewImmediate(view);
        }
        views.clear();
    }
}
