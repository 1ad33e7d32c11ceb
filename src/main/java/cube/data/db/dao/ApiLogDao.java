/*
 * Room data access for ApiLog rows: insert, upsert, delete and update by entity, and lookup by
 * apiKey. save fails with an exception on a conflicting key, while saveOrUpdate replaces that row;
 * queryApiLog returns null when no row matches.
 */
package cube.data.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import cube.data.model.db.ApiLog;

/**
 * {@link ApiLog} 的读写（实现：{@link ApiLogDao_Impl}）。
 */
@Dao
public abstract class ApiLogDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    public abstract void save(ApiLog apiLog);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void saveOrUpdate(ApiLog apiLog);

    @Delete
    public abstract void delete(ApiLog apiLog);

    @Update
    public abstract void update(ApiLog apiLog);

    @Query("SELECT * FROM ApiLog WHERE apiKey = :api")
    public abstract ApiLog queryApiLog(String api);
}
