/*
 * Stores each notification as a row in one SQLite table and reads rows back as GPSIndiaData. Each
 * public method opens the database, does one operation and closes it again. All reads go through
 * query, which sorts by id descending so the newest insert comes first. A schema change is handled
 * by dropping and recreating the table, so raising DATABASE_VERSION erases the stored history.
 */
package com.dratara.world.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local history of received push notifications, newest first.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "notifications_db";
    /**
     * Raising this value runs onUpgrade, which deletes every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "notifications";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids are never reused, so id order is insertion order, and query depends on
        // that for newest first.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, deviceId INTEGER, body TEXT, title TEXT,"
                + " isCalling TEXT, isVoice TEXT, vehicleNo TEXT, image TEXT, date TEXT, duration TEXT, currentTime TEXT,"
                + " isRead INTEGER, notificationType INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Parameters follow the column order, and null strings are stored as SQL NULL.
     */
    public void insertNote(int deviceId, String body, String title, String isCalling, String isVoice, String vehicleNo, String image,
                           String date, String duration, String currentTime, int isRead, int notificationType) {
        ContentValues values = new ContentValues();
        values.put("deviceId", deviceId);
        values.put("body", body);
        values.put("title", title);
        values.put("isCalling", isCalling);
        values.put("isVoice", isVoice);
        values.put("vehicleNo", vehicleNo);
        values.put("image", image);
        values.put("date", date);
        values.put("duration", duration);
        values.put("currentTime", currentTime);
        values.put("isRead", isRead);
        values.put("notificationType", notificationType);
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE, null, values);
        db.close();
    }

    public List<GPSIndiaData> getAllNotes() {
        // A null selection means no WHERE clause, so every row is returned.
        return query(null, null);
    }

    public List<GPSIndiaData> getVehicleByDeviceId(int deviceId) {
        // The id is bound as text, but the column's INTEGER affinity converts "5" to 5 for the
        // comparison, so matching rows are found.
        return query("deviceId = ?", new String[]{String.valueOf(deviceId)});
    }

    /**
     * Number of stored notifications for a vehicle number.
     */
    public int getVehicleNumber(String vehicleNo) {
        // Counts by loading every matching row and taking the list size. Because String.valueOf
        // turns null into "null", a null vehicleNo matches only rows holding that text, not NULL
        // rows.
        return query("vehicleNo = ?", new String[]{String.valueOf(vehicleNo)}).size();
    }

    public void deleteAllRow() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE, null, null);
        db.close();
    }

    private List<GPSIndiaData> query(String selection, String[] args) {
        List<GPSIndiaData> notes = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Passing null for columns returns all of them, and "id DESC" puts the newest row first.
        Cursor cursor = db.query(TABLE, null, selection, args, null, null, "id DESC");
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow throws if a column is missing, and the constructor arguments
            // follow the schema's column order.
            notes.add(new GPSIndiaData(cursor.getInt(cursor.getColumnIndexOrThrow("id")), cursor.getInt(cursor.getColumnIndexOrThrow("deviceId")),
                    cursor.getString(cursor.getColumnIndexOrThrow("body")), cursor.getString(cursor.getColumnIndexOrThrow("title")),
                    cursor.getString(cursor.getColumnIndexOrThrow("isCalling")), cursor.getString(cursor.getColumnIndexOrThrow("isVoice")),
                    cursor.getString(cursor.getColumnIndexOrThrow("vehicleNo")), cursor.getString(cursor.getColumnIndexOrThrow("image")),
                    cursor.getString(cursor.getColumnIndexOrThrow("date")), cursor.getString(cursor.getColumnIndexOrThrow("duration")),
                    cursor.getString(cursor.getColumnIndexOrThrow("currentTime")), cursor.getInt(cursor.getColumnIndexOrThrow("isRead")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("notificationType"))));
        }
        // The cursor is closed before the database it reads from.
        cursor.close();
        db.close();
        return notes;
    }
}
