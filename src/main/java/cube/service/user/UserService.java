/*
 * Contract for user operations: register listeners, log in with or without a device token, query
 * online devices with a CubeCallback, log out, and update the owner's profile.
 */
package cube.service.user;

import android.support.annotation.NonNull;

import cube.service.common.CubeCallback;
import cube.service.common.model.DeviceInfo;
import cube.service.user.model.User;

import java.util.List;

public interface UserService {

    void addUserListener(UserListener userListener);

    void removeUserListener(UserListener userListener);

    void login(@NonNull String cubeId, @NonNull String cubePass);

    void login(@NonNull String cubeId, @NonNull String cubePass, String deviceToken);

    void queryOnlineDevice(String cubeId, CubeCallback<List<DeviceInfo>> completion);

    void queryOnlineDeviceById(String cubeId, CubeCallback<DeviceInfo> completion);

    void logout();

    void update(User updateOwner);

}
