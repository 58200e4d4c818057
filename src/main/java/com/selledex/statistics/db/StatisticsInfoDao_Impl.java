/*
 * Room data access object for StatisticsInfo rows. insertStatistics and deleteStatistics each run
 * one transaction through a statement object built once in the constructor. getStatistics reads
 * every row back into an array. The three converter fields turn params, device and app into TEXT
 * on write and back on read, so both directions use the same instances.
 */
package com.selledex.statistics.db;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.selledex.statistics.bean.StatisticsInfo;

import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StatisticsInfoDao_Impl implements StatisticsInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StatisticsInfo> __insertionAdapterOfStatisticsInfo;

  private final MapConverter __mapConverter = new MapConverter();

  private final StatisticsDeviceConverter __statisticsDeviceConverter = new StatisticsDeviceConverter();

  private final StatisticsAppConverter __statisticsAppConverter = new StatisticsAppConverter();

  private final SharedSQLiteStatement __preparedStmtOfDeleteStatistics;

  public StatisticsInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStatisticsInfo = new EntityInsertionAdapter<StatisticsInfo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE is keyed on absolute_time, so a record that shares a stored
        // absolute_time overwrites that row; the placeholder order fixes the bind indices 1 to 12
        // used in bind.
        return "INSERT OR REPLACE INTO `StatisticsInfo` (`version`,`type`,`params`,`user_id`,`app_session_id`,`create_at`,`device`,`app`,`is_release`,`nano_time`,`absolute_time`,`create_at_millis`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds each field to its position and writes NULL for null values. For the three converted
      // fields the null check is on the converter's output, so a converter that returns null for a
      // non-null map also stores NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, StatisticsInfo value) {
        if (value.version == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.version);
        }
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.type);
        }
        final String _tmp;
        _tmp = __mapConverter.mapToString(value.params);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.user_id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.user_id);
        }
        if (value.app_session_id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.app_session_id);
        }
        if (value.create_at == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.create_at);
        }
        final String _tmp_1;
        _tmp_1 = __statisticsDeviceConverter.storeStatisticsDeviceToString(value.device);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __statisticsAppConverter.storeStatisticsAppToString(value.app);
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        if (value.is_release == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.is_release);
        }
        if (value.nano_time == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.nano_time);
        }
        // absolute_time is NOT NULL in the table, so binding NULL here makes the insert fail.
        if (value.absolute_time == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.absolute_time);
        }
        if (value.create_at_millis == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.create_at_millis);
        }
      }
    };
    // One delete statement is reused across calls through acquire and release instead of being
    // compiled each time.
    this.__preparedStmtOfDeleteStatistics = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from StatisticsInfo";
        return _query;
      }
    };
  }

  @Override
  public void insertStatistics(List<? extends StatisticsInfo> list) {
    // Room's guard against running this blocking call from inside a suspending transaction's
    // context.
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction: if any row fails, endTransaction without
    // setTransactionSuccessful rolls back every row of the batch, and an empty list commits
    // nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStatisticsInfo.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStatistics() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, so it returns to
    // the shared pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStatistics.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStatistics.release(_stmt);
    }
  }

  @Override
  public StatisticsInfo[] getStatistics() {
    // Reads every row with no ordering clause, so the array order is whatever SQLite returns.
    final String _sql = "SELECT * from StatisticsInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and a missing column throws
      // rather than reading the wrong field.
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfAppSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session_id");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
      final int _cursorIndexOfApp = CursorUtil.getColumnIndexOrThrow(_cursor, "app");
      final int _cursorIndexOfIsRelease = CursorUtil.getColumnIndexOrThrow(_cursor, "is_release");
      final int _cursorIndexOfNanoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "nano_time");
      final int _cursorIndexOfAbsoluteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "absolute_time");
      final int _cursorIndexOfCreateAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at_millis");
      // The array is sized from the row count before iterating, so an empty table yields a
      // zero-length array rather than null; _index fills the array in cursor order.
      final StatisticsInfo[] _result = new StatisticsInfo[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final StatisticsInfo _item;
        _item = new StatisticsInfo();
        _item.version = _cursor.getString(_cursorIndexOfVersion);
        _item.type = _cursor.getString(_cursorIndexOfType);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfParams);
        // Each converted column is read as a string, possibly null, and passed to its converter,
        // mirroring bind in reverse.
        _item.params = __mapConverter.stringToMap(_tmp);
        _item.user_id = _cursor.getString(_cursorIndexOfUserId);
        _item.app_session_id = _cursor.getString(_cursorIndexOfAppSessionId);
        _item.create_at = _cursor.getString(_cursorIndexOfCreateAt);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDevice);
        _item.device = __statisticsDeviceConverter.getStatisticsDeviceFromString(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfApp);
        _item.app = __statisticsAppConverter.getStatisticsAppFromString(_tmp_2);
        _item.is_release = _cursor.getString(_cursorIndexOfIsRelease);
        _item.nano_time = _cursor.getString(_cursorIndexOfNanoTime);
        _item.absolute_time = _cursor.getString(_cursorIndexOfAbsoluteTime);
        _item.create_at_millis = _cursor.getString(_cursorIndexOfCreateAtMillis);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to Room's pool whether or not reading
      // threw.
      _cursor.close();
      _statement.release();
    }
  }
}
