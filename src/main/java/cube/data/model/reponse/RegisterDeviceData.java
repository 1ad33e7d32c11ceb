/*
 * Holds a device registration reply. Gson maps the JSON keys device and user onto deviceInfo and
 * deviceUser.
 */
package cube.data.model.reponse;

import com.google.gson.annotations.SerializedName;

import cube.data.model.common.BaseData;
import cube.service.common.model.DeviceInfo;
import cube.service.user.model.User;

public class RegisterDeviceData extends BaseData {

    /**
     * Extends User with a cubeToken and a create value.
     */
    public static class DeviceUser extends User {
        public String cubeToken;
        public long create;
    }

    @SerializedName("device")
    public DeviceInfo deviceInfo;

    @SerializedName("user")
    public DeviceUser deviceUser;


}
