/*
 * Names the collectinfo table and its columns, creates the table, and carries one row's values as
 * a plain bean; the constants keep each column name in one place for queries.
 */
package com.sydedex.chatuidemo.db.entity;

import android.database.sqlite.SQLiteDatabase;

/**
 * Row model for the "collectinfo" table (the user's favourites).
 */
public class CollectDT {
	public static final String COLLECT_TABLE_NAME = "collectinfo";

	/**
	 * Android's CursorAdapter requires a column named _id, which this primary key provides.
	 */
	public static final String COLLECT_ID = "_id";

	public static final String COLLECT_HEARD = "heard";

	public static final String COLLECT_NAME = "name";

	public static final String COLLECT_CONTENT = "content";

	public static final String COLLECT_TIME = "time";

	public static final String COLLECT_PHONE = "phone";

	public static final String COLLECT_IMAGE = "image";

	private int _id;
	private String heard;
	private String name;
	private String content;
	private String time;
	private String phone;
	private String image;

	/**
	 * Runs a plain CREATE TABLE with no IF NOT EXISTS, so it must run only once, when the database
	 * is first created; on an existing table SQLite throws.
	 */
	public static void execSQL(SQLiteDatabase db) {
		final StringBuffer sql = new StringBuffer();
		// AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are
		// deleted.
		sql.append("CREATE TABLE ").append(COLLECT_TABLE_NAME)
		.append("(")
		.append(COLLECT_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
		.append(COLLECT_HEARD).append(" TEXT ,")
		.append(COLLECT_NAME).append(" TEXT ,")
		.append(COLLECT_CONTENT).append(" TEXT ,")
		.append(COLLECT_TIME).append(" TEXT ,")
		.append(COLLECT_PHONE).append(" TEXT ,")
		.append(COLLECT_IMAGE).append(" TEXT")
		.append(")");
		db.execSQL(sql.toString());
	}

	@Override
	public String toString() {
		// Prints all seven fields, nulls as null, for logging.
		return "CollectDT [_id=" + _id + ", heard=" + heard + ", name=" + name
				+ ", content=" + content + ", time=" + time + ", phone=" + phone
				+ ", image=" + image + "]";
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getHeard() {
		return heard;
	}

	public void setHeard(String heard) {
		this.heard = heard;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
