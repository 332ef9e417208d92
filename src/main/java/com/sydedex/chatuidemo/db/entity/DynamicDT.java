/*
 * Defines the SQLite table named "dynamic" and models one entry, with its comments and other
 * counters. The static execSQL creates a six-column table. The instance holds those values plus
 * reply and comment arrays, a count and a flag, none of which has a column. Nothing here reads or
 * writes rows, so persisting an entry stores only the six tabled values. Everything else has to be
 * rebuilt from another source.
 */
package com.sydedex.chatuidemo.db.entity;

import android.database.sqlite.SQLiteDatabase;

public class DynamicDT {
	public static final String DYNAMIC_TABLE_NAME = "dynamic";

	/**
	 * The local AUTOINCREMENT key, kept apart from pkid.
	 */
	public static final String DYNAMIC_ID = "_id";
	
	/**
	 * pkid is a plain nullable INTEGER, so SQLite does not enforce that it is present or unique.
	 */
	public static final String DYNAMIC_PKID = "pkid";
	
	/**
	 * The constant is named NAME but the column it names is "title", matching the field title.
	 */
	public static final String DYNAMIC_NAME = "title";


	public static final String DYNAMIC_CONTENT = "content";
	
	public static final String DYNAMIC_IMAGE = "image";

	public static final String DYNAMIC_TIME = "time";
	
	
	/**
	 * uid has no column in the table, so it is not kept when an entry is stored through this
	 * schema.
	 */
	private String uid;
	private String title;
	private String content;
	private String time;
	private String image;
	/**
	 * Read and written by two accessor pairs, getPkId/setPkId and getPKId/setPKId, which share
	 * this one field, so a value set through either pair is seen by both.
	 */
	private int pkId;
	private String zfNickName;// 转发昵称
	private int zanCount;
	/**
	 * The array fields are null until set. Their getters hand back the very array their setters
	 * received, so changes to its elements show up in this object.
	 */
	private String comment[];
	private String comment_person[];// 评论人
	private int[] comment_id;
	private int[] type;
	private String reply_nickname[];// 回复人
	private boolean isZan;
	private String[] zan_nickname;

	private String[] comment_user_id;

	@Override
	public String toString() {
		return "DynamicDT [uid=" + uid + ", title=" + title + ", content="
				+ content + ", time=" + time + ", image=" + image + ", pkId="
				+ pkId + ", zfNickName=" + zfNickName + ", zanCount="
				+ zanCount + ", comment=" + comment + ", comment_person="
				+ comment_person + ", comment_id=" + comment_id + ", type="
				+ type + ", reply_nickname=" + reply_nickname + ", isZan="
				+ isZan + ", zan_nickname=zan_nickname"
				+ ", comment_user_id=comment_user_id]";
	}

	/**
	 * Runs a plain CREATE TABLE without IF NOT EXISTS, so calling it when the table exists makes
	 * db.execSQL throw. Inserts must supply title, content and time, the NOT NULL columns, while
	 * pkid and image may be null.
	 */
	public static void execSQL(SQLiteDatabase db) {
		final StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE ").append(DYNAMIC_TABLE_NAME).append("(")
				.append(DYNAMIC_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append(DYNAMIC_PKID).append(" INTEGER,")
				.append(DYNAMIC_NAME).append(" TEXT NOT NULL,")
				.append(DYNAMIC_CONTENT).append(" TEXT NOT NULL,")
				.append(DYNAMIC_IMAGE).append(" TEXT,")
				.append(DYNAMIC_TIME).append(" TEXT NOT NULL").append(")");
		db.execSQL(sql.toString());
	}

	public int getZanCount() {
		return zanCount;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setZanCount(int zanCount) {
		this.zanCount = zanCount;
	}

	public String getZfNickName() {
		return zfNickName;
	}

	public void setZfNickName(String zfNickName) {
		this.zfNickName = zfNickName;
	}

	public int getPkId() {
		return pkId;
	}

	public void setPkId(int pkId) {
		this.pkId = pkId;
	}

	public String[] getReply_nickname() {
		return reply_nickname;
	}

	public void setReply_nickname(String[] reply_nickname) {
		this.reply_nickname = reply_nickname;
	}

	public void setIsZan(boolean b) {
		isZan = b;
	}

	public boolean getIsZan() {
		return isZan;
	}

	public String[] getZan_nickname() {
		return zan_nickname;
	}

	public void setZan_nickname(String[] zan_nickname) {
		this.zan_nickname = zan_nickname;
	}

	public String[] getComment_user_id() {
		return comment_user_id;
	}

	public void setComment_user_id(String[] comment_user_id) {
		this.comment_user_id = comment_user_id;
	}

	public int[] getType() {
		return type;
	}

	public void setType(int[] type) {
		this.type = type;
	}

	public int[] getComment_id() {
		return comment_id;
	}

	public void setComment_id(int[] comment_id) {
		this.comment_id = comment_id;
	}

	public String[] getComment() {
		return comment;
	}

	public void setComment(String[] comment) {
		this.comment = comment;
	}

	public String[] getComment_person() {
		return comment_person;
	}

	public void setComment_person(String[] comment_person) {
		this.comment_person = comment_person;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public int getPKId() {
		return pkId;
	}

	/**
	 * Assigns the same field as setPkId.
	 */
	public void setPKId(int id) {
		this.pkId = id;
	}
}
