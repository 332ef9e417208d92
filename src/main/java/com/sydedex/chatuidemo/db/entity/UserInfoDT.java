/*
 * Defines the SQLite table "userinfo" and models one user row in memory. execSQL builds a CREATE
 * TABLE from the column constants. The instance fields mirror those columns, except the _id key,
 * which has no field. The static getUserXxx methods return column-name constants rather than user
 * data, so they need no instance. Nothing here reads or writes rows, so callers map cursor columns
 * to the setters by these names.
 */
package com.sydedex.chatuidemo.db.entity;

import android.database.sqlite.SQLiteDatabase;

public class UserInfoDT {
	public static final String USER_TABLE_NAME = "userinfo";
	
	public static final String USER_ID = "_id";
	
	public static final String USER_PHONE = "phone";
	
	/**
	 * The constant is called NAME but names the column "title", and the instance keeps the value
	 * in the field title.
	 */
	public static final String USER_NAME = "title";
	
	public static final String USER_PWD = "pwd";
	
	public static final String USER_BIRTHDAY = "birthday";
	
	public static final String USER_IMAGE = "image";

	/**
	 * comName, comMain and categy have constants and instance accessors but no static name getter.
	 */
	public static final String USER_COMNAME= "comName";

    public static final String USER_COMMAIN= "comMain";

	public static final String USER_AGE = "age";
	
	public static final String USER_SEX = "sex";
	
	public static final String USER_AREA = "area";
	
	public static final String USER_QINGGAN = "qinggan";
	
	public static final String USER_ZHIYE = "zhiye";
	
	public static final String USER_GEXING = "gexing";
	
	public static final String USER_HOBBY = "hobby";
	
	public static final String USER_TUIGUANG = "tuiguang";
	
	public static final String USER_EMAIL = "email";
	
	public static final String USER_STORE = "store";
	
	public static final String USER_PHOTO = "photo";

    public static final String USER_CATEGY = "categy";

	
	
	/**
	 * There is no id field, so the _id read back from a row has nowhere to go in this object.
	 */
	private String title;
	private String phone;
	private String pwd;
	/**
	 * Age is kept as a String and stored in a TEXT column, so sorting by it in SQL compares text.
	 */
	private String age;
	private String sex;
	private String qinggan;
	private String zhiye;
	private String area;
	private String birthday;
	private String gexing;
    private String comName;
    private String comMain;
	private String hobby;
	private String tuiguang;
	private String email;
	private String image;
	private String photo;
	private String store;
    private String categy;

	/**
	 * Runs a plain CREATE TABLE without IF NOT EXISTS, so calling it on a database that already
	 * has userinfo makes db.execSQL throw.
	 */
	public static void execSQL(SQLiteDatabase db) {
		final StringBuffer sql = new StringBuffer();
		// Only phone is NOT NULL, so an insert must supply it while every other column may be
		// null. The columns are created in this order, not the constants' order, which matters
		// only to code that reads cursor columns by position.
		sql.append("CREATE TABLE ").append(USER_TABLE_NAME) .append("(")
		.append(USER_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
		.append(USER_PHONE).append(" TEXT NOT NULL,")
		.append(USER_NAME).append(" TEXT,")
		.append(USER_PWD).append(" TEXT ,")
		.append(USER_BIRTHDAY).append(" TEXT,")
		.append(USER_IMAGE).append(" TEXT,")
        .append(USER_COMNAME).append(" TEXT,")
        .append(USER_COMMAIN).append(" TEXT,")
        .append(USER_CATEGY).append(" TEXT,")
		.append(USER_SEX).append(" TEXT ,")
		.append(USER_AREA).append(" TEXT ,")
		.append(USER_QINGGAN).append(" TEXT ,")
		.append(USER_ZHIYE).append(" TEXT ,")
		.append(USER_GEXING).append(" TEXT ,")
		.append(USER_HOBBY).append(" TEXT ,")
		.append(USER_TUIGUANG).append(" TEXT ,")
		.append(USER_EMAIL).append(" TEXT ,")
		.append(USER_STORE).append(" TEXT ,")
		.append(USER_PHOTO).append(" TEXT ,")
		.append(USER_AGE).append(" TEXT ")
		.append(")");
		db.execSQL(sql.toString());
	}

    public String getComMain() {
        return comMain;
    }

    public void setComMain(String comMain) {
        this.comMain = comMain;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public String getCategy() {
        return categy;
    }

    /**
     * Stores the value as given. Its getter is the only way to read it, because it has no static
     * column-name getter.
     */
    public void setCategy(String  categy) {
        this.categy = categy;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getPhone() {
		return phone;
	}


    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getQinggan() {
		return qinggan;
	}
	public void setQinggan(String qinggan) {
		this.qinggan = qinggan;
	}
	public String getZhiye() {
		return zhiye;
	}
	public void setZhiye(String zhiye) {
		this.zhiye = zhiye;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getGexing() {
		return gexing;
	}
	public void setGexing(String gexing) {
		this.gexing = gexing;
	}
	public String getHobby() {
		return hobby;
	}
	public void setHobby(String hobby) {
		this.hobby = hobby;
	}
	public String getTuiguang() {
		return tuiguang;
	}
	public void setTuiguang(String tuiguang) {
		this.tuiguang = tuiguang;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getStore() {
		return store;
	}
	public void setStore(String store) {
		this.store = store;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	/**
	 * The static getters return the same constants as the public fields, so either form yields the
	 * same column name.
	 */
	public static String getUserTableName() {
		return USER_TABLE_NAME;
	}
	/**
	 * Returns the column name "_id", not the id of any user.
	 */
	public static String getUserId() {
		return USER_ID;
	}
	public static String getUserPhone() {
		return USER_PHONE;
	}
	/**
	 * Returns "title", the column that holds the user's name.
	 */
	public static String getUserName() {
		return USER_NAME;
	}
	public static String getUserPwd() {
		return USER_PWD;
	}
	/**
	 * Returns "age", which execSQL creates as the table's last column.
	 */
	public static String getUserAge() {
		return USER_AGE;
	}
	public static String getUserSex() {
		return USER_SEX;
	}
	public static String getUserArea() {
		return USER_AREA;
	}
	public static String getUserQinggan() {
		return USER_QINGGAN;
	}
	public static String getUserZhiye() {
		return USER_ZHIYE;
	}
	public static String getUserGexing() {
		return USER_GEXING;
	}
	public static String getUserHobby() {
		return USER_HOBBY;
	}
	public static String getUserTuiguang() {
		return USER_TUIGUANG;
	}
	public static String getUserEmail() {
		return USER_EMAIL;
	}
	public static String getUserStore() {
		return USER_STORE;
	}
	public static String getUserPhoto() {
		return USER_PHOTO;
	}
	
	
}
