/*
 * Concrete Room database for BaseDatabase. It builds the SQLite open helper whose callback
 * creates, opens and checks the ApiLog schema. It tracks ApiLog for invalidation and creates the
 * ApiLog DAO lazily, at most once. clearAllTables empties the table and compacts the file.
 */
package cube.data.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import cube.data.db.dao.ApiLogDao;
import cube.data.db.dao.ApiLogDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class BaseDatabase_Impl extends BaseDatabase {
  private volatile ApiLogDao _apiLogDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) matches schema version 1 from BaseDBConfig. The first trailing string passed to
    // RoomOpenHelper must equal the value written into room_master_table in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // apiKey is the NOT NULL primary key and hashCode may be null. The timestamps are NOT NULL
        // integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ApiLog` (`apiKey` TEXT NOT NULL, `hashCode` TEXT, `lastRequestTimestamp` INTEGER NOT NULL, `lastResponseTimestamp` INTEGER NOT NULL, PRIMARY KEY(`apiKey`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b35720e9f17716b6baf4c9d6b7c3f6e1\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only ApiLog is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `ApiLog`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the invalidation tracker and user callbacks run, so both
        // see an open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected ApiLog layout; the last Column argument is the primary-key position,
        // 1 for apiKey and 0 for the other columns.
        final HashMap<String, TableInfo.Column> _columnsApiLog = new HashMap<String, TableInfo.Column>(4);
        _columnsApiLog.put("apiKey", new TableInfo.Column("apiKey", "TEXT", true, 1));
        _columnsApiLog.put("hashCode", new TableInfo.Column("hashCode", "TEXT", false, 0));
        _columnsApiLog.put("lastRequestTimestamp", new TableInfo.Column("lastRequestTimestamp", "INTEGER", true, 0));
        _columnsApiLog.put("lastResponseTimestamp", new TableInfo.Column("lastResponseTimestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApiLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApiLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApiLog = new TableInfo("ApiLog", _columnsApiLog, _foreignKeysApiLog, _indicesApiLog);
        final TableInfo _existingApiLog = TableInfo.read(_db, "ApiLog");
        // If the on-disk table differs in columns, foreign keys or indices, opening fails with
        // both layouts in the message.
        if (! _infoApiLog.equals(_existingApiLog)) {
          throw new IllegalStateException("Migration didn't properly handle ApiLog(cube.data.model.db.ApiLog).\n"
                  + " Expected:\n" + _infoApiLog + "\n"
                  + " Found:\n" + _existingApiLog);
        }
      }
    }, "b35720e9f17716b6baf4c9d6b7c3f6e1", "3515a5575d1dc3a1ea665d2f49261479");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only ApiLog changes are tracked for observers.
    return new InvalidationTracker(this, "ApiLog");
  }

  @Override
  public void clearAllTables() {
    // Calling this on the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ApiLog`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM run in finally, even when the delete fails. VACUUM is skipped
      // while an outer transaction is still open, because SQLite refuses to vacuum inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ApiLogDao getApiLogDao() {
    // Lazy double-checked creation on the volatile field gives every caller the same DAO.
    if (_apiLogDao != null) {
      return _apiLogDao;
    } else {
      synchronized(this) {
        if(_apiLogDao == null) {
          _apiLogDao = new ApiLogDao_Impl(this);
        }
        return _apiLogDao;
      }
    }
  }
}
