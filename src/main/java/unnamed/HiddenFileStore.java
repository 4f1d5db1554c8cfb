/*
 * Wraps the SQLite database "MediaDB" (version 1) with three tables. Images and Videos map a file
 * name to a stored path, and Hacks holds rows of file path, timestamp text and package name, which
 * getHacks returns as AttemptRecord objects. All reads and writes go through the database field,
 * which only open() sets, so open must run before any other call. close shuts that same handle.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class HiddenFileStore extends SQLiteOpenHelper {
    private static final String[] columns = {
            "filename",
            "filepath"
    };
    /**
     * Set only by open(); every query and write uses this handle.
     */
    SQLiteDatabase database;

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs when the database file is first created; the three tables differ only in
        // their columns.
        String createImages = "CREATE TABLE  IF NOT EXISTS Images ( id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, filepath TEXT )";
        String createVideos = "CREATE TABLE  IF NOT EXISTS Videos ( id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, filepath TEXT )";
        String createHacks = "CREATE TABLE  IF NOT EXISTS Hacks ( id INTEGER PRIMARY KEY AUTOINCREMENT, filepath TEXT, timestamp TEXT, packageName TEXT )";
        db.execSQL(createImages);
        db.execSQL(createVideos);
        db.execSQL(createHacks);
    }

    public HiddenFileStore(Context context) {
        // Database file name and schema version 1.
        super(context, "MediaDB", null, 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Returns "" when no row matches. insertImage does not check for existing names, so several
     * rows may share one name; only the first row returned is used.
     */
    public String getImagePath(String filename) {
        String filepath = "";
        String[] whereArgs = new String[1];
        whereArgs[0] = filename;
        // The file name is bound through "?" rather than concatenated into the SQL.
        Cursor cursor = this.database.rawQuery("SELECT " + "filepath" + " FROM Images WHERE " + "filename" + "=?", whereArgs);
        if (cursor.moveToFirst()) {
            filepath = cursor.getString(cursor.getColumnIndex("filepath"));
        }
        cursor.close();
        return filepath;
    }

    /**
     * Returns every Hacks row in the order SQLite yields them, since there is no ORDER BY; the
     * list is empty when the table is empty.
     */
    public List<AttemptRecord> getHacks() {
        List<AttemptRecord> res = new ArrayList<>();
        Cursor cursor = this.database.rawQuery("SELECT * FROM Hacks", null);

        if (cursor.moveToFirst()) {
            do {
                res.add(new AttemptRecord(
                        cursor.getString(cursor.getColumnIndex("filepath")),
                        cursor.getString(cursor.getColumnIndex("timestamp")),
                        cursor.getString(cursor.getColumnIndex("packageName"))
                ));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return res;
    }

    public void open() {
        // getWritableDatabase creates the file on first use, which triggers onCreate before the
        // handle is returned.
        this.database = getWritableDatabase();
    }

    public void deleteImage(String filename) {
        String[] whereArgs = new String[1];
        whereArgs[0] = filename;
        // Removes every Images row with this file name, including duplicates.
        this.database.delete("Images", "filename = ?", whereArgs);
    }

    public void insertImage(String filename, String filepath) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("filename", filename);
        contentvalues.put("filepath", filepath);
        this.database.insert("Images", null, contentvalues);
    }

    public void insertHack(String filepath, String timestamp, String packageName) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("filepath", filepath);
        contentvalues.put("timestamp", timestamp);
        contentvalues.put("packageName", packageName);
        this.database.insert("Hacks", null, contentvalues);
    }

    public String getVideoPath(String filename) {
        String filepath = "";
        String[] whereArgs = new String[1];
        whereArgs[0] = filename;
        Cursor cursor = this.database.rawQuery("SELECT " + "filepath" + " FROM Videos WHERE " + "filename" + "=?", whereArgs);
        if (cursor.moveToFirst()) {
            filepath = cursor.getString(cursor.getColumnIndex("filepath"));
        }
        cursor.close();
        return filepath;
    }

    public void clearHacks() {
        // A null where-clause deletes every row in Hacks.
        this.database.delete("Hacks", null, null);
    }

    public void deleteVideo(String filename) {
        String[] whereArgs = new String[1];
        whereArgs[0] = filename;
        this.database.delete("Videos", "filename = ?", whereArgs);
    }

    public void insertVideo(String filename, String filepath) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("filename", filename);
        contentvalues.put("filepath", filepath);
        this.database.insert("Videos", null, contentvalues);
    }

    @Override
    public void close() {
        // Closes only the handle stored by open().
        this.database.close();
    }
}
