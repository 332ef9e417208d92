/*
 * Lazily creates one SQLiteOpenHelper for friend.db at version 1, shared by the Dao classes. On
 * first creation of the file, each entity class's static execSQL creates its own table.
 */
package com.sydedex.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydedex.chatuidemo.db.entity.AlbumDT;
import com.sydedex.chatuidemo.db.entity.CollectDT;
import com.sydedex.chatuidemo.db.entity.DynamicDT;
import com.sydedex.chatuidemo.db.entity.UserInfoDT;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DADABASE_NAME = "friend.db";
	private static final int DATABASE_VERSION = 1;
	private static DBHelper helper;

	private DBHelper(Context context) {
		super(context, DADABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The first caller's context is the one kept; contexts passed on later calls are ignored.
	 */
	public static DBHelper getInstace(Context context) {
		if (helper == null)
			helper = new DBHelper(context);
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This runs only when friend.db does not yet exist. Because onUpgrade does nothing, tables
		// added later reach existing installs only through a version change with upgrade code.
		DynamicDT.execSQL(db);
		UserInfoDT.execSQL(db);
		AlbumDT.execSQL(db);
		CollectDT.execSQL(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
