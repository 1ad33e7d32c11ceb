/*
 * Room database holding the ApiLog table, with one file per cube id. It is created lazily as a
 * shared instance from the cube id stored in SpUtil, so user info must be saved before the first
 * getInstance call. When BaseDBHelper broadcasts an id whose file name differs from the name
 * recorded in SpUtil, the instance closes itself and a new one replaces it.
 */
package cube.data.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.text.TextUtils;

import cube.core.EngineAgent;
import cube.data.db.dao.ApiLogDao;
import cube.data.model.db.ApiLog;
import cube.utils.SpUtil;

@Database(entities = {ApiLog.class}, version = BaseDBConfig.DB_VERSION)
public abstract class BaseDatabase extends RoomDatabase implements UpdateDBListener {

    public abstract ApiLogDao getApiLogDao();

    private static volatile BaseDatabase INSTANCE;

    protected BaseDatabase() {
        BaseDBHelper.getInstance().addListener(this);
    }

    // Double-checked locking on the volatile field builds the instance at most once, even when
    // several threads race.
    public static BaseDatabase getInstance() {
        if (INSTANCE == null) {
            synchronized (BaseDatabase.class) {
                if (INSTANCE == null) {
                    initInstance();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public synchronized void onUpdateDB(String cubeId) {
        if (isDBChanged(cubeId)) {
            updateDB();
        }
    }

    // For example, with "a_cube_engine_v1.room" recorded and id "b", the names differ, so a
    // rebuild happens.
    private boolean isDBChanged(String cubeId) {
        return !BaseDBConfig.getDBName(cubeId).equals(SpUtil.getBaseDBName());
    }

    private void updateDB() {
        // The closing instance unregisters first, so it gets no more updates; the replacement
        // registers itself in its constructor.
        BaseDBHelper.getInstance().removeListener(this);
        super.close();
        initInstance();
    }

    private static void initInstance() {
        // The new file name comes from the cube id stored in SpUtil, not from the id passed to
        // onUpdateDB.
        String cubeId = SpUtil.getCubeId();
        if (TextUtils.isEmpty(cubeId)) {
            throw new RuntimeException("初始化数据库失败，请先进行用户信息初始化！");
        }
        Context context = EngineAgent.getInstance().getContext();
        String dbName = BaseDBConfig.getDBName(cubeId);
        INSTANCE = Room.databaseBuilder(context, BaseDatabase.class, dbName)
                .build();
        // The name is recorded only after the build succeeds, and isDBChanged compares later ids
        // against it.
        SpUtil.setBaseDBName(dbName);
    }
}
