/*
 * Gson-mapped pair of a device record under JSON key "device" and a user record under key "user",
 * whose nested type extends the base user with a token and a long create value.
 */
package cube.service.device.model;

import com.google.gson.annotations.SerializedName;

import cube.service.common.model.DeviceInfo;
import cube.service.user.model.User;

public class RegisterDevice {

    public static class DeviceUser extends User {

        public String cubeToken;

        public long create;
    }


    @SerializedName("device")
    public DeviceInfo deviceInfo;

    @SerializedName("user")
    public DeviceUser deviceUser;
}
