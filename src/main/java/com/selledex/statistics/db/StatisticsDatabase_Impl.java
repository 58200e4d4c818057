/*
 * Room database implementation for the single StatisticsInfo table. createOpenHelper wires a
 * RoomOpenHelper delegate whose hooks create the schema at version 1, drop it on destructive
 * migration, and check the stored table against the expected layout. Each of these events is
 * forwarded to any registered callbacks. The invalidation tracker watches StatisticsInfo,
 * clearAllTables empties and compacts the file, and statisticsDao hands out one lazily built DAO.
 */
package com.selledex.statistics.db;

import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.util.DBUtil;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StatisticsDatabase_Impl extends StatisticsDatabase {
  // volatile so that a DAO reference published inside the lock in statisticsDao is seen by threads
  // taking the unlocked fast path.
  private volatile StatisticsInfoDao _statisticsInfoDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openHelper =
      new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
        @Override
        public void createAllTables(SupportSQLiteDatabase _db) {
          // Column names, types and the NOT NULL primary key on absolute_time must stay in step
          // with onValidateSchema, or every open of a freshly created file fails validation.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `StatisticsInfo` (`version` TEXT, `type` TEXT, `params` TEXT, `user_id` TEXT, `app_session_id` TEXT, `create_at` TEXT, `device` TEXT, `app` TEXT, `is_release` TEXT, `nano_time` TEXT, `absolute_time` TEXT NOT NULL, `create_at_millis` TEXT, PRIMARY KEY(`absolute_time`))");
          _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
          // Stores the identity hash, which must equal the first hash string passed to
          // RoomOpenHelper below; on open, a mismatch is reported as an integrity error.
          _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b059f701b96fef2ca9f50bff38a31e14')");
        }

        @Override
        public void dropAllTables(SupportSQLiteDatabase _db) {
          _db.execSQL("DROP TABLE IF EXISTS `StatisticsInfo`");
          // After the table is dropped, each registered callback is told that a destructive
          // migration happened.
          if (mCallbacks != null) {
            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
              mCallbacks.get(_i).onDestructiveMigration(_db);
            }
          }
        }

        @Override
        public void onCreate(SupportSQLiteDatabase _db) {
          if (mCallbacks != null) {
            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
              mCallbacks.get(_i).onCreate(_db);
            }
          }
        }

        @Override
        public void onOpen(SupportSQLiteDatabase _db) {
          // The open database is kept and the invalidation tracker is set up before the user
          // callbacks run, so those callbacks see an initialized database.
          mDatabase = _db;
          internalInitInvalidationTracker(_db);
          if (mCallbacks != null) {
            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
              mCallbacks.get(_i).onOpen(_db);
            }
          }
        }

        @Override
        public void onPreMigrate(SupportSQLiteDatabase _db) {
          // Removes full-text-search sync triggers before any migration step, although this schema
          // declares no FTS tables.
          DBUtil.dropFtsSyncTriggers(_db);
        }

        @Override
        public void onPostMigrate(SupportSQLiteDatabase _db) {
        }

        @Override
        public RoomOpenHelper.ValidationResult onValidateSchema(
            SupportSQLiteDatabase _db) {
          // Builds the expected layout of all 12 columns and compares it with what TableInfo.read
          // finds in the file; any difference returns a failed result that names both layouts.
          final HashMap<String, TableInfo.Column> _columnsStatisticsInfo = new HashMap<String, TableInfo.Column>(12);
          _columnsStatisticsInfo.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
          _columnsStatisticsInfo.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
          _columnsStatisticsInfo.put("params", new TableInfo.Column("params", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
          _columnsStatisticsInfo.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
          _columnsStatisticsInfo.put("app_session_id", new TableInfo.Column("app_session_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
          _columnsStatisticsInfo.put("create_at", new TableInfo.Column("create_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
          _columnsStatisticsInfo.put("device", new TableInfo.Column("device", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
          _columnsStatisticsInfo.put("app", new TableInfo.Column("app", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
          _columnsStatisticsInfo.put("is_release", new TableInfo.Column("is_release", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
          _columnsStatisticsInfo.put("nano_time", new TableInfo.Column("nano_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
          // Only absolute_time is not-null and sits at primary key position 1; position 0 on the
          // other columns means they are not part of the key.
          _columnsStatisticsInfo.put("absolute_time", new TableInfo.Column("absolute_time", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
          _columnsStatisticsInfo.put("create_at_millis", new TableInfo.Column("create_at_millis", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
          final HashSet<TableInfo.ForeignKey> _foreignKeysStatisticsInfo = new HashSet<TableInfo.ForeignKey>(0);
          final HashSet<TableInfo.Index> _indicesStatisticsInfo = new HashSet<TableInfo.Index>(0);
          final TableInfo _infoStatisticsInfo = new TableInfo("StatisticsInfo", _columnsStatisticsInfo, _foreignKeysStatisticsInfo, _indicesStatisticsInfo);
          final TableInfo _existingStatisticsInfo = TableInfo.read(_db, "StatisticsInfo");
          if (! _infoStatisticsInfo.equals(_existingStatisticsInfo)) {
            return new RoomOpenHelper.ValidationResult(false, "StatisticsInfo(com.selledex.statistics.bean.StatisticsInfo).\n"
                    + " Expected:\n" + _infoStatisticsInfo + "\n"
                    + " Found:\n" + _existingStatisticsInfo);
          }
          return new RoomOpenHelper.ValidationResult(true, null);
        }
      }, "b059f701b96fef2ca9f50bff38a31e14", "62316a6aae4d74150c1a6787fccdb0bc");
    // The SQLite helper takes its name from configuration.name and uses _openHelper as its
    // callback, so create, upgrade and open events reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker reports changes only for StatisticsInfo.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "StatisticsInfo");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming block on I/O, so calls from the main thread are rejected unless the
    // configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `StatisticsInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the delete commits or rolls back: first a full WAL checkpoint, then VACUUM, but
      // only when no outer transaction is still open, because SQLite does not allow VACUUM inside
      // a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: once set, the DAO is returned without locking, and the re-check
  // under the lock keeps two racing callers from building two instances.
  @Override
  public StatisticsInfoDao statisticsDao() {
    if (_statisticsInfoDao != null) {
      return _statisticsInfoDao;
    } else {
      synchronized(this) {
        if(_statisticsInfoDao == null) {
          _statisticsInfoDao = new StatisticsInfoDao_Impl(this);
        }
        return _statisticsInfoDao;
      }
    }
  }
}
