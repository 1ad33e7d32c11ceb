/*
 * Room entity with one row per apiKey, because apiKey is the non-null primary key; the other three
 * fields are plain values.
 */
package cube.data.model.db;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * 接口请求记录：每个接口（apiKey）最近一次请求与响应的时间，以及响应内容的哈希。
 */
@Entity
public class ApiLog {

    /**
     * Room needs a non-null primary key, and a second row with the same apiKey conflicts with the
     * first.
     */
    @PrimaryKey
    @NonNull
    public String apiKey;

    public String hashCode;

    public long lastRequestTimestamp;

    public long lastResponseTimestamp;
}
