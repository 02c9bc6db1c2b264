package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import model.IslandEntry;

/**
 * The settings database. The settings listeners append rows to its tables and MainActivity reads
 * the last row of each list back at start; every table keeps its whole history.
 */
public final class LocalStore extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "data_setting.db";

    public LocalStore(Context context) {
        // Version 1; raising it calls onUpgrade, which leaves the tables as they are.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // No table has a key; ORDER BY rowid reads rows back in the order they were added.
        db.execSQL("CREATE TABLE data_settingApp (key_edges TEXT, flag_y TEXT)");
        // Duplicates are allowed; the same package can be stored more than once.
        db.execSQL("CREATE TABLE data_setting_app_notification (package_name TEXT)");
        db.execSQL("CREATE TABLE data_setting_dynamic (type_edges TEXT)");
        db.execSQL("CREATE TABLE data_setting_rotate (type_rotate TEXT)");
        db.execSQL("CREATE TABLE data_setting_battery (type_battery TEXT)");
        db.execSQL("CREATE TABLE data_setting_media (type_media TEXT)");
        db.execSQL("CREATE TABLE data_setting_time_notification (time_notification TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The island positions saved by the position screen, oldest first. */
    public final ArrayList<IslandEntry> getIslandPositions() {
        // An empty table gives an empty list, never null.
        ArrayList<IslandEntry> list = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor cursor = readableDatabase.rawQuery("SELECT key_edges, flag_y FROM data_settingApp ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            list.add(new IslandEntry(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        // The database is closed after every read, so each call opens it again.
        readableDatabase.close();
        return list;
    }

    /** The rotate switch's values ("true"/"false"), oldest first. */
    public final ArrayList<String> getBooleanFlagsA() {
        return readColumn("SELECT type_rotate FROM data_setting_rotate ORDER BY rowid");
    }

    /** The battery switch's values, oldest first. */
    public final ArrayList<String> getBooleanFlagsB() {
        return readColumn("SELECT type_battery FROM data_setting_battery ORDER BY rowid");
    }

    /** The media switch's values, oldest first. */
    public final ArrayList<String> getBooleanFlagsC() {
        return readColumn("SELECT type_media FROM data_setting_media ORDER BY rowid");
    }

    /** The seconds the island shows things, as text, oldest first. */
    public final ArrayList<String> getIntegerValues() {
        return readColumn("SELECT time_notification FROM data_setting_time_notification ORDER BY rowid");
    }

    /** The packages ticked on the app list screen. */
    public final ArrayList<String> getNotificationApps() {
        return readColumn("SELECT package_name FROM data_setting_app_notification ORDER BY rowid");
    }

    /**
     * Each call adds a row, so adding a package twice stores it twice.
     */
    public final void addNotificationApp(String packageName) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("package_name", packageName);
        writableDatabase.insert("data_setting_app_notification", null, contentValues);
        writableDatabase.close();
    }

    public final void removeNotificationApp(String packageName) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // Removes every row for the package, duplicates included; a package not stored changes
        // nothing.
        writableDatabase.delete("data_setting_app_notification", "package_name = ?", new String[]{packageName});
        writableDatabase.close();
    }

    /**
     * Reads column 0 of each row; an SQL NULL comes back as a null entry.
     */
    private ArrayList<String> readColumn(String sql) {
        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor cursor = readableDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        readableDatabase.close();
        return list;
    }
}
