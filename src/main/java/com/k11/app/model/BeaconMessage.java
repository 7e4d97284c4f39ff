/*
 * Maps beacon campaign messages to rows of a local SQLite table and back. A message is built
 * either from a campaign, merging in the read and sticky flags of any stored row with the same
 * mid, or from a cursor row; save, setHasRead and stick write it back. Each method opens its own
 * database through BeaconMessageSQLHelper and closes it, except getMessage, whose caller must
 * close both the cursor and its database. All cursor reads and writes rely on the column order of
 * BeaconMessageSQLHelper.COLUMNS.
 */
package com.k11.app.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldenex.beacon.campaign.CampaignBase;
import com.k11.app.ProspectApplication;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.DateConstants;

import java.util.Date;

public class BeaconMessage {

    /**
     * hasRead holds UNREAD or READ and isSticky holds UNSTICKY or STICKY, stored as integers in
     * the hasRead and sticky columns.
     */
    public static final int UNREAD = 0;
    public static final int READ = 1;
    public String mid;
    public String name;
    public String validFrom;
    public String validTo;
    public String thumbnail0;
    public String website;
    public int hasRead;
    public int isSticky;
    public static final int UNSTICKY = 0;
    public static final int STICKY = 1;
    public String mcreatedAt;
    /**
     * Creation time parsed from mcreatedAt; save stores it as epoch milliseconds in the received
     * column and calls getTime on it, so it must be non-null before saving.
     */
    public Date receivedTime;
    public int type;

    public int compatibleType;

    public boolean hasRead() {
        return hasRead == READ;
    }

    /**
     * Every new message starts unread and unsticky; a stored one keeps its read and sticky flags.
     */
    public static BeaconMessage createNew(CampaignBase campaignBase) {
        BeaconMessage message = new BeaconMessage();
        message.mid = campaignBase.mid;
        message.name = campaignBase.name;
        message.validFrom = campaignBase.validFrom;
        message.validTo = campaignBase.validTo;
        // An absent or empty thumbnail array stores an empty string rather than null.
        if (campaignBase.thumbnails != null && campaignBase.thumbnails.length != 0) {
            message.thumbnail0 = campaignBase.thumbnails[0];
        } else {
            message.thumbnail0 = "";
        }
        message.type = campaignBase.type;
        message.compatibleType = campaignBase.compatibleType;
        message.hasRead = UNREAD;
        message.isSticky = UNSTICKY;
        // Indexes 8 and 9 are the hasRead and sticky columns; the cursor is closed here, and its
        // database is closed through the SQLiteCursor cast.
        Cursor stored = getMessage(message.mid);
        if (stored.moveToFirst()) {
            message.hasRead = stored.getInt(8);
            message.isSticky = stored.getInt(9);
        }
        stored.close();
        ((SQLiteCursor) stored).getDatabase().close();
        message.receivedTime = AppUtils.parseDateInZone(campaignBase.mcreatedAt,
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateConstants.gmtZone);
        message.mcreatedAt = campaignBase.mcreatedAt;
        return message;
    }

    /**
     * Reads the row the caller has already positioned, by column index in COLUMNS order; received
     * is epoch milliseconds turned back into a Date.
     */
    public static BeaconMessage createNew(Cursor cursor) {
        BeaconMessage message = new BeaconMessage();
        message.mid = cursor.getString(0);
        message.name = cursor.getString(1);
        message.validFrom = cursor.getString(2);
        message.validTo = cursor.getString(3);
        message.thumbnail0 = cursor.getString(4);
        message.website = cursor.getString(5);
        message.type = cursor.getInt(6);
        message.compatibleType = cursor.getInt(7);
        message.hasRead = cursor.getInt(8);
        message.isSticky = cursor.getInt(9);
        message.receivedTime = new Date(cursor.getLong(10));
        message.mcreatedAt = cursor.getString(11);

        return message;
    }

    /**
     * Writes every column; insertOrThrow fails when the mid primary key already exists, and
     * replace then overwrites the whole row, so saving message m1 twice leaves one row holding its
     * latest values.
     */
    public void save() {
        ContentValues values = new ContentValues();
        values.put(BeaconMessageSQLHelper.COLUMNS[0], mid);
        values.put(BeaconMessageSQLHelper.COLUMNS[1], name);
        values.put(BeaconMessageSQLHelper.COLUMNS[2], validFrom);
        values.put(BeaconMessageSQLHelper.COLUMNS[3], validTo);
        values.put(BeaconMessageSQLHelper.COLUMNS[4], thumbnail0);
        values.put(BeaconMessageSQLHelper.COLUMNS[5], website);
        values.put(BeaconMessageSQLHelper.COLUMNS[6], type);
        values.put(BeaconMessageSQLHelper.COLUMNS[7], compatibleType);
        values.put(BeaconMessageSQLHelper.COLUMNS[8], hasRead);
        values.put(BeaconMessageSQLHelper.COLUMNS[9], isSticky);
        values.put(BeaconMessageSQLHelper.COLUMNS[10], this.receivedTime.getTime());
        values.put(BeaconMessageSQLHelper.COLUMNS[11], this.mcreatedAt);

        SQLiteDatabase db = new BeaconMessageSQLHelper(ProspectApplication.getInstance())
                .getWritableDatabase();
        try {
            db.insertOrThrow(BeaconMessageSQLHelper.TABLE_NAME,
                    BeaconMessageSQLHelper.COLUMNS[0], values);

        } catch (SQLException e) {
            db.replace(BeaconMessageSQLHelper.TABLE_NAME, BeaconMessageSQLHelper.COLUMNS[0],
                    values);
        }
        db.close();
    }

    /**
     * Saves the full row, not just the flag, so any other field changed in memory is persisted as
     * well.
     */
    public void setHasRead(boolean hasRead) {
        if (hasRead) {
            this.hasRead = READ;
        } else {
            this.hasRead = UNREAD;
        }
        save();
    }

    /**
     * Toggles stickiness, STICKY to UNSTICKY or the reverse, and updates only the sticky column of
     * the row with this mid; when no such row exists nothing is written, but the in-memory flag
     * still flips.
     */
    public void stick() {
        if (isSticky == STICKY) {
            isSticky = UNSTICKY;
        } else {
            isSticky = STICKY;
        }

        SQLiteDatabase db = new BeaconMessageSQLHelper(ProspectApplication.getInstance())
                .getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(BeaconMessageSQLHelper.COLUMNS[9], isSticky);

        db.update(BeaconMessageSQLHelper.TABLE_NAME, values,
                String.format("%s = ?", BeaconMessageSQLHelper.PK), new String[]{String.valueOf(mid)});
        db.close();
    }

    /**
     * Since mid is the primary key, the cursor holds at most one row and the sort order has no
     * effect; the caller owns the cursor and must also close its database.
     */
    public static Cursor getMessage(String mid) {
        SQLiteDatabase db = new BeaconMessageSQLHelper(ProspectApplication.getInstance())
                .getReadableDatabase();
        return db.query(BeaconMessageSQLHelper.TABLE_NAME, BeaconMessageSQLHelper.COLUMNS,
                String.format("%s = ?", BeaconMessageSQLHelper.PK), new String[]{String.valueOf(mid)},
                null, null, "sticky desc, received desc");
    }

    /**
     * The selection expands to hasRead = 0; any such row, sticky or not, makes the result true.
     */
    public static boolean hasUnread(Context context) {
        SQLiteDatabase db = new BeaconMessageSQLHelper(context).getReadableDatabase();

        Cursor cursor = db.query(BeaconMessageSQLHelper.TABLE_NAME,
                BeaconMessageSQLHelper.COLUMNS, String.format("%s = %d",
                        BeaconMessageSQLHelper.COLUMNS[8], UNREAD), null,
                null, null, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count != 0;
    }

}
