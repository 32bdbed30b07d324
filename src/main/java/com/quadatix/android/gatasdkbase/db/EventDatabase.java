/*
 * Stores events waiting for upload in a single SQLite table and returns them as GATAEventBean rows
 * in id order. A caller can read a batch, post it, and then delete exactly those rows by id. There
 * is one instance per process, built on the application context. The query and delete methods
 * synchronize on that instance, so calls from worker threads through it do not interleave.
 */
package com.quadatix.android.gatasdkbase.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache of events waiting for upload, one row per event.
 */
public class EventDatabase extends SQLiteOpenHelper {
    private static final String NAME = "gata_events.db";
    private static EventDatabase instance;

    private EventDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    public static synchronized EventDatabase getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context instead of the one passed in, so the singleton does
            // not hold an Activity alive.
            instance = new EventDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // extraType defaults to -1, the value queryByType treats as a wildcard. Rows stored
        // without an extra type therefore come back only from wildcard queries.
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, dataType INTEGER NOT NULL,"
                + " extraType INTEGER NOT NULL DEFAULT -1, content TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized List<GATAEventBean> queryAll() {
        return query(null, null);
    }

    /**
     * Events of one data type; an extra type of -1 matches every extra type.
     */
    public synchronized List<GATAEventBean> queryByType(int dataType, int extraType) {
        if (extraType == -1) {
            return query("dataType = ?", new String[]{String.valueOf(dataType)});
        }
        return query("dataType = ? AND extraType = ?", new String[]{String.valueOf(dataType), String.valueOf(extraType)});
    }

    public synchronized List<GATAEventBean> queryExcludingTypes(List<Integer> dataTypes) {
        String[] args = new String[dataTypes.size()];
        // Builds one placeholder per type so the values are bound, not spliced into the SQL. For
        // example, [3, 7] gives "dataType NOT IN (?, ?)" with args {"3", "7"}.
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(dataTypes.get(i));
            marks.append(i == 0 ? "?" : ", ?");
        }
        return query("dataType NOT IN (" + marks + ")", args);
    }

    public synchronized void deleteEvents(List<GATAEventBean> events) {
        SQLiteDatabase db = getWritableDatabase();
        // Uses one transaction for the whole batch, so if any delete throws, none of the listed
        // rows is removed.
        db.beginTransaction();
        try {
            for (GATAEventBean event : events) {
                db.delete("events", "id = ?", new String[]{String.valueOf(event.getId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private List<GATAEventBean> query(String selection, String[] args) {
        List<GATAEventBean> list = new ArrayList<>();
        // Reads only id, dataType and content, in the order that getLong(0), getInt(1) and
        // getString(2) rely on. Because ids autoincrement, ordering by id returns the oldest
        // inserts first. The try block closes the cursor on every path.
        try (Cursor cursor = getReadableDatabase().query("events", new String[]{"id", "dataType", "content"},
                selection, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                list.add(new GATAEventBean(cursor.getLong(0), cursor.getInt(1), cursor.getString(2)));
            }
        }
        return list;
    }
}
