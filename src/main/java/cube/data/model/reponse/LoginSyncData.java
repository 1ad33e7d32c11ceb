/*
 * Holds login sync data in private fields with getters and setters: a tag, a version, a timestamp
 * kept as text, a UserEntity and a DeviceEntity. UserEntity carries a cube id, a display name and
 * devices. DeviceEntity carries a fromDevice entry, online devices and a name.
 */
package cube.data.model.reponse;

import cube.service.common.model.DeviceInfo;

import java.util.List;

/**
 * data 返回含有user自身信息 设备个人信息 其它设备信息也会有数据返回
 */

public class LoginSyncData {

    private String tag;
    /**
     * A String here, whereas LoginData.timestamp is a long, so any arithmetic first needs parsing.
     */
    private String timestamp;
    private String version;
    /**
     * Stays null until setUser is called, and getUser then returns null.
     */
    private UserEntity user;
    private DeviceEntity device;


    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDevice(DeviceEntity device) {
        this.device = device;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTag() {
        return tag;
    }

    public String getVersion() {
        return version;
    }

    public DeviceEntity getDevice() {
        return device;
    }

    public UserEntity getUser() {
        return user;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * A non-static inner class, so each instance belongs to a LoginSyncData and must be created
     * with outerInstance.new UserEntity().
     */
    public class UserEntity {
        private String cubeId;
        private String displayName;
        private List<DeviceInfo> devices;

        public void setDevices(List<DeviceInfo> devices) {
            this.devices = devices;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setCubeId(String cubeId) {
            this.cubeId = cubeId;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it show up in this
         * object.
         */
        public List<DeviceInfo> getDevices() {
            return devices;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getCubeId() {
            return cubeId;
        }
    }

    /**
     * Also non-static, so it needs an enclosing LoginSyncData to be created, just as UserEntity
     * does.
     */
    public class DeviceEntity {
        private DeviceInfo fromDevice;
        private List<DeviceInfo> onlineDevices;
        private String name;

        public void setOnlineDevices(List<DeviceInfo> onlineDevices) {
            this.onlineDevices = onlineDevices;
        }

        public void setFromDevice(DeviceInfo fromDevice) {
            this.fromDevice = fromDevice;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the same list that was set, so callers share it with this object.
         */
        public List<DeviceInfo> getOnlineDevices() {
            return onlineDevices;
        }

        public DeviceInfo getFromDevice() {
            return fromDevice;
        }

        public String getName() {
            return name;
        }
    }


}
