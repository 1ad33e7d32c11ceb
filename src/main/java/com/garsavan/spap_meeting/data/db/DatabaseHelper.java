/*
 * Process-wide holder of the Realm configuration for the signed-in user. The first getRealm builds
 * a configuration named after the user id and makes it Realm's default. It also deletes that file
 * if its stored schema version is 2, 3 or 4. Later calls reuse the configuration until reset
 * rebuilds it, for example for another user. init must run first so Realm is initialised with a
 * Context.
 */
package com.garsavan.spap_meeting.data.db;

import android.content.Context;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.spap_meeting.data.model.dbmodel.AllModel;
import com.garsavan.spap_meeting.data.model.response.UserInfoData;
import com.garsavan.spap_meeting.data.sp.UserSP;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.exceptions.RealmMigrationNeededException;

public class DatabaseHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();

    private RealmConfiguration mRealmConfiguration;
    private final RealmMigration dbMigration;

    private DatabaseHelper() {
        dbMigration = new DatabaseMigration();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this nested
     * class.
     */
    private static class DatabaseHelperHolder {
        private static final DatabaseHelper INSTANCE = new DatabaseHelper();
    }

    public static DatabaseHelper getInstance() {
        return DatabaseHelperHolder.INSTANCE;
    }

    public void init(Context context) {
        Realm.init(context);
    }

    /**
     * Drops the cached configuration and builds a new one at once, reading the current user again,
     * so later getRealm calls open that user's file.
     */
    public void reset() {
        mRealmConfiguration = null;
        mRealmConfiguration = getRealmConfiguration();
    }

    private RealmConfiguration getRealmConfiguration() {
        // Checked again inside the lock so that only one thread builds the configuration.
        if (mRealmConfiguration == null) {
            synchronized (this) {
                if (mRealmConfiguration == null) {
                    UserInfoData infoData = UserSP.getInstance().getUserInfo();
                    // The file name is the user id plus the suffix; for example, uid 42 gives
                    // 42_meeting.realm. The stored uid wins over getUserID whenever user info
                    // exists.
                    String dbName = (infoData != null ? infoData.uid : UserSP.getInstance().getUserID())
                            + DatabaseConfig.DB_NAME_SUFFIX;
                    LogUtil.i(TAG, "创建数据库：" + dbName);
                    mRealmConfiguration = new RealmConfiguration.Builder()
                            .name(dbName)
                            .schemaVersion(DatabaseConfig.DB_VERSION)
                            .migration(dbMigration)
                            .modules(new AllModel())
                            .build();
                    Realm.setDefaultConfiguration(mRealmConfiguration);
                    // Runs right after the configuration is built, before getRealm hands out any
                    // Realm opened with it.
                    deleteRealm(mRealmConfiguration);
                }
            }
        }
        return mRealmConfiguration;
    }

    public Realm getRealm() {
        RealmConfiguration configuration = getRealmConfiguration();
        if (configuration == null) {
            configuration = getRealmConfiguration();
        }
        try {
            return Realm.getInstance(configuration);
        } catch (RealmMigrationNeededException e) {
            return Realm.getInstance(Realm.getDefaultConfiguration());
        }
    }

    /**
     * 删除旧的数据库
     */
    private void deleteRealm(RealmConfiguration configuration){
        deleteRealm(configuration, true);
    }

    private void deleteRealm(RealmConfiguration configuration, boolean retry){
        try{
            DynamicRealm realm = DynamicRealm.getInstance(configuration);
            // Only stored versions 2 through 4 are wiped: a file at version 3 is deleted, while
            // versions 1, 5 and 6 are kept and left to DatabaseMigration.
            boolean doRepair = realm.getVersion() > 1 && realm.getVersion() < 5;
            // Closed before deleting, because Realm.deleteRealm refuses a file that still has open
            // instances.
            realm.close();
            if (doRepair) {
                //清除旧的数据库
                boolean delete = Realm.deleteRealm(configuration);
                LogUtil.i("wgk", "清库是否成功： "+delete);
            }
        }catch (Exception e){
            LogUtil.e("e:" + e.getMessage());
            // Any failure is retried exactly once; a second failure is only logged.
            if (retry) {
                deleteRealm(configuration, false);
            }
        }
    }
}
