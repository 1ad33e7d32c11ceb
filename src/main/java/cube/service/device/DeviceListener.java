/*
 * Callbacks for device registration, receiving either the registered device with its user record
 * or a failure error.
 */
package cube.service.device;

import cube.service.common.model.CubeError;
import cube.service.common.model.DeviceInfo;
import cube.service.device.model.RegisterDevice;

public interface DeviceListener {

    void onRegister(DeviceInfo device, RegisterDevice.DeviceUser deviceUser);

    void onDeviceFailed(CubeError error);
}
