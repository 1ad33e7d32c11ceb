/*
 * Stores app-wide settings in a private SharedPreferences file named "spap_config" and builds the
 * app's local storage folders. The file is opened once in the static initializer, so
 * MeetingApplication's context must be set before this class is first used. Public accessors go
 * through the private typed get/set helpers, which write with apply(). getResourcePath checks for
 * the root and four subfolders and creates any that are missing on every call, and every path
 * getter calls it first.
 */
package com.garsavan.spap_meeting.data.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garsavan.spap_meeting.application.MeetingApplication;
import com.garsavan.spap_meeting.utils.DeviceUtil;
import com.garsavan.spap_meeting.utils.FileUtil;
import com.garsavan.spap_meeting.utils.GsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description 应用相关配置
 */
public class ConfigSP {
    /**
     * Shared by every static method. It is assigned only in the static block below.
     */
    private static SharedPreferences sp;

    static {
        // A null context makes class initialization throw. Java then marks the class as failed, so
        // later uses also fail.
        if (MeetingApplication.getContext() == null) {
            throw new NullPointerException("Context is null, Initialize Context before using the SpUtil");
        }
        sp = MeetingApplication.getContext().getSharedPreferences("spap_config", Context.MODE_PRIVATE);
    }

    /**
     * 设置和获取是否显示引导界面
     * {@code false} is not show in the future
     *
     * @param isShowGuide
     */
    public static void setIsShowGuide(boolean isShowGuide) {
        setBoolean("is_show_guide", isShowGuide);
    }

    public static boolean getIsShowGuide() {
        // Defaults to true, so the guide keeps showing until setIsShowGuide(false) has been
        // stored.
        return getBoolean("is_show_guide", true);
    }

    /**
     * 获取文件存储路径
     *
     * @return
     */
    public static String getResourcePath() {
        // The root is the "spap_meeting" location that FileUtil resolves from the application
        // context.
        String externalFiles = FileUtil.getFilePath(MeetingApplication.getContext(), "spap_meeting");
        // Runs on every call, so each path getter below also checks all five directories.
        initFileDir(externalFiles);
        return externalFiles;
    }

    /**
     * 获取文件路径
     *
     * @return
     */
    public static String getFilePath() {
        // For a root R this returns R/file, using the platform separator. The name matches the
        // folder created in initFileDir.
        return getResourcePath() + File.separator + "file";
    }

    /**
     * 获取图片路径
     *
     * @return
     */
    public static String getImagePath() {
        return getResourcePath() + File.separator + "image";
    }

    /**
     * 获取缩略图路径
     *
     * @return
     */
    public static String getThumbPath() {
        return getResourcePath() + File.separator + ".thumb";
    }

    /**
     * 获取日志路径
     *
     * @return
     * @Description 日志路径
     */
    public static String getLogPath() {
        return getResourcePath() + File.separator + "log";
    }

    public static void setNewVersionAppTime() {
        // Records the current epoch time in milliseconds under "cancel_update_app_time".
        setLong("cancel_update_app_time", System.currentTimeMillis());
    }

    public static long getNewVersionAppTime() {
        // Returns 0 when nothing was stored, so time elapsed since this value is the whole epoch.
        return getLong("cancel_update_app_time", 0);
    }

    /**
     * 初始化创建本地文件路径
     *
     * @param filePath
     */
    private static void initFileDir(String filePath) {

        // 根目录
        File rootDir = new File(filePath);
        // A directory is created only when it is absent. mkdirs also creates any missing parent
        // folders.
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        // 日志路径
        File logDir = new File(rootDir, "log");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        // 图片路径
        File imageDir = new File(rootDir, "image");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }

        //文件路径
        File fileDir = new File(rootDir, "file");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        // 缩略图路径
        File pictureDir = new File(rootDir, ".thumb");
        // ".thumb" starts with a dot, matching the suffix in getThumbPath.
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }
    }

    public static void setDeviceId(String deviceId) {
        setString("device_id", deviceId);
    }

    public static String getDeviceId() {
        // The device id is derived lazily and then cached in preferences.
        String deviceId = getString("device_id", "");
        // A missing or empty stored value triggers a DeviceUtil lookup and saves the result. Later
        // calls then return the stored id without querying the device.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtil.getDeviceId(MeetingApplication.getContext());
            setDeviceId(deviceId);
        }
        return deviceId;
    }

    public static void setTemporaryData(String temporaryData) {
        setString("Temporary_Data", temporaryData);
    }

    public static String getTemporaryData() {
        return getString("Temporary_Data", "");
    }

    /**
     * 首页获取初始化引导页
     *
     * @return
     */
    public static boolean isInitRecentGuide() {
        // Each per-screen guide flag defaults to false until its setter stores true.
        return getBoolean("guide_recent", false);
    }

    public static void setInitRecentGuide(boolean isInitRecentGuide) {
        setBoolean("guide_recent", isInitRecentGuide);
    }

    /**
     * 其他获取初始化引导页
     *
     * @return
     */
    public static boolean isInitDiscoverGuide() {
        return getBoolean("guide_discover", false);
    }

    public static void setInitDiscoverGuide(boolean isInitDiscoverGuide) {
        setBoolean("guide_discover", isInitDiscoverGuide);
    }

    /**
     * 我的获取初始化引导页
     *
     * @return
     */
    public static boolean isInitMineGuide() {
        return getBoolean("guide_mine", false);
    }

    public static void setInitMineGuide(boolean isInitMineGuide) {
        setBoolean("guide_mine", isInitMineGuide);
    }

    /**
     * 主页是获取初始化引导页
     *
     * @return
     */
    public static boolean isInitMainGuide() {
        return getBoolean("guide_main", false);
    }

    public static void setInitMainGuide(boolean isInitMainGuide) {
        setBoolean("guide_main", isInitMainGuide);
    }

    /**
     * 日程是获取初始化引导页
     *
     * @return
     */
    public static boolean isInitScheduleGuide() {
        return getBoolean("guide_schedule", false);
    }

    public static void setInitScheduleGuide(boolean isInitScheduleGuide) {
        setBoolean("guide_schedule", isInitScheduleGuide);
    }

    /**
     * 清空数据
     */
    public static void clear() {
        // Removes every key in "spap_config", including the device id and the ignore list.
        // getDeviceId regenerates the id on its next call.
        clearAll();
    }

    ///=====================================================================================

    private static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    private static void setString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk asynchronously, so a
        // following get sees the new value.
        sp.edit().putString(key, value).apply();
    }

    private static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    private static void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    private static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    private static void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    private static long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    private static void setLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    private static boolean contains(String key) {
        return sp.contains(key);
    }

    private static void remove(String key) {
        sp.edit().remove(key).apply();
    }

    private static void clearAll() {
        sp.edit().clear().apply();
    }

    /****************** 版本忽略列表 ***************/

    /**
     * 设置忽略的版本
     *
     * @param versionName
     */
    public static void setUpdateIgnore(String versionName) {
        // Read-modify-write: an empty stored value or a null parse result starts a new list.
        String ignoreJson = sp.getString("update_ignore_list", "");
        List<String> ignores = null;
        if (!TextUtils.isEmpty(ignoreJson)) {
            ignores = GsonUtil.toList(ignoreJson, String.class);
        }
        if (ignores == null) {
            ignores = new ArrayList<>();
        }
        // Appends without checking for duplicates, so ignoring the same version twice stores it
        // twice.
        ignores.add(versionName);
        // Stores List.toString() output, for example [1.2.0, 1.3.0], which getUpdateIgnoreList
        // reads back through GsonUtil.toList.
        sp.edit().putString("update_ignore_list", ignores.toString()).apply();
    }

    /**
     * 获取已忽略的版本
     *
     * @return
     */
    public static List<String> getUpdateIgnoreList() {
        // A missing or empty value returns a new empty list. Otherwise the stored string is parsed
        // on each call.
        if (!TextUtils.isEmpty(sp.getString("update_ignore_list", ""))) {
            return GsonUtil.toList(sp.getString("update_ignore_list", ""), String.class);
        }
        return new ArrayList<>();
    }

}
