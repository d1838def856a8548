/*
 * Adapts a SQLCipher database to the Database interface by forwarding each call to the wrapped
 * instance, wrapping compiled statements in SqlCipherStatement. Transactions follow the wrapped
 * database's begin, mark-successful and end sequence.
 */
package unnamed;

import android.database.Cursor;
import android.database.SQLException;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A wrapper class that implements the {@link Database} abstraction over {@link SQLiteDatabase} from
 * the SQLCipher library.
 */
public class SqlCipherDatabaseAdapter implements Database {

  private final SQLiteDatabase database;

  public SqlCipherDatabaseAdapter(SQLiteDatabase database) {
    this.database = database;
  }

  @Override
  public void beginTransaction() {
    // Each begin must be paired with endTransaction; whether setTransactionSuccessful was called
    // in between decides if the work commits.
    database.beginTransaction();
  }

  @Override
  public Object getRawDatabase() {
    // Hands out the wrapped SQLCipher database as a plain Object for callers that need its own
    // API.
    return database;
  }

  @Override
  public void setTransactionSuccessful() {
    database.setTransactionSuccessful();
  }

  @Override
  public boolean isLockedByCurrentThread() {
    return database.isDbLockedByCurrentThread();
  }

  @Override
  public void endTransaction() {
    database.endTransaction();
  }

  @Override
  public void execSQL(String sql) throws SQLException {
    database.execSQL(sql);
  }

  @Override
  public DatabaseStatement compileStatement(String sql) {
    // Wrapping lets callers use the DatabaseStatement abstraction instead of the SQLCipher
    // statement type.
    return new SqlCipherStatement(database.compileStatement(sql));
  }

  @Override
  public Cursor rawQuery(String sql, String[] selectionArgs) {
    return database.rawQuery(sql, selectionArgs);
  }
}
