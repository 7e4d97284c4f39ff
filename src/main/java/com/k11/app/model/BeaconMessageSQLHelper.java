/*
 * Defines the local message table at version 2 and its column names; COLUMNS order is the index
 * order used when BeaconMessage reads cursors and by select * queries.
 */
package com.k11.app.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BeaconMessageSQLHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "beacon.db";
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_ALTER_ADD_MCREATEDAT = "ALTER TABLE message " +
            "ADD COLUMN mcreatedAt string;";

    public static final String TABLE_NAME = "message";

    public static final String PK = "mid";
    public static final String COLUMN_RECEIVED = "received";
    public static final String COLUMN_MCREATEDAT = "mcreatedAt";

    public static final String [] COLUMNS = {"mid", "name", "validFrom", "validTo", "thumbnail0",
            "website", "type", "compatibleType", "hasRead", "sticky", COLUMN_RECEIVED, COLUMN_MCREATEDAT};

    public BeaconMessageSQLHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Creates the twelve columns in COLUMNS order, with mid as the text primary key and
        // received holding epoch milliseconds.
        String sqlCreate = String.format("CREATE TABLE %s (", TABLE_NAME)
                + String.format("%s TEXT PRIMARY KEY,", COLUMNS[0])
                + String.format("%s TEXT,", COLUMNS[1])
                + String.format("%s TEXT,", COLUMNS[2])
                + String.format("%s TEXT,", COLUMNS[3])
                + String.format("%s TEXT,", COLUMNS[4])
                + String.format("%s TEXT,", COLUMNS[5])
                + String.format("%s INTEGER,", COLUMNS[6])
                + String.format("%s INTEGER,", COLUMNS[7])
                + String.format("%s INTEGER,", COLUMNS[8])
                + String.format("%s INTEGER,", COLUMNS[9])
                + String.format("%s INTEGER,", COLUMNS[10])
                + String.format("%s TEXT);", COLUMNS[11]);
        db.execSQL(sqlCreate);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVer, int newVer) {
        // A version 1 database gains mcreatedAt through ALTER TABLE, which appends the column
        // last, so index 11 holds in both upgraded and freshly created tables.
        if (oldVer < 2) {
            sqLiteDatabase.execSQL(DATABASE_ALTER_ADD_MCREATEDAT);
        }
    }
}
