/*
 * Opens the local message database named by name and defines the personal profile table. New
 * installs create the table in onCreate. Upgrades create it only if absent, keeping existing rows,
 * and then set two per-user preference flags.
 */
package com.priveto.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.priveto.utils.GlobalValue;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;

public class ZhandDbhelper extends SQLiteOpenHelper {
    public Context context;//上下文
    public static String name = "db_rennevia_im_msg";//数据库名称


    /**
     * Default schema version used by the one-argument constructor; raising it makes
     * SQLiteOpenHelper call onUpgrade on existing databases.
     */
    public static int Version = 2;//数据库版本

    public SQLiteDatabase.CursorFactory factory = null;//游标工厂

    public ZhandDbhelper(Context context, int version) {
        super(context, name, null, version);
        this.context = context;
    }

    public ZhandDbhelper(Context context) {
        super(context, name, null, Version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names must be queried with these exact spellings, including Birthady_month,
        // Birthdya_day and Contry_code.
        db.execSQL("create table "+GlobalValue.PERSONAL_PROFILE_INFO+" (id Integer primary key autoincrement, uid Integer," +
                " nickName VARCHAR,  avatar_uri VARCHAR, gen Integer, age Integer, Birthday_year Integer, " +
                " Birthady_month Integer, Birthdya_day Integer, Contry_code VARCHAR, city VARCHAR," +
                "  district VARCHAR, Modified_seq Integer, profession VARCHAR, personDesc VARCHAR," +
                "  personImg VARCHAR, lastedModifyTime VARCHAR, flag Integer, " +
                " remark1 VARCHAR, remark2 VARCHAR, remark3 VARCHAR, remark4 VARCHAR);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Using "if not exists" lets the upgrade run on a database that already has the table
        // without failing; no columns are altered or dropped.
        db.execSQL("create table if not exists "+GlobalValue.PERSONAL_PROFILE_INFO+" (id Integer primary key autoincrement, uid Integer," +
                " nickName VARCHAR,  avatar_uri VARCHAR, gen Integer, age Integer, Birthday_year Integer, " +
                " Birthady_month Integer, Birthdya_day Integer, Contry_code VARCHAR, city VARCHAR," +
                "  district VARCHAR, Modified_seq Integer, profession VARCHAR, personDesc VARCHAR," +
                "  personImg VARCHAR, lastedModifyTime VARCHAR, flag Integer, " +
                " remark1 VARCHAR, remark2 VARCHAR, remark3 VARCHAR, remark4 VARCHAR);");
        // Flag keys are prefixed with the current uid; for uid 42 this writes "42_group" as false
        // and "42_isUpdate" as true.
        SharedPreferencesUtils.saveBoolean(SharedApplication.mContext, SharedApplication.uid + "_group", false);
        SharedPreferencesUtils.saveBoolean(SharedApplication.mContext, SharedApplication.uid + "_isUpdate", true);
    }
}
