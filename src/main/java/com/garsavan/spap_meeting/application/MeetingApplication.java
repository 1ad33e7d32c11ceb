/*
 * Runs app-wide start-up in a fixed order. MultiDex comes first; onCreate then sets up utilities,
 * preferences, the app manager, the router and each feature module. After those come the app
 * service, database, image loader, lifecycle tracking and two broadcast receivers registered at
 * run time. A static context lets code without a Context reach the application. Modules are set up
 * by reflection over class names, so a module missing from the build only produces a log line.
 */
package com.garsavan.spap_meeting.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.garsavan.meeting.lib_common.ModuleConfig;
import com.garsavan.meeting.lib_common.base.BaseApplication;
import com.garsavan.meeting.lib_common.db.sp.SPManager;
import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.manager.ConfigManager;
import com.garsavan.meeting.lib_common.utils.NetworkStateReceiver;
import com.garsavan.meeting.module_service.ModuleServiceFactory;
import com.garsavan.spap_meeting.AppManager;
import com.garsavan.spap_meeting.MainAppServiceImpl;
import com.garsavan.spap_meeting.data.db.DatabaseHelper;
import com.garsavan.spap_meeting.receiver.HomeKeyReceiver;
import com.garsavan.spap_meeting.widget.GlideLoader;

/**
 * The app's Application: sets up the shared parts, then each module named in
 * ModuleConfig.moduleAppRef.
 */
public class MeetingApplication extends BaseApplication {

    /**
     * Set in onCreate, so getContext returns null if it is called earlier.
     */
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before onCreate, so start-up code can use classes outside
        // the main dex.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        Utils.init(this);
        SPManager.INSTANCE.initConfig(this);
        AppManager.init(this);
        // ARouter's log and debug switches only take effect when turned on before ARouter.init.
        if (AppManager.isDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
        // Modules are set up after ARouter.init, so the router is ready during their set-up.
        initModuleApplication(this);
        ModuleServiceFactory.getInstance().appService = new MainAppServiceImpl();
        DatabaseHelper.getInstance().init(this);
        ConfigManager.getInstance().setImageLoader(new GlideLoader());
        registerActivityLifecycleCallbacks(new LifecycleTracker());
        // the home key can only be heard by a receiver registered at run time
        registerReceiver(new HomeKeyReceiver(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        registerReceiver(NetworkStateReceiver.getInstance(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Sets up each module whose Application is in the build; a module left out is skipped.
     */
    @Override
    public void initModuleApplication(Application context) {
        // Each name must be a BaseApplication subclass with a public no-argument constructor. A
        // fresh instance is made for each name, and the running Application is passed to it.
        for (String name : ModuleConfig.moduleAppRef) {
            try {
                ((BaseApplication) Class.forName(name).newInstance()).initModuleApplication(context);
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                // Only the three reflection failures are caught. A class that is not a
                // BaseApplication fails the cast, and that ClassCastException, like any exception
                // thrown inside a module's set-up, is not handled here.
                LogUtil.e("module " + name + " not set up: " + e);
            }
        }
    }
}
