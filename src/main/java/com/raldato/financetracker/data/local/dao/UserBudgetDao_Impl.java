/*
 * Stores and reads the user's budget in the `budget` table through a RoomDatabase. Writes go
 * through a reusable insert adapter and a shared delete statement, and each runs in a transaction
 * on a coroutine. Reads select only the first row. getBudget returns a Flow that re-runs its query
 * whenever the budget table changes, while getBudgetOnce runs the same query a single time. Both
 * reads map a row to a UserBudgetEntity the same way and yield null when the table is empty.
 */
package com.raldato.financetracker.data.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.raldato.financetracker.data.local.entity.UserBudgetEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserBudgetDao_Impl implements UserBudgetDao {
  private final RoomDatabase db;

  // Reused for each insert: its statement is prepared once and rebound for every entity.
  private final EntityInsertionAdapter<UserBudgetEntity> __insertionAdapterOfUserBudgetEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBudget;

  public UserBudgetDao_Impl(@NonNull final RoomDatabase __db) {
    this.db = __db;
    // INSERT OR REPLACE makes a row that collides with an existing key or unique constraint
    // replace the old row instead of failing, so calling setBudget twice with the same id
    // overwrites rather than throws.
    this.__insertionAdapterOfUserBudgetEntity = new EntityInsertionAdapter<UserBudgetEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `budget` (`id`,`amount`,`updatedAt`,`userId`) VALUES (?,?,?,?)";
      }

      // Positions match the column list in createQuery: 1 is id, 2 is amount, 3 is updatedAt and 4
      // is userId. id and amount are bound without a null check, while the two nullable strings
      // are bound as SQL NULL when absent.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UserBudgetEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindDouble(2, entity.getAmount());
        if (entity.getUpdatedAt() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUpdatedAt());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUserId());
        }
      }
    };
    // One compiled DELETE statement shared between calls; each caller must acquire it and release
    // it afterwards so the next call can reuse it.
    this.__preparedStmtOfDeleteAllBudget = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM budget";
        return _query;
      }
    };
  }

  @Override
  public Object setBudget(final UserBudgetEntity budget,
      final Continuation<? super Unit> $completion) {
    // true asks Room to run the callable inside a transaction on its transaction executor; the
    // suspend result arrives through $completion.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back.
        db.beginTransaction();
        try {
          __insertionAdapterOfUserBudgetEntity.insert(budget);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllBudget(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The release in the outer finally returns the shared statement even when the delete or
        // the transaction fails, so the next call can still acquire it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBudget.acquire();
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllBudget.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<UserBudgetEntity> getBudget() {
    // LIMIT 1 returns at most the first row, so when the table holds several rows only one is ever
    // seen.
    final String _sql = "SELECT * FROM budget LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's invalidation tracker watches the listed table and calls the callable again after each
    // change to budget, emitting every new result; false means no transaction wraps the read.
    return CoroutinesRoom.createFlow(db, false, new String[] {"budget"}, new Callable<UserBudgetEntity>() {
      @Override
      @Nullable
      public UserBudgetEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Columns are found by name, so the order produced by SELECT * does not matter, and a
          // missing column throws instead of reading the wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final UserBudgetEntity _result;
          // An empty table leaves moveToFirst false and makes the emitted value null.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            final String _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _result = new UserBudgetEntity(_tmpId,_tmpAmount,_tmpUpdatedAt,_tmpUserId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is reused for every emission, so it is returned to Room's pool only once the
      // callable itself is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getBudgetOnce(final Continuation<? super UserBudgetEntity> $completion) {
    final String _sql = "SELECT * FROM budget LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<UserBudgetEntity>() {
      @Override
      @Nullable
      public UserBudgetEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final UserBudgetEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            final String _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _result = new UserBudgetEntity(_tmpId,_tmpAmount,_tmpUpdatedAt,_tmpUserId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released here because, unlike the Flow's query, this one runs just once.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empty because every column maps to a String or a double, so no type converter is needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
