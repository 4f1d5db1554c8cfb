/*
 * The constructor opens the writable database at once, and onCreate creates both tables on first
 * use, so every method may use database right after construction. The auto-close list holds one
 * row per package. Usage entries are read by label with findEntry and written with saveEntry,
 * whose editMode picks update or insert.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;

/**
 * The memory booster's database: the auto-close list (apps whose background processes are
 * killed on every boost, by package name) and AutoKillAppService's usage entries (how often each
 * app was in front, and when last). The database is open once constructed.
 */
public class MemBoostDbHelper extends SQLiteOpenHelper {
    public SQLiteDatabase database;

    public MemBoostDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
        openDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // packagename is the primary key, so this table holds at most one row per package.
        db.execSQL("CREATE TABLE IF NOT EXISTS autoclose ( packagename TEXT PRIMARY KEY, name TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS usage ( label TEXT PRIMARY KEY, position INTEGER, path TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDatabase() {
        database = getWritableDatabase();
    }

    public ArrayList<RunningAppInfo> getAllRunningApps() {
        ArrayList<RunningAppInfo> apps = new ArrayList<RunningAppInfo>();
        Cursor cursor = database.query("autoclose", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            RunningAppInfo app = new RunningAppInfo();
            // Columns are read by index in the order of the CREATE statement: 0 is packagename and
            // 1 is name. The other RunningAppInfo fields stay unset.
            app.setPackageName(cursor.getString(0));
            app.setAppName(cursor.getString(1));
            apps.add(app);
        }
        cursor.close();
        return apps;
    }

    public void addToAutoClose(RunningAppInfo app) {
        ContentValues values = new ContentValues();
        values.put("packagename", app.getPackageName());
        values.put("name", app.getAppName());
        // Because the key is packagename, adding a package already listed replaces its row. A
        // second add of the same app leaves one row carrying the newer name.
        database.insertWithOnConflict("autoclose", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFromAutoClose(RunningAppInfo app) {
        database.delete("autoclose", "packagename = ?", new String[]{app.getPackageName()});
    }

    public void addAllToAutoClose(ArrayList<RunningAppInfo> apps) {
        // Each app is written separately, with no enclosing transaction.
        for (int i = 0; i < apps.size(); i++) {
            addToAutoClose(apps.get(i));
        }
    }

    public void removeAllFromAutoClose(ArrayList<RunningAppInfo> apps) {
        for (int i = 0; i < apps.size(); i++) {
            removeFromAutoClose(apps.get(i));
        }
    }

    public ListEntry findEntry(String label) {
        Cursor cursor = database.query("usage", null, "label = ?", new String[]{label}, null, null, null);
        ListEntry entry = null;
        // An unknown label returns null.
        if (cursor.moveToFirst()) {
            entry = new ListEntry();
            entry.setLabel(cursor.getString(0));
            entry.setPosition(cursor.getInt(1));
            entry.setPath(cursor.getString(2));
        }
        cursor.close();
        return entry;
    }

    public void saveEntry(ListEntry entry, boolean editMode) {
        ContentValues values = new ContentValues();
        values.put("label", entry.getLabel());
        values.put("position", entry.getPosition());
        values.put("path", entry.getPath());
        // With editMode true and no row for the label, nothing changes. With editMode false and an
        // existing label, the primary key makes the insert fail and return -1 without throwing.
        if (editMode) {
            database.update("usage", values, "label = ?", new String[]{entry.getLabel()});
        } else {
            database.insert("usage", null, values);
        }
    }
}
