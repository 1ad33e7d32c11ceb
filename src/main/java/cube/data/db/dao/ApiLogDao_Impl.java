/*
 * Implements ApiLogDao over the ApiLog table. The constructor builds four statement adapters once,
 * for insert, insert-or-replace, delete and update, and each binds an ApiLog's fields to fixed
 * positions. save, saveOrUpdate, delete and update each run one adapter call inside a transaction
 * on the shared database. queryApiLog reads a single row by apiKey into a new ApiLog, or returns
 * null when none matches.
 */
package cube.data.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cube.data.model.db.ApiLog;

public class ApiLogDao_Impl extends ApiLogDao {
  private final RoomDatabase db;

  /**
   * OR ABORT: inserting an apiKey that already exists fails with a constraint error, and the
   * surrounding transaction in save rolls back.
   */
  private final EntityInsertionAdapter insertAdapter;

  /**
   * OR REPLACE: a row with the same apiKey is replaced whole, so saveOrUpdate works both for new
   * keys and existing ones.
   */
  private final EntityInsertionAdapter insertOrReplaceAdapter;

  private final EntityDeletionOrUpdateAdapter deleteAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  public ApiLogDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertAdapter = new EntityInsertionAdapter<ApiLog>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ApiLog`(`apiKey`,`hashCode`,`lastRequestTimestamp`,`lastResponseTimestamp`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApiLog value) {
        // A null apiKey is bound as NULL, which the NOT NULL column rejects, so the insert fails.
        if (value.apiKey == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.apiKey);
        }
        if (value.hashCode == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.hashCode);
        }
        // The timestamps are bound directly with no null branch, so a value is always written.
        stmt.bindLong(3, value.lastRequestTimestamp);
        stmt.bindLong(4, value.lastResponseTimestamp);
      }
    };
    this.insertOrReplaceAdapter = new EntityInsertionAdapter<ApiLog>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ApiLog`(`apiKey`,`hashCode`,`lastRequestTimestamp`,`lastResponseTimestamp`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApiLog value) {
        if (value.apiKey == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.apiKey);
        }
        if (value.hashCode == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.hashCode);
        }
        stmt.bindLong(3, value.lastRequestTimestamp);
        stmt.bindLong(4, value.lastResponseTimestamp);
      }
    };
    // The delete matches on apiKey alone; hashCode and the timestamps of the passed object are
    // ignored.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ApiLog>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ApiLog` WHERE `apiKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApiLog value) {
        if (value.apiKey == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.apiKey);
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ApiLog>(db) {
      @Override
      public String createQuery() {
        // All four columns are set, and the row is matched by apiKey, which is bound twice.
        return "UPDATE OR ABORT `ApiLog` SET `apiKey` = ?,`hashCode` = ?,`lastRequestTimestamp` = ?,`lastResponseTimestamp` = ? WHERE `apiKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApiLog value) {
        if (value.apiKey == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.apiKey);
        }
        if (value.hashCode == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.hashCode);
        }
        stmt.bindLong(3, value.lastRequestTimestamp);
        stmt.bindLong(4, value.lastResponseTimestamp);
        // Position 5 repeats the apiKey from position 1, so an update never moves a row to another
        // key. If no row has that key, nothing changes and no error is raised.
        if (value.apiKey == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.apiKey);
        }
      }
    };
  }

  @Override
  public void save(ApiLog apiLog) {
    // endTransaction commits only if setTransactionSuccessful ran. An exception from the adapter
    // skips that step, so the write is rolled back and the exception reaches the caller.
    db.beginTransaction();
    try {
      insertAdapter.insert(apiLog);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void saveOrUpdate(ApiLog apiLog) {
    db.beginTransaction();
    try {
      insertOrReplaceAdapter.insert(apiLog);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(ApiLog apiLog) {
    db.beginTransaction();
    try {
      deleteAdapter.handle(apiLog);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(ApiLog apiLog) {
    db.beginTransaction();
    try {
      updateAdapter.handle(apiLog);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public ApiLog queryApiLog(String api) {
    final String _sql = "SELECT * FROM ApiLog WHERE apiKey = ?";
    // The statement comes from Room's pool with one argument slot and is released in finally,
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null api binds NULL, and "apiKey = NULL" never matches in SQL, so the method returns null.
    if (api == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, api);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      // SELECT * gives no fixed column order, so each index is looked up by name, and a missing
      // column throws.
      final int _cursorIndexOfApiKey = _cursor.getColumnIndexOrThrow("apiKey");
      final int _cursorIndexOfHashCode = _cursor.getColumnIndexOrThrow("hashCode");
      final int _cursorIndexOfLastRequestTimestamp = _cursor.getColumnIndexOrThrow("lastRequestTimestamp");
      final int _cursorIndexOfLastResponseTimestamp = _cursor.getColumnIndexOrThrow("lastResponseTimestamp");
      final ApiLog _result;
      // Only the first row is read; apiKey is the primary key, so at most one row can match.
      if(_cursor.moveToFirst()) {
        _result = new ApiLog();
        _result.apiKey = _cursor.getString(_cursorIndexOfApiKey);
        _result.hashCode = _cursor.getString(_cursorIndexOfHashCode);
        _result.lastRequestTimestamp = _cursor.getLong(_cursorIndexOfLastRequestTimestamp);
        _result.lastResponseTimestamp = _cursor.getLong(_cursorIndexOfLastResponseTimestamp);
      }else {
        // No matching row yields null rather than an empty ApiLog.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
