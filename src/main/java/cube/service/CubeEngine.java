package cube.service;

import android.content.Context;
import android.support.annotation.NonNull;

import cube.api.a;
import cube.service.call.CallService;
import cube.service.common.CubeEngineListener;
import cube.service.common.CubeState;
import cube.service.common.model.CubeConfig;
import cube.service.common.model.CubeSession;
import cube.service.common.model.DeviceInfo;
import cube.service.conference.ConferenceService;
import cube.service.contact.ContactService;
import cube.service.device.DeviceService;
import cube.service.file.FileManagerService;
import cube.service.group.GroupService;
import cube.service.instruction.InstructionService;
import cube.service.live.LiveChannelService;
import cube.service.media.MediaService;
import cube.service.message.MessageService;
import cube.service.recent.RecentSessionService;
import cube.service.setting.SettingService;
import cube.service.sharedesktop.ShareDesktopService;
import cube.service.user.UserService;
import cube.service.user.model.Location;
import cube.service.whiteboard.WhiteboardService;

/**
 * Cube 内核服务入口。
 */
public abstract class CubeEngine {

    /**
     * Protected so callers go through getInstance, while subclasses can still extend the engine.
     */
    protected CubeEngine() {
    }

    /**
     * Returns the one engine for the process. The first call initializes EngineHolder, so the
     * instance is not built until it is first needed.
     */
    public static CubeEngine getInstance() {
        // Holder idiom: the JVM initializes EngineHolder at most once, under its class-init lock.
        // Concurrent first calls therefore all see the same fully constructed INSTANCE without
        // explicit synchronization.
        return EngineHolder.INSTANCE;
    }

    /**
     * Keep INSTANCE in this nested class rather than in CubeEngine itself. Otherwise loading
     * CubeEngine would build the engine eagerly.
     */
    static class EngineHolder {
        /**
         * Built during class initialization. If construction throws, the first caller gets
         * ExceptionInInitializerError and every later getInstance call gets NoClassDefFoundError,
         * with no retry.
         */
        private static final CubeEngine INSTANCE = new a();

        /**
         * Never instantiated; the class exists only to hold INSTANCE.
         */
        private EngineHolder() {
        }
    }

    /**
     * 获取引擎运行 Context 。
     *
     * @return 返回{@link Context}实例。
     */
    public abstract Context getContext();

    /**
     * 设置是否开启调试输出。
     *
     * @param enable 是否开启调试日志。
     */
    public abstract void setDebug(boolean enable);

    /**
     * 设置 Cube 配置。
     *
     * @param config {@link CubeConfig}实例。
     */
    public abstract void setCubeConfig(@NonNull CubeConfig config);

    /**
     * 设置 Cube 配置。
     *
     * @param key   配置关键字。
     * @param value 配置值。
     */
    public abstract void setCubeConfig(@NonNull String key, @NonNull String value);

    /**
     * 启动 Cube 服务。
     *
     * @param context {@link Context}实例。
     * @return 返回是否已启动。
     */
    public abstract boolean startup(@NonNull Context context);

    /**
     * 关闭 Cube 服务。
     */
    public abstract void shutdown();

    /**
     * 是否已启动。
     *
     * @return 返回引擎是否已启动。
     */
    public abstract boolean isStarted();

    /**
     * 获取 Cube 内核配置。
     *
     * @return 返回 Cube 内核配置。
     */
    public abstract CubeConfig getCubeConfig();

    /**
     * 获取引擎状态。
     *
     * @return 返回{@link CubeState}实例。
     */
    public abstract CubeState getCubeEngineState();

    /**
     * 获取设备/终端信息。
     *
     * @return 返回{@link DeviceInfo}实例。
     */
    public abstract DeviceInfo getDeviceInfo();

    /**
     * 获取会话上下文。
     *
     * @return 返回{@link CubeSession}实例。
     */
    public abstract CubeSession getSession();

    /**
     * 添加 Cube 引擎监听器。
     *
     * @param listener {@link CubeEngineListener}的实例。
     */
    public abstract void addCubeEngineListener(CubeEngineListener listener);

    /**
     * 移除 Cube 引擎监听器。
     *
     * @param listener {@link CubeEngineListener}的实例。
     */
    public abstract void removeCubeEngineListener(CubeEngineListener listener);

    /**
     * 返回位置信息。
     *
     * @return 返回{@link Location}对象。
     */
    public abstract Location getLocation();

    /**
     * 获取 {@link MessageService} 服务。
     *
     * @return 返回{@link MessageService}实例。
     */
    public abstract MessageService getMessageService();

    /**
     * 获取 {@link ContactService} 服务。
     *
     * @return 返回{@link ContactService}实例。
     */
    public abstract ContactService getContactService();

    /**
     * 获取 {@link RecentSessionService} 服务。
     *
     * @return 返回{@link RecentSessionService}实例。
     */
    public abstract RecentSessionService getRecentSessionService();

    /**
     * 获取 {@link DeviceService} 服务。
     *
     * @return 返回{@link DeviceService}实例。
     */
    public abstract DeviceService getDeviceService();

    /**
     * 获取 {@link GroupService} 服务。
     *
     * @return 返回{@link GroupService}实例。
     */
    public abstract GroupService getGroupService();

    /**
     * 获取 {@link UserService} 服务。
     *
     * @return 返回{@link UserService}实例。
     */
    public abstract UserService getUserService();

    /**
     * 获取{@link InstructionService}服务。
     *
     * @return 返回{@link InstructionService}实例。
     */
    public abstract InstructionService getInstructionService();

    /**
     * 获取 {@link SettingService} 服务。
     *
     * @return 返回{@link SettingService}实例。
     */
    public abstract SettingService getSettingService();

    /**
     * 获取 {@link FileManagerService} 服务。
     *
     * @return 返回{@link FileManagerService}实例。
     */
    public abstract FileManagerService getFileManagerService();

    /**
     * 获取 {@link MediaService}服务。
     *
     * @return 返回{@link MediaService}实例。
     */
    public abstract MediaService getMediaService();

    /**
     * 获取 {@link CallService} 服务。
     *
     * @return 返回{@link CallService}实例。
     */
    public abstract CallService getCallService();

    /**
     * 获取 {@link ConferenceService} 服务。
     *
     * @return 返回{@link ConferenceService}实例。
     */
    public abstract ConferenceService getConferenceService();

    /**
     * 获取 {@link LiveChannelService} 服务。
     *
     * @return 返回{@link LiveChannelService}实例。
     */
    public abstract LiveChannelService getLiveChannelService();

    /**
     * 获取 {@link ShareDesktopService} 服务。
     *
     * @return 返回 {@link ShareDesktopService} 实例。
     */
    public abstract ShareDesktopService getShareDesktopService();

    /**
     * 获取 {@link WhiteboardService} 服务。
     *
     * @return 返回 {@link WhiteboardService} 实例。
     */
    public abstract WhiteboardService getWhiteboardService();
}
