/*
 * Tracks one uploaded receipt file and its check status in the local SQLite table that
 * ReceiptMemoSQLHelper manages. A memo built from a file name takes its request number and upload
 * time from that name and starts as waiting. save writes the memo, getCursor lists the current
 * user's rows newest first, and convert turns each cursor row back into a memo. delete removes
 * both the stored file and its row.
 */
package com.k11.app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.k11.app.ProspectApplication;
import com.k11.app.R;
import com.k11.app.utility.ExternalStorage;
import com.k11.app.utility.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 本地查询的信息
 *
 */
@RES("CheckRequestStatus")
public class ReceiptMemo {
    /**
     * Status codes are stored as text; in getStatusText any value other than the fail or success
     * code reads as waiting.
     */
    public static final String STATUS_WAITING = "10";
    public static final String STATUS_FAIL = "30";
    public static final String STATUS_SUCCESS = "40";

    public String requestNo;
    public String file;
    public String responseMsg;
    public String status;
    private String userCode;
    public Date uploadAt;


    public ReceiptMemo(String file) {
        this.file = file;
        // The name must contain a dot, and the request number is everything before the first one.
        // The digits after the first underscore are epoch milliseconds: "a_1000.jpg" gives request
        // number "a_1000", the underscore is at index 1, substring(2) is "1000", so the upload
        // time is 1000 ms. With no underscore, the whole request number is parsed.
        this.requestNo = this.file.substring(0, this.file.indexOf("."));
        long timestamp = Long.parseLong(this.requestNo.substring(this.file.indexOf("_") + 1));
        this.uploadAt = new Date(timestamp);
        this.userCode = UserPrefs.getUserCode();
        this.status = STATUS_WAITING;
    }

    public ReceiptMemo() {
    }

    public String getStatusText() {
        int id = R.string.receipt_status_waiting;
        switch (status) {
            case ReceiptMemo.STATUS_FAIL:
                id = R.string.receipt_status_failure;
                break;
            case ReceiptMemo.STATUS_SUCCESS:
                id = R.string.receipt_status_success;
                break;
        }
        return ProspectApplication.getInstance().getString(id);
    }

    /**
     * Tries a plain insert first; an SQLException, such as a repeated requestNo primary key, falls
     * back to replace, which overwrites that row. uploadAt must be non-null.
     */
    public void save() {
        ContentValues values = new ContentValues();
        values.put("requestNo", requestNo);
        values.put("file", file);
        values.put("responseMsg", responseMsg);
        values.put("status", status);
        values.put("userCode", userCode);
        values.put("uploadAt", uploadAt.getTime());
        SQLiteDatabase db = new ReceiptMemoSQLHelper(ProspectApplication.getInstance()).getWritableDatabase();
        try {
            db.insertOrThrow(ReceiptMemoSQLHelper.TABLE_NAME, ReceiptMemoSQLHelper.PK, values);
        } catch (SQLException e) {
            db.replace(ReceiptMemoSQLHelper.TABLE_NAME, ReceiptMemoSQLHelper.PK, values);
        }
        db.close();
    }

    /**
     * Reads columns by position 0 to 5, so it depends on ReceiptMemoSQLHelper.COLUMNS keeping this
     * order; the cursor must already be on a row.
     */
    public static ReceiptMemo convert(Cursor cursor) {
        ReceiptMemo memo = new ReceiptMemo();
        memo.requestNo = cursor.getString(0);
        memo.file = cursor.getString(1);
        memo.responseMsg = cursor.getString(2);
        memo.status = cursor.getString(3);
        memo.userCode = cursor.getString(4);
        memo.uploadAt = new Date(cursor.getLong(5));
        return memo;
    }

    /**
     * Returns only rows whose userCode equals the current UserPrefs value, with the latest
     * uploadAt first; the caller closes the cursor.
     */
    public static Cursor getCursor() {
        ReceiptMemoSQLHelper helper = new ReceiptMemoSQLHelper(ProspectApplication.getInstance());
        SQLiteDatabase db = helper.getReadableDatabase();
        String userCode = UserPrefs.getUserCode();
        String selection = "userCode = ?";
        return db.query(ReceiptMemoSQLHelper.TABLE_NAME, ReceiptMemoSQLHelper.COLUMNS, selection, new String[]{String.valueOf(userCode)}, null, null, "uploadAt desc");
    }

    public void delete() {
        deleteFile();
        ReceiptMemoSQLHelper helper = new ReceiptMemoSQLHelper(ProspectApplication.getInstance());
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(ReceiptMemoSQLHelper.TABLE_NAME, "requestNo = ?", new String[]{String.valueOf(requestNo)});
        db.close();
    }

    /**
     * Deletes only when a file name is set and ExternalStorage resolves it; the boolean result of
     * delete is ignored.
     */
    public void deleteFile() {
        java.io.File thisFile = ExternalStorage.getFile(this.file);
        if (this.file != null && thisFile != null) {
            thisFile.delete();
        }
    }

    /**
     * A new formatter on each call means no SimpleDateFormat instance is shared; the output uses
     * the default time zone.
     */
    public String getUploadDate() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return f.format(uploadAt);
    }
}
