/*
 * Opens the local SQLite database and creates two tables on first use. The content table has text,
 * image, counter and flag columns, and typetable holds categories with a name, server id and
 * thumbnail.
 */
package com.pridelin.nixiba.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ContentDbHelper extends SQLiteOpenHelper {
    Context context;

    public ContentDbHelper(Context context) {
        // Sets the database file name and schema version 1; raising the version makes Android call
        // onUpgrade on existing installs.
        super(context, "nixiba", null, 1);
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqldb) {
        // IF NOT EXISTS lets these statements run harmlessly even if the tables are already there.
        sqldb.execSQL("CREATE TABLE IF NOT EXISTS content(id integer primary key autoincrement,title TEXT,content TEXT,imageurl TEXT,targeturl TEXT,time TEXT,comment INTEGER,share INTEGER,up INTEGER,fav INTEGER,serverid TEXT,isgif INTEGER,typeid TEXT,state INTEGER,navinserttime TEXT,servertime TEXT,hasding INTEGER,hasfav INTEGER,pageindex INTEGER,imgwidth INTEGER,imgheight INTEGER)");
        sqldb.execSQL("CREATE TABLE IF NOT EXISTS typetable(id integer primary key autoincrement,name TEXT,serverid INTEGER,thumbnail TEXT)");
    }

    /**
     * Empty, so a version bump leaves the existing tables as they are.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
}
