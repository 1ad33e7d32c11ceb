/* Stand-in for blankj AndroidUtilCode's Utils (only an AndroidX build is served): only the members this app calls. */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the Application for the other utils and tracks the live activities.
 * The app's Application calls {@link #init(Application)} from onCreate.
 */
public final class Utils {

    private static Application sApp;
    private static Method sCurrentApplication;

    /** Live activities, the most recently created or resumed first. */
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private static final Application.ActivityLifecycleCallbacks CALLBACKS =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    moveToTop(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    moveToTop(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    synchronized (ACTIVITIES) {
                        ACTIVITIES.remove(activity);
                    }
                }
            };

    private Utils() {
    }

    /**
     * Keeps the application and starts tracking its activities. Calling it again with the same
     * application does nothing; another application replaces the previous one and its list.
     */
    public static void init(Application app) {
        if (app == null || app == sApp) {
            return;
        }
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(CALLBACKS);
        }
        synchronized (ACTIVITIES) {
            ACTIVITIES.clear();
        }
        sApp = app;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    /**
     * The application of this process. It is normally the one given to
     * {@link #init(Application)}; if init was not called, or was called with an application that
     * is no longer the current one, the current application is initialised and used instead.
     */
    public static Application getApp() {
        ensureInit();
        if (sApp == null) {
            throw new IllegalStateException("Utils.init(Application) has not been called");
        }
        return sApp;
    }

    /** Snapshot of the live activities that are not finishing, top (most recent) first. */
    static List<Activity> getActivities() {
        ensureInit();
        List<Activity> result = new ArrayList<>();
        synchronized (ACTIVITIES) {
            for (Activity activity : ACTIVITIES) {
                if (!activity.isFinishing()) {
                    result.add(activity);
                }
            }
        }
        return result;
    }

    private static void ensureInit() {
        Application current = currentApplication();
        if (current != null && current != sApp) {
            init(current);
        }
    }

    private static void moveToTop(Activity activity) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.addFirst(activity);
        }
    }

    /** ActivityThread.currentApplication(), or null if it cannot be had. */
    private static Application currentApplication() {
        try {
            if (sCurrentApplication == null) {
                sCurrentApplication = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication");
            }
            Object app = sCurrentApplication.invoke(null);
            return app instanceof Application ? (Application) app : null;
        } catch (Exception e) {
            return null;
        }
    }
}
