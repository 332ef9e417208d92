/*
 * Models one album entry and defines the SQLite table that stores it. The static execSQL builds a
 * CREATE TABLE statement from the column-name constants and runs it on the database it is given.
 * The instance fields mirror those columns and add a Bitmap that has no column. No method here
 * reads or writes rows, so callers copy cursor values into the setters themselves, using these
 * same constants as column names.
 */
package com.sydedex.chatuidemo.db.entity;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

public class AlbumDT {
	public static final String ALBUM_TABLE_NAME = "albuminfo";

	/**
	 * Created as INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns the value on insert and
	 * callers leave it out.
	 */
	public static final String ALBUM_ID = "_id";

	public static final String ALBUM_PHONE = "phone";
	
	public static final String ALBUM_PHOTO = "photo";
	
	public static final String ALBUM_DAYTIME = "daytime";
	
	public static final String ALBUM_MOUTHTIME = "mouthtime";
	
	public static final String ALBUM_CONTENT = "content";
	
	
	
	
	private int id;
	private String phone;
	private String photo;
	private String daytime;
	private String mouthtime;
	private String content;
	/**
	 * Held only in memory: execSQL creates no column for it, so a stored and re-read entry comes
	 * back with it null.
	 */
	private Bitmap phBitmap;

	
	
	/**
	 * Issues a plain CREATE TABLE without IF NOT EXISTS, so running it on a database that already
	 * has albuminfo makes db.execSQL throw; it belongs in one-time database creation.
	 */
	public static void execSQL(SQLiteDatabase db) {
		final StringBuffer sql = new StringBuffer();
		// Apart from the key, content is the only NOT NULL column, so an insert that leaves it out
		// fails while every other column may be null.
		sql.append("CREATE TABLE ").append(ALBUM_TABLE_NAME)
		.append("(")
		.append(ALBUM_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
		.append(ALBUM_PHONE).append(" TEXT ,")
		.append(ALBUM_PHOTO).append(" TEXT ,")
		.append(ALBUM_DAYTIME).append(" TEXT ,")
		.append(ALBUM_MOUTHTIME).append(" TEXT ,")
		.append(ALBUM_CONTENT).append(" TEXT NOT NULL")
		.append(")");
		db.execSQL(sql.toString());
	}
	
	
	
	
	@Override
	public String toString() {
		return "AlbumDT [id=" + id + ", phone=" + phone + ", photo=" + photo
				+ ", daytime=" + daytime + ", mouthtime=" + mouthtime
				+ ", content=" + content + ", phBitmap=" + phBitmap + "]";
	}




	public int getId() {
		return id;
	}



	public void setId(int id) {
		this.id = id;
	}



	public String getPhone() {
		return phone;
	}



	public void setPhone(String phone) {
		this.phone = phone;
	}



	public String getPhoto() {
		return photo;
	}



	public Bitmap getPhBitmap() {
		return phBitmap;
	}




	public void setPhBitmap(Bitmap phBitmap) {
		this.phBitmap = phBitmap;
	}




	public void setPhoto(String photo) {
		this.photo = photo;
	}



	public String getDaytime() {
		return daytime;
	}



	public void setDaytime(String daytime) {
		this.daytime = daytime;
	}



	public String getMouthtime() {
		return mouthtime;
	}



	public void setMouthtime(String mouthtime) {
		this.mouthtime = mouthtime;
	}



	public String getContent() {
		return content;
	}



	public void setContent(String content) {
		this.content = content;
	}



	
	
	
	
}
