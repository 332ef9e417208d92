/*
 * Reads and changes the invitation rows through the shared DbOpenHelper; the COLUMN_NAME constants
 * are the table's column names and the keys that ContentValues given to updateMessage must use.
 * getMessagesList turns each row into an InviteMessage, updateMessage changes a row chosen by id
 * and deleteMessage removes rows by sender.
 */
package com.sydedex.chatuidemo.db;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydedex.chatuidemo.domain.InviteMessage;
import com.sydedex.chatuidemo.domain.InviteMessage.InviteMesageStatus;

/**
 * The invitations kept in DbOpenHelper's new_friends_msgs table.
 */
public class InviteMessgeDao {
	public static final String TABLE_NAME = "new_friends_msgs";
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_FROM = "username";
	public static final String COLUMN_NAME_GROUP_ID = "groupid";
	public static final String COLUMN_NAME_GROUP_NAME = "groupname";
	public static final String COLUMN_NAME_NICK = "nickname";
	public static final String COLUMN_NAME_PHOTO = "photo";
	public static final String COLUMN_NAME_REASON = "reason";
	public static final String COLUMN_NAME_STATUS = "status";
	public static final String COLUMN_NAME_ISINVITEFROMME = "isInviteFromMe";
	public static final String COLUMN_NAME_TIME = "time";

	private DbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * All invitations, newest first.
	 */
	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " order by id desc", null);
			while (cursor.moveToNext()) {
				InviteMessage msg = new InviteMessage();
				msg.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));
				msg.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM)));
				msg.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_ID)));
				msg.setGroupName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_NAME)));
				msg.setNickname(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK)));
				msg.setPhoto(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PHOTO)));
				msg.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REASON)));
				msg.setTime(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TIME)));
				// Stored as an integer; only 1 reads as true, any other value as false.
				msg.setInviteFromMe(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ISINVITEFROMME)) == 1);
				// The column holds the enum ordinal, e.g. 1 is AGREED; a value outside 0 to 2
				// throws ArrayIndexOutOfBoundsException.
				msg.setStatus(InviteMesageStatus.values()[cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS))]);
				msgs.add(msg);
			}
			cursor.close();
		}
		// Empty, never null, when there are no rows or the database is not open.
		return msgs;
	}

	public void updateMessage(int msgId, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Rows whose id equals msgId get only the columns present in values; no match changes
			// nothing.
			db.update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?", new String[] { String.valueOf(msgId) });
		}
	}

	/**
	 * Removes the invitations from this user.
	 */
	public void deleteMessage(String from) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Every row from that username is removed, not only the newest; no match is a no-op.
			db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[] { from });
		}
	}
}
