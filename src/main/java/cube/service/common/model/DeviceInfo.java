/*
 * Serializable device description with four public fields. The no-argument constructor leaves all
 * of them null, to be filled one by one or by a deserializer.
 */
package cube.service.common.model;

import java.io.Serializable;

/**
 * 设备/终端信息。
 */
public class DeviceInfo implements Serializable {

    /** 设备标识。 */
    public String deviceId;

    /** 设备名称（型号）。 */
    public String name;

    /** 平台，如 "Android"。 */
    public String platform;

    /** 引擎版本。 */
    public String version;

    public DeviceInfo() {
    }

    public DeviceInfo(String deviceId, String name, String platform, String version) {
        this.deviceId = deviceId;
        this.name = name;
        this.platform = platform;
        this.version = version;
    }

    @Override
    public String toString() {
        // Each field is quoted. A null field prints as the text null, for example deviceId='null'.
        return "DeviceInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", name='" + name + '\'' +
                ", platform='" + platform + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
