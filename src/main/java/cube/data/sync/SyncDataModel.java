/*
 * Describes one sync request: an apiKey, a start time, an end time, a SyncDataType and a force
 * flag, all set by the only constructor.
 */
package cube.data.sync;

import java.io.Serializable;

public class SyncDataModel implements Serializable {

    public String apiKey;
    public long startTime;
    public long endTime;
    public SyncDataType dataType;

    public SyncDataModel(String apiKey, long startTime, long endTime, SyncDataType dataType, boolean isForceSync) {
        this.apiKey = apiKey;
        this.startTime = startTime;
        this.endTime = endTime;
        this.dataType = dataType;
        this.isForceSync = isForceSync;
    }

    /**
     * Initialized to false, but the constructor body runs after field initializers and overwrites
     * it with the passed value.
     */
    public boolean isForceSync = false;

    @Override
    public String toString() {
        return "SyncDataModel{" +
                "apiKey='" + apiKey + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", dataType=" + dataType +
                ", isForceSync=" + isForceSync +
                '}';
    }

    public boolean isSyncOfflineMessage() {
        // Calls equals on apiKey, so a null apiKey throws a NullPointerException here.
        return apiKey.equals("offline_message");
    }
}
