/*
 * Upgrades an existing Realm file to DatabaseConfig.DB_VERSION by editing its schema through a
 * DynamicRealm. The steps are chained: each if block handles one version and raises the local
 * oldVersion, so an old file passes through every later step in order. The method is synchronized
 * and records the version it started from in the static mOldVersion. Files whose version
 * DatabaseHelper deletes never reach these steps.
 */
package com.garsavan.spap_meeting.data.db;

import android.util.Log;

import com.garsavan.meeting.lib_common.log.LogUtil;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * 本地数据库版本的升级
 */
public class DatabaseMigration implements RealmMigration {
    private static final String TAG = DatabaseMigration.class.getSimpleName();
    /**
     * Static so other code can read which version the last migration started from; it stays -1
     * until migrate runs.
     */
    public static long mOldVersion = -1;//不存在的版本号
    private volatile long mNewVersion = -1;//不存在的版本号

    @Override
    public synchronized void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Log.d("oldVersion：",oldVersion+"， newVersion："+newVersion+"mNewVersion"+mNewVersion);
        // Returns early when mNewVersion already equals the target version, leaving the schema
        // untouched.
        if (mNewVersion == newVersion) {
            LogUtil.i(TAG, "其他线程已经将数据库迁移完毕 无需再次迁移");
            return;
        }

        RealmSchema schema = realm.getSchema();
        LogUtil.i("oldVersion："+oldVersion+"， newVersion："+newVersion);
        mOldVersion = oldVersion;
        // A file already at or above newVersion gets no changes.
        if (oldVersion < newVersion) {
            //版本1升级到版本2 phontDbModel + isRegister
            if (oldVersion == 1) {
                schema.get("PhoneDBModel")
                        .addField("isRegister", boolean.class);
                oldVersion++;
            }

            //版本2升级到版本3  ContactDBModel + contactsUid + 下面若干 ,PhoneDBModel-primaryKey
            if (oldVersion == 2) {
                RealmObjectSchema contactModelSchema = schema.get("ContactDBModel");
                // contactsUid becomes ContactDBModel's primary key, so insertOrUpdate in BaseDao
                // matches contacts by that field from then on.
                contactModelSchema.addPrimaryKey("contactsUid");
                contactModelSchema.addField("sex", int.class);

                contactModelSchema.addField("cid", long.class);
                contactModelSchema.addField("createTime", long.class);
                contactModelSchema.addField("masterUid", long.class);
                contactModelSchema.addField("updateTime", long.class);

                contactModelSchema.addField("company", String.class);
                contactModelSchema.addField("headShot", String.class);
                contactModelSchema.addField("mobile", String.class);
                contactModelSchema.addField("nickName", String.class);
                contactModelSchema.addField("remark", String.class);

                // PhoneDBModel loses its primary key in the same step.
                schema.get("PhoneDBModel").removePrimaryKey();
                oldVersion++;
            }

            //版本3-4
            if (oldVersion == 3) {
                RealmObjectSchema contactModelSchema = schema.get("RecentCallDBModel");
                contactModelSchema.addPrimaryKey("callNumber");
                contactModelSchema.addField("nickname", String.class);
                contactModelSchema.addField("createTime", long.class);
                oldVersion++;
            }

            //版本4-5
            if (oldVersion == 4) {
                RealmObjectSchema contactModelSchema = schema.get("RecentCallDBModel");
                // Removes the callNumber primary key added in the step before and adds
                // communicationTime.
                contactModelSchema.removePrimaryKey();
                contactModelSchema.addField("communicationTime", long.class);//加通信时长
                oldVersion++;
            }

            if(oldVersion == 5){//添加remark
                RealmObjectSchema contactModelSchema = schema.get("RecentDBModel");
                // Adding remark to RecentDBModel is the whole change from version 5 to 6.
                contactModelSchema.addField("remark", String.class);
            }

        }
    }

    @Override
    public boolean equals(Object obj) {
        // Any DatabaseMigration counts as equal to any other, whatever its version fields hold.
        return obj instanceof DatabaseMigration;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

}
