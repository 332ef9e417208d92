/*
 * Builds a per-user SQLite database whose file name comes from the current user name in
 * DemoApplication. It creates the contact table from UserDao's column constants, plus the
 * new_friends_msgs table. Any upgrade drops both tables and recreates them, discarding their rows.
 * closeDB closes the database and clears the singleton, so the next getInstance opens the file for
 * whichever user is current then.
 */
package com.sydedex.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydedex.chatuidemo.DemoApplication;

public class DbOpenHelper extends SQLiteOpenHelper {
	
	private static final int DATABASE_VERSION = 3;
	private static DbOpenHelper instance;
	
	/**
	 * The username column is the primary key, so a second row with the same username is rejected
	 * unless the insert uses a conflict strategy.
	 */
	private static final String USERNAME_TABLE_CREATE = "CREATE TABLE "
	        + UserDao.TABLE_NAME + " ("
	        + UserDao.COLUMN_NAME_NICK + " TEXT, "
	        + UserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY,"
	        + UserDao.COLUMN_NAME_BIRTHDAY + " TEXT,"
	        + UserDao.COLUMN_NAME_INFO + " TEXT,"
	        + UserDao.COLUMN_NAME_PHOTO + " TEXT,"
	        + UserDao.COLUMN_NAME_SDF + " TEXT,"
	        + UserDao.COLUMN_NAME_SEX + " TEXT,"
	        + UserDao.COLUMN_NAME_AGE + " TEXT,"
	        + UserDao.COLUMN_NAME_NUMBER + " TEXT,"
	        + UserDao.COLUMN_NAME_GROUP + " TEXT );";
	
	
	private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, groupname TEXT, nickname TEXT, photo TEXT, reason TEXT, status INTEGER, isInviteFromMe INTEGER, time TEXT); ";
	
	
	private DbOpenHelper(Context context) {
		// The file name is fixed when the helper is constructed; switching users needs closeDB
		// first.
		super(context,getUserDatabaseName(), null, DATABASE_VERSION);
	}
	
	public static DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			// Keeping the application context means the singleton never holds an activity.
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}
	
	private static String getUserDatabaseName() {
        // A user name of u1 gives the file u1_demo.db. String concatenation turns a null name into
        // null_demo.db.
        return DemoApplication.getInstance().getUserName()+"_demo.db";
    }
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(USERNAME_TABLE_CREATE);
		db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("oldVersion:newVersion="+oldVersion+" : "+newVersion);
		
		
		String user_sql ="DROP TABLE IF EXISTS "+UserDao.TABLE_NAME;
		String newmsg_sql ="DROP TABLE IF EXISTS new_friends_msgs";
		// Every version change drops both tables, losing all rows, and onCreate then rebuilds them
		// empty.
		db.execSQL(user_sql);
		db.execSQL(newmsg_sql);
		this.onCreate(db);
	}
	
	public void closeDB() {
		if (instance != null) {
			try {
				// Any failure while opening or closing is printed and swallowed; the instance is
				// cleared either way.
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}

}
