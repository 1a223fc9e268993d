// Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
// lacks: contacts and their numbers in an in-memory SQLite database, answering the queries the app
// makes and taking inserts to fill it. The launcher and the tests register it; the app's manifest
// does not.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsProvider extends ContentProvider {
    private static final int CONTACTS = 1, FILTER = 2, PHONES = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/filter/*", FILTER);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT, display_name TEXT, has_phone_number INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, data1 TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case FILTER:
                // As the phone's name lookup does: the filter starts the name, or a word of it.
                String filter = uri.getLastPathSegment();
                return db.query("contacts", projection, "display_name LIKE ? || '%' OR display_name LIKE '% ' || ? || '%'",
                        new String[]{filter, filter}, null, null, sortOrder);
            case PHONES:
                return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return ContentUris.withAppendedId(uri, db.insert("contacts", null, values));
            case PHONES:
                db.execSQL("UPDATE contacts SET has_phone_number = 1 WHERE _id = ?", new Object[]{values.getAsLong("contact_id")});
                return ContentUris.withAppendedId(uri, db.insert("phones", null, values));
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Every update throws here, unlike the device's contacts provider, which updates contact
        // rows.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Every delete throws here, unlike the device's contacts provider, which deletes contacts.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, unlike the device's contacts provider, which returns a MIME
        // type such as the contacts directory type.
        return null;
    }
}
