/*
 * Stores saved searches in one SQLite table and hands them back as Contact objects, oldest first;
 * addData writes one row per call, and getAllContacts reads every row. Rows are only added one at
 * a time or deleted all at once; none is updated or removed singly.
 */
package com.renrirex.suggonall.voicesearchany.MainActivitiesvoice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved searches: one table of records, each a text, an icon as PNG bytes and a flag letter.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "history.db";
    private static final String TABLE_NAME = "history";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * ID is AUTOINCREMENT, so ids grow with each insert and ordering by ID gives insertion order.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, IMAGE BLOB, FLAG TEXT)");
    }

    /**
     * Dropping and recreating the table loses every saved search when the version passed to super
     * changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void addData(String name, byte[] image, String flag) {
        ContentValues values = new ContentValues();
        values.put("NAME", name);
        values.put("IMAGE", image);
        values.put("FLAG", flag);
        getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    /**
     * Every record, oldest first.
     */
    public List<Contact> getAllContacts() {
        List<Contact> contacts = new ArrayList<>();
        // The column indexes read below, 0 to 2, follow the order of this projection: NAME, IMAGE,
        // FLAG.
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, new String[]{"NAME", "IMAGE", "FLAG"}, null, null, null, null, "ID");
        while (cursor.moveToNext()) {
            contacts.add(new Contact(cursor.getString(0), cursor.getBlob(1), cursor.getString(2)));
        }
        cursor.close();
        return contacts;
    }

    public void deleteAll() {
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }
}
