/*
 * Opens the local receipt.db SQLite file and creates its single memo table on first use, at schema
 * version 1.
 */
package com.k11.app.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReceiptMemoSQLHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "receipt.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "memo";
    /**
     * Used as the nullColumnHack in ReceiptMemo.save, and as the primary key in the table
     * definition below.
     */
    public static final String PK = "requestNo";
    /**
     * Order matters: ReceiptMemo.convert reads these columns by index, so reordering here changes
     * which field gets which value.
     */
    public static final String[] COLUMNS = {"requestNo", "file", "responseMsg", "status", "userCode", "uploadAt"};

    public ReceiptMemoSQLHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // requestNo is the primary key, so a second insert with the same number fails and save
        // falls back to replace.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (requestNo TEXT PRIMARY KEY," +
                "file TEXT," +
                "responseMsg TEXT," +
                "status TEXT," +
                "userCode TEXT," +
                "uploadAt INTEGER);");
    }

    /**
     * With the version fixed at 1 this never runs; raising DATABASE_VERSION calls it and leaves
     * the old table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
