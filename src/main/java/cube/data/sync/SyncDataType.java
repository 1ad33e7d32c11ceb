/*
 * Enum naming the four kinds of data that sync can carry.
 */
package cube.data.sync;

/**
 * 同步数据的种类（{@link SyncDataModel#dataType}）。
 */
public enum SyncDataType {
    GROUP,
    CONFERENCE,
    SETTING,
    OFFLINE_MESSAGE
}
