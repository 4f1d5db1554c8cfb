/*
 * Wraps the apps table of the AppLockDB database that AppDatabaseHelper creates, reading and
 * writing it through the inherited database handle. Rows are matched by packagename alone, which
 * has no unique constraint. A package inserted twice is therefore updated or deleted as a group.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The installed apps that the lock list shows. Columns in order: id, packagename, flag ("1" when
 * locked), name (with ' stored as ^) and status. open() must run before the other methods.
 */
public class AppDatabase extends AppDatabaseHelper {

    public AppDatabase(Context context) {
        super(context);
    }

    /**
     * Each query returns an open cursor over whole rows, which the caller must close. An unknown
     * package gives an empty cursor, not null.
     */
    public Cursor getAllApps() {
        return database.query("apps", null, null, null, null, null, null);
    }

    public Cursor getApp(String packageName) {
        return database.query("apps", null, "packagename = ?", new String[]{packageName}, null, null, null);
    }

    public Cursor getAppWithFlag(String packageName, String flag) {
        return database.query("apps", null, "packagename = ? AND flag = ?", new String[]{packageName, flag}, null, null, null);
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the insert.
     */
    public long insertApp(String packageName, String flag, String name, String status) {
        ContentValues values = new ContentValues();
        values.put("packagename", packageName);
        values.put("flag", flag);
        values.put("name", name);
        values.put("status", status);
        return database.insert("apps", null, values);
    }

    public int updateLockFlag(String packageName, String flag) {
        ContentValues values = new ContentValues();
        values.put("flag", flag);
        return database.update("apps", values, "packagename = ?", new String[]{packageName});
    }

    public int deletePackage(String packageName) {
        return database.delete("apps", "packagename = ?", new String[]{packageName});
    }
}
