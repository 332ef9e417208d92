/*
 * One shared instance stores contacts in UserDao's table and two $-joined lists in a single-row
 * pref table, all through DbOpenHelper. onInit must run before anything else, since every method
 * uses dbHelper. The database work runs in synchronized methods of this instance, so such calls
 * through it run one at a time.
 */
package com.sydedex.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sydedex.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地联系人表（uers）和屏蔽设置表（pref）的读写
 */
public class DemoDBManager {

	private static final String PREF_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + UserDao.PREF_TABLE_NAME + " ("
			+ UserDao.COLUMN_NAME_DISABLED_GROUPS + " TEXT, " + UserDao.COLUMN_NAME_DISABLED_IDS + " TEXT);";

	private static DemoDBManager dbMgr = new DemoDBManager();
	/**
	 * Null until onInit; any call before that throws NullPointerException.
	 */
	private DbOpenHelper dbHelper;

	private DemoDBManager() {
	}

	public static synchronized DemoDBManager getInstance() {
		return dbMgr;
	}

	public void onInit(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存好友列表（替换原有的）
	 */
	public synchronized void saveContactList(List<User> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Every contact row is deleted first, so afterwards the table holds only the given
			// list; an empty list leaves it empty.
			db.delete(UserDao.TABLE_NAME, null, null);
			for (User user : contactList) {
				db.replace(UserDao.TABLE_NAME, null, toValues(user));
			}
		}
	}

	/**
	 * 获取好友列表，以 username 为键
	 */
	public synchronized Map<String, User> getContactList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, User> users = new HashMap<String, User>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + UserDao.TABLE_NAME, null);
			try {
				while (cursor.moveToNext()) {
					User user = new User();
					user.setUsername(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_ID)));
					user.setNick(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_NICK)));
					user.setBirthday(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_BIRTHDAY)));
					user.setInfo(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_INFO)));
					user.setPhoto(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_PHOTO)));
					user.setSdf(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_SDF)));
					user.setSex(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_SEX)));
					user.setAge(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_AGE)));
					user.setUserNum(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_NUMBER)));
					String group = cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_GROUP));
					// A null or empty group column reads as 0; any other text must be a decimal
					// integer, as toValues writes it.
					user.setGroupId(TextUtils.isEmpty(group) ? 0 : Integer.parseInt(group));
					// Keyed by username, so a later row with the same username replaces the
					// earlier one in the map.
					users.put(user.getUsername(), user);
				}
			} finally {
				cursor.close();
			}
		}
		return users;
	}

	public synchronized void deleteContact(String username) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(UserDao.TABLE_NAME, UserDao.COLUMN_NAME_ID + " = ?", new String[] { username });
		}
	}

	public synchronized void saveContact(User user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// replace inserts the row or, if it clashes with a unique constraint, deletes the
			// clashing row and inserts this one.
			db.replace(UserDao.TABLE_NAME, null, toValues(user));
		}
	}

	public void setDisabledGroups(List<String> groups) {
		setList(UserDao.COLUMN_NAME_DISABLED_GROUPS, groups);
	}

	public List<String> getDisabledGroups() {
		return getList(UserDao.COLUMN_NAME_DISABLED_GROUPS);
	}

	public void setDisabledIds(List<String> ids) {
		setList(UserDao.COLUMN_NAME_DISABLED_IDS, ids);
	}

	public List<String> getDisabledIds() {
		return getList(UserDao.COLUMN_NAME_DISABLED_IDS);
	}

	private ContentValues toValues(User user) {
		ContentValues values = new ContentValues();
		values.put(UserDao.COLUMN_NAME_ID, user.getUsername());
		values.put(UserDao.COLUMN_NAME_NICK, user.getNick());
		values.put(UserDao.COLUMN_NAME_BIRTHDAY, user.getBirthday());
		values.put(UserDao.COLUMN_NAME_INFO, user.getInfo());
		values.put(UserDao.COLUMN_NAME_PHOTO, user.getPhoto());
		values.put(UserDao.COLUMN_NAME_SDF, user.getSdf());
		values.put(UserDao.COLUMN_NAME_SEX, user.getSex());
		values.put(UserDao.COLUMN_NAME_AGE, user.getAge());
		values.put(UserDao.COLUMN_NAME_NUMBER, user.getUserNum());
		// Stored as text: group 3 becomes "3", which getContactList parses back to 3.
		values.put(UserDao.COLUMN_NAME_GROUP, String.valueOf(user.getGroupIdFrom()));
		return values;
	}

	/** 屏蔽列表存为以 $ 分隔的一行 */
	private synchronized void setList(String column, List<String> list) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL(PREF_TABLE_CREATE);
			ContentValues values = new ContentValues();
			// Example: ["a","b"] is stored as "a$b"; an empty list is stored as the empty string.
			values.put(column, TextUtils.join("$", list));
			// The update has no where clause, so it rewrites this column in every row; a row is
			// inserted only when none exists, keeping the table to one row whose other column
			// starts null.
			if (db.update(UserDao.PREF_TABLE_NAME, values, null, null) == 0) {
				db.insert(UserDao.PREF_TABLE_NAME, null, values);
			}
		}
	}

	private synchronized List<String> getList(String column) {
		// Writable because the CREATE TABLE IF NOT EXISTS below is a write.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL(PREF_TABLE_CREATE);
			Cursor cursor = db.rawQuery("select " + column + " from " + UserDao.PREF_TABLE_NAME, null);
			try {
				if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
					// split takes a regex, where a bare $ is an end anchor, hence the escape;
					// "a$b" gives ["a","b"] in a resizable ArrayList.
					return new ArrayList<String>(Arrays.asList(cursor.getString(0).split("\\$")));
				}
			} finally {
				cursor.close();
			}
		}
		// Null rather than an empty list when there is no row, the column is null or empty, or the
		// database is not open.
		return null;
	}
}
