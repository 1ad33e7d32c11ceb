/*
 * Fills the engine's service registry. loadAllService registers five interface-implementation
 * pairs directly through EngineAgent, and for the remaining features it only loads a class by
 * name, which runs that class's static initialisation. EngineData calls loadAllService when its
 * registry is empty during a getService call.
 */
package cube.core.manager;

import cube.core.DeviceServiceImpl;
import cube.core.EngineAgent;
import cube.core.GroupServiceImpl;
import cube.core.ContactServiceImpl;
import cube.core.SettingServiceImpl;
import cube.core.UserServiceImpl;
import cube.service.contact.ContactService;
import cube.service.device.DeviceService;
import cube.service.group.GroupService;
import cube.service.setting.SettingService;
import cube.service.user.UserService;

public class ServiceManager {

    /**
     * Order matters only when two registrations use the same interface: the later register call
     * overwrites the earlier pair in the registry.
     */
    public static void loadAllService() {
        loadUserService();
        loadGroupService();
        loadDeviceService();
        loadContactService();
        loadSettingService();
        loadFileManagerService();
        loadMessageService();
        loadRecentSessionService();
        loadMediaService();
        loadCallService();
        loadConferenceService();
        loadShareDesktopService();
        loadWhiteboardService();
        loadInstructionService();
        loadLiveChannelService();
    }

    private static void loadUserService() {
        register(UserService.class, UserServiceImpl.class);
    }

    private static void loadGroupService() {
        register(GroupService.class, GroupServiceImpl.class);
    }

    private static void loadDeviceService() {
        register(DeviceService.class, DeviceServiceImpl.class);
    }

    private static void loadContactService() {
        register(ContactService.class, ContactServiceImpl.class);
    }

    private static void loadSettingService() {
        register(SettingService.class, SettingServiceImpl.class);
    }

    private static void loadMessageService() {
        loadClass("cube.impl.message.MessageLoader");
    }

    private static void loadRecentSessionService() {
        loadClass("cube.impl.recent.RecentSessionLoader");
    }

    private static void loadCallService() {
        loadClass("cube.impl.call.CallLoader");
    }

    private static void loadConferenceService() {
        loadClass("cube.impl.conference.ConferenceLoader");
    }

    private static void loadMediaService() {
        loadClass("cube.impl.media.MediaLoader");
    }

    private static void loadFileManagerService() {
        loadClass("cube.impl.file.FileManagerLoader");
    }

    private static void loadShareDesktopService() {
        loadClass("cube.impl.sharedesktop.ShareDesktopLoader");
    }

    private static void loadWhiteboardService() {
        loadClass("cube.impl.whiteboard.WhiteboardLoader");
    }

    private static void loadInstructionService() {
        loadClass("cube.impl.instruction.InstructionLoader");
    }

    private static void loadLiveChannelService() {
        loadClass("cube.impl.live.LiveLoader");
    }

    /**
     * A class that cannot be found is skipped silently, so an absent feature module leaves its
     * services unregistered and getService returns null for them; errors thrown while initialising
     * are not caught here.
     */
    private static void loadClass(String className) {
        try {
            Class.forName(className);
        } catch (Exception e) {
            // Nothing
        }
    }

    /**
     * Delegates to the engine singleton so that every pair lands in EngineData's relationMap.
     */
    private static <T> void register(Class<T> newClass, Class<? extends T> serviceClass) {
        EngineAgent.getInstance().register(newClass, serviceClass);
    }
}
