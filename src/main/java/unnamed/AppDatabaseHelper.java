package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The locked packages, one row per package in the table getapppackage(packagename, flag), where
 * flag 1 means locked. The same database holds AppDatabase's table. open() must run before the
 * other methods.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {
    protected SQLiteDatabase database;

    public AppDatabaseHelper(Context context) {
        // Both tables are made only in onCreate, on the first open of a new file. onUpgrade does
        // nothing, so raising the version alone alters no table.
        super(context, "AppLockDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS getapppackage ( id INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, flag TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS apps ( id INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, flag TEXT, name TEXT, status TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        database = getWritableDatabase();
    }

    @Override
    public void close() {
        // database is null until open() runs.
        database.close();
    }

    public long insert(String table, ContentValues values) {
        return database.insert(table, null, values);
    }

    /**
     * where is raw SQL with no arguments; a null where removes every row.
     */
    public int delete(String table, String where) {
        return database.delete(table, where, null);
    }

    public Cursor getCursor(String table) {
        return database.query(table, null, null, null, null, null, null);
    }
}
