/*
 * Holds a login reply: ICE servers as one string, a tag, a version, device info, a timestamp, the
 * user with devices and a message token. toString calls itself LoginAck, names the token field
 * "token" and leaves out the user.
 */
package cube.data.model.reponse;

import cube.service.common.model.DeviceInfo;
import cube.service.user.model.User;

import java.io.Serializable;
import java.util.List;

/**
 * data 返回含有user自身信息 设备个人信息 其它设备信息也会有数据返回
 */

public class LoginData implements Serializable {

    public String ICEServers;
    public String tag;
    public String version;
    /**
     * A Devices value holding a name, a fromDevice entry and the online device list.
     */
    public Devices device; // corresponding devices info
    public long timestamp;
    public UserForACK user;
    public String msgToken;

    @Override
    public String toString() {
        return "LoginAck{" +
                "ICEServers='" + ICEServers + '\'' +
                ", tag='" + tag + '\'' +
                ", version='" + version + '\'' +
                ", devices=" + device +
                ", timestamp=" + timestamp +
                ", token='" + msgToken + '\'' +

                '}';
    }

    /**
     * The devices list has package-private access and no accessor, so only code in this package
     * can read or set it directly.
     */
    public static class UserForACK extends User{
        List<DeviceInfo> devices;
    }

    /**
     * Serializable like the outer class, so a LoginData that holds one can be serialized as a
     * whole.
     */
    public static class Devices implements Serializable {
        public String name;
        public DeviceInfo fromDevice;
        public List<DeviceInfo> onlineDevices;

        @Override
        public String toString() {
            return "Device{" +
                    "name='" + name + '\'' +
                    ", fromDevice=" + fromDevice +
                    ", onlineDevices=" + onlineDevices +
                    '}';
        }
    }

}
