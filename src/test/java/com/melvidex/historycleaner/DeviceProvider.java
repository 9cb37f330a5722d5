/*
 * Serves content-provider calls from one in-memory SQLite table, t, in which the box column keeps
 * apart the lists a real provider would keep at separate URIs. query, delete and update turn a URI
 * into a box or _id filter and join it to the caller's own selection with AND. insert returns
 * null, so rows enter only through add, and tests read results back with count or straight from
 * db. settle joins the loader threads and then drains the main looper, so UI updates that depend
 * on loaded data have been applied.
 */
package com.melvidex.historycleaner;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.melvidex.historycleaner.classes.CallLogThread;
import com.melvidex.historycleaner.classes.HistoryLoaderThread;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stands in for a device's provider (call log, SMS, MMS, contacts, browser, suggestions) in
 * tests: one in-memory table. A URI's last path segment names a box (calls, sent, inbox,
 * contacts, phones...) or, when it is a number, one row.
 */
public class DeviceProvider extends ContentProvider {
    /**
     * SQLiteDatabase.create(null) opens a database held only in memory; each instance has its own,
     * so providers registered under different authorities share no rows.
     */
    final SQLiteDatabase db = SQLiteDatabase.create(null);

    public DeviceProvider() {
        // The columns cover those read from the call log, SMS, MMS, contacts, browser and
        // suggestion providers, so one schema serves every authority.
        db.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY, box TEXT, number TEXT, type INTEGER,"
                + " date INTEGER, duration INTEGER, bookmark INTEGER, display_name TEXT, data1 TEXT,"
                + " contact_id INTEGER, times_contacted INTEGER, last_time_contacted INTEGER)");
    }

    public static DeviceProvider register(String authority) {
        DeviceProvider provider = new DeviceProvider();
        // Registering with the shadow resolver makes the app's ContentResolver calls for this
        // authority reach this instance.
        ShadowContentResolver.registerProviderInternal(authority, provider);
        return provider;
    }

    /** Adds a row to a box; the rest are column, value pairs. */
    public long add(String box, Object... columnsAndValues) {
        // Example: add("calls", "type", 2) puts box=calls and type=2 into one row and returns the
        // new _id.
        ContentValues values = new ContentValues();
        values.put("box", box);
        // Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException;
        // values are stored as strings, and SQLite's column affinity turns "2" back into an
        // integer in an INTEGER column.
        for (int i = 0; i < columnsAndValues.length; i += 2)
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        return db.insert("t", null, values);
    }

    public int count(String box) {
        // Counts the rows of one box, such as calls or sent, regardless of which URI the app used
        // to delete them.
        return (int) android.database.DatabaseUtils.queryNumEntries(db, "t", "box = ?", new String[]{box});
    }

    /** Lets the app's loader threads finish and runs what they posted to the main thread. */
    public static void settle() throws InterruptedException {
        // The join comes before idling the looper, so results the loader threads post are already
        // queued when idleMainLooper runs them.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread instanceof HistoryLoaderThread || thread instanceof CallLogThread) thread.join();
        ShadowLooper.idleMainLooper();
    }

    private String where(Uri uri, String selection) {
        // A last segment of digits, as in .../42, addresses one row by _id; any other, as in
        // .../calls, addresses a box.
        String where = TextUtils.isDigitsOnly(uri.getLastPathSegment()) ? "_id = ?" : "box = ?";
        // Wrapping the caller's selection in parentheses keeps an OR inside it from escaping the
        // box or _id filter.
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    private String[] args(Uri uri, String[] selectionArgs) {
        ArrayList<String> args = new ArrayList<>();
        // The segment goes first because the box or _id placeholder comes before any placeholder
        // in the caller's selection.
        args.add(uri.getLastPathSegment());
        if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having clause is used; the caller's sortOrder passes straight to SQLite.
        return db.query("t", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of deleted rows, as the provider contract expects.
        return db.delete("t", where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("t", values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; the table already exists from the
        // constructor.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }
}
