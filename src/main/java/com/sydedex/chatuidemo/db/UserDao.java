/*
 * Holds the table and column names that DbOpenHelper uses to build the per-user contact table, and
 * forwards most contact operations to DemoDBManager. The constructor initialises DemoDBManager
 * with the context before taking the per-user DbOpenHelper. Of all these methods, only
 * getheadPhotoByuid queries the table directly.
 */
package com.sydedex.chatuidemo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydedex.chatuidemo.domain.User;

import java.util.List;
import java.util.Map;

public class UserDao {
	/**
	 * Both DbOpenHelper's create and drop statements and the query below use this name, so
	 * changing it renames the table on disk.
	 */
	public static final String TABLE_NAME = "uers";
	public static final String COLUMN_NAME_NICK = "nick";
	/**
	 * The username column is the primary key in the table DbOpenHelper creates.
	 */
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_BIRTHDAY = "birthday";
	public static final String COLUMN_NAME_INFO = "info";
	public static final String COLUMN_NAME_PHOTO = "photo";
	
	public static final String COLUMN_NAME_SDF = "sdf";
	
	public static final String COLUMN_NAME_SEX = "sex";
	public static final String COLUMN_NAME_AGE = "age";
	public static final String COLUMN_NAME_NUMBER = "number";
	public static final String COLUMN_NAME_GROUP = "groupid";
	
	/**
	 * These names and PREF_TABLE_NAME do not appear in the create statement DbOpenHelper runs.
	 */
	public static final String COLUMN_NAME_DISABLED_GROUPS = "disabled_groups";
	public static final String COLUMN_NAME_DISABLED_IDS = "disabled_ids";
	
	public static final String PREF_TABLE_NAME = "pref";

	private DbOpenHelper dbHelper;

	public UserDao(Context context){
        // onInit runs before any method here forwards to DemoDBManager, and before the per-user
        // helper is fetched.
        DemoDBManager.getInstance().onInit(context);
        dbHelper = DbOpenHelper.getInstance(context);
	}
	public void saveContactList(List<User> contactList){
		DemoDBManager.getInstance().saveContactList(contactList);
	}
	
	/**
	 * Returns the photo column of the row whose username equals uid. It returns null when no row
	 * matches or when the query throws.
	 */
	public String getheadPhotoByuid(String uid){
		String data = null;
		SQLiteDatabase database = null;
		try {
			 database = dbHelper.getReadableDatabase();
			Cursor query = database.query(UserDao.TABLE_NAME, new String[]{UserDao.COLUMN_NAME_PHOTO}, "username=?", new String[]{uid}, null, null, null);
			// Only the first match is read; with username as the primary key, at most one row can
			// match.
			if (query.moveToNext()) {
				data = query.getString(query.getColumnIndex(UserDao.COLUMN_NAME_PHOTO));
			}
			query.close();
		} catch (Exception e) {
			e.printStackTrace();
		};
		return data;
	}

	public Map<String, User> getContactList() {
		return DemoDBManager.getInstance().getContactList();

	}
	public void deleteContact(String username){
		DemoDBManager.getInstance().deleteContact(username);

	}
	public void saveContact(User user){
		DemoDBManager.getInstance().saveContact(user);
	}
	/**
	 * Storage of the group and id lists is handled entirely by DemoDBManager.
	 */
	public void setDisabledGroups(List<String> groups){
		DemoDBManager.getInstance().setDisabledGroups(groups);
	}
	public List<String> getDisabledGroups(){
		return DemoDBManager.getInstance().getDisabledGroups();
	}
	public void setDisabledIds(List<String> ids){
		DemoDBManager.getInstance().setDisabledIds(ids);
	}
	public List<String> getDisabledIds(){
		return DemoDBManager.getInstance().getDisabledIds();
	}
}
