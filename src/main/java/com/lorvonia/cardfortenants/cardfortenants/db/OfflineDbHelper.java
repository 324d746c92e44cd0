/*
 * Keeps card reset records in a local SQLite file named offline.db, created once through the
 * shared instance from getInstance. onCreate builds three tables whose column names match the
 * fields of ResetRequest, ResetCommit and a shorter first-request record. Callers insert
 * ContentValues into a table named at call time, delete rows by charge_id, and read rows back by
 * phone and card number as Cursors. Each table has an autoincrement _id, and every other column is
 * text, so amounts and balances are stored as strings.
 */
package com.lorvonia.cardfortenants.cardfortenants.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;

public class OfflineDbHelper extends SQLiteOpenHelper {
    private SQLiteDatabase database;
    private static OfflineDbHelper instance;

    public OfflineDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public OfflineDbHelper(Context context) {
        this(context, "offline.db", null, 1);
    }

    /**
     * Only the first call creates the helper; later calls return that same object and ignore their
     * context argument.
     */
    public static OfflineDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (OfflineDbHelper.class) {
                if (instance == null) {
                    instance = new OfflineDbHelper(context);
                }
            }
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The field is set only when this helper creates the tables, so close() can close that
        // handle; otherwise it stays null.
        this.database = database;
        // Holds request-stage rows; the columns card_random and mac1 set it apart from
        // resetcommit.
        this.database.execSQL("create table resetrequest(_id integer primary key autoincrement," +
                "phone text,type text," +
                "charge_id text, card_no text, card_type text, issue_code text," +
                "city_code text,card_balance text,card_deal_no text,key_ver text," +
                "alg text,card_random text,mac1 text)");
        // Holds commit-stage rows; it adds write_card_status, tac, term_trans_no and
        // trans_date_time to the shared columns.
        this.database.execSQL("create table resetcommit(_id integer primary key autoincrement," +
                "phone text,type text," +
                "charge_id text, card_no text, card_type text, issue_code text," +
                "city_code text,card_balance text,card_deal_no text,key_ver text," +
                "alg text,write_card_status text,tac text,term_trans_no text,trans_date_time text)");
        // A shorter record keyed by the same phone, charge_id and card_no, with balance, amount
        // and code columns.
        this.database.execSQL("create table resetrequestfist(_id integer primary key autoincrement," +
                "phone text,type text," +
                "charge_id text, card_no text, balance text,amount text,code text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int current) {
    }

    public void insertRecord(String tableName, ContentValues values) {
        // The values must contain charge_id, because it is read and logged before the insert;
        // without that key the call fails before anything is written.
        Logger.log("ss", values.get("charge_id").toString());
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        sqLiteDatabase.insert(tableName, null, values);
    }

    public void deleteRecord(String tableName, String where) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // The where argument is a charge_id value, not an SQL clause, and every row in the table
        // with that charge_id is removed.
        sqLiteDatabase.delete(tableName, "charge_id=?", new String[]{where});
    }

    public Cursor queryRequests(String phone, String cardNo) {
        // phone is matched with LIKE, so % and _ in it act as wildcards, while card_no must match
        // exactly; the caller owns the returned Cursor and must close it.
        return getReadableDatabase().rawQuery("select * from resetrequest where phone like ? and card_no=?", new String[]{phone, cardNo});
    }

    public Cursor queryCommits(String phone, String cardNo) {
        return getReadableDatabase().rawQuery("select * from resetcommit where phone like ? and card_no=?", new String[]{phone, cardNo});
    }

    public Cursor queryFirstRequests(String phone, String cardNo) {
        return getReadableDatabase().rawQuery("select * from resetrequestfist where phone like ? and card_no=?", new String[]{phone, cardNo});
    }

    @Override
    public void close() {
        // database is non-null only if onCreate ran on this helper, so this closes the handle
        // onCreate received before the base class closes its own.
        if (database != null) {
            database.close();
        }
        super.close();
    }
}
