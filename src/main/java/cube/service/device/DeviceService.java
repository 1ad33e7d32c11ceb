/*
 * Registers a device with a token string and manages the DeviceListener instances that receive
 * registration outcomes.
 */
package cube.service.device;

public interface DeviceService {

    void register(String cubeToken);

    void addDeviceListener(DeviceListener listener);

    void removeDeviceListener(DeviceListener listener);
}
