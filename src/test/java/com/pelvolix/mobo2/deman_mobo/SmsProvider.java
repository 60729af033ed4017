/*
 * Serves an SMS inbox that tests fill themselves: tests add rows to the shared messages list, and
 * each query copies them into a MatrixCursor with date, address and body columns. Insert, update,
 * delete and getType change nothing.
 */
package com.pelvolix.mobo2.deman_mobo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * An SMS inbox for the tests: rows of {date, address, body}, newest first on "date desc".
 */
public class SmsProvider extends ContentProvider {

    /**
     * Static, so rows stay across provider instances and tests until a test clears them. Index 0
     * must hold a date that Long.valueOf can parse.
     */
    static final List<String[]> messages = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String[]> rows = new ArrayList<>(messages);
        if ("date desc".equals(sortOrder)) {
            // Sorts only for the exact string "date desc". Dates compare as numbers, so "10" comes
            // before "9". Any other order keeps insertion order.
            rows.sort(Comparator.comparing((String[] row) -> Long.valueOf(row[0])).reversed());
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"date", "address", "body"});
        rows.forEach(cursor::addRow);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
