/*
 * Reads and writes the userinfo table in the shared DBHelper database, where the phone column
 * serves as the lookup key. It inserts UserInfoDT rows, appends all rows to a caller's list,
 * returns a cursor filtered by phone, and updates profile fields. It can also replace the image
 * column either with PNG bytes from a Bitmap or with a string. Most write methods close the
 * database when they finish; each returned cursor must be closed by the caller.
 */
package com.sydedex.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.sydedex.chatuidemo.db.entity.UserInfoDT;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class UserInfoDao {
    private DBHelper helper;

    public UserInfoDao(Context context) {
        helper = DBHelper.getInstace(context);
    }
    public Cursor getAllCursor() {
        // With no order clause, SQLite decides the row order.
        return helper.getReadableDatabase().query("userinfo", null, null, null, null, null, null);
    }

    /**
     * Returns null, instead of throwing, when the query fails, so callers must check for null. A
     * phone with no match gives an empty cursor rather than null.
     */
    public Cursor getCursor(String username) {
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query("userinfo", null, " phone=?", new String[]{username}, null, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }
    /**
     * Any exception thrown while opening the database or inserting is caught; the insert is
     * skipped and the caller gets no indication.
     */
    public void insertData(UserInfoDT userInfoDT){
        try {
            SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            contentValues.put("age", userInfoDT.getAge());
            contentValues.put("title", userInfoDT.getTitle());
            contentValues.put("phone", userInfoDT.getPhone());
            contentValues.put("area", userInfoDT.getArea());
            contentValues.put("birthday", userInfoDT.getBirthday());
            contentValues.put("gexing", userInfoDT.getGexing());
            contentValues.put("hobby",userInfoDT.getHobby());
            contentValues.put("image",userInfoDT.getImage());
            contentValues.put("qinggan",userInfoDT.getQinggan());
            contentValues.put("zhiye",userInfoDT.getZhiye());
            contentValues.put("sex",userInfoDT.getSex());
            contentValues.put("pwd",userInfoDT.getPwd());

            sqLiteDatabase.insert("userinfo", null, contentValues);
            sqLiteDatabase.close();
        }catch (Exception ex){
            ex.getMessage();
        }
    }
    /**
     * Appends to the given list, which must be non-null. Each row becomes a new UserInfoDT filled
     * from the named columns.
     */
    public void queryAllData (List<UserInfoDT> list) {
        UserInfoDT userInfoDT ;
        Cursor cursor = getAllCursor();
        while (cursor.moveToNext()) {
            userInfoDT = new UserInfoDT();
            userInfoDT.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            userInfoDT.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            userInfoDT.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
            userInfoDT.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
            userInfoDT.setGexing(cursor.getString(cursor.getColumnIndex("gexing")));
            userInfoDT.setHobby(cursor.getString(cursor.getColumnIndex("hobby")));
            userInfoDT.setImage(cursor.getString(cursor.getColumnIndex("image")));
            userInfoDT.setQinggan(cursor.getString(cursor.getColumnIndex("qinggan")));
           userInfoDT.setSex(cursor.getString(cursor.getColumnIndex("sex")));
           userInfoDT.setZhiye(cursor.getString(cursor.getColumnIndex("zhiye")));
            list.add(userInfoDT);
        }
        cursor.close();
    }
    public UserInfoDT queryData(String number) {
        return null;
    }
    public void deleteData(){
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        sqLiteDatabase.delete("userinfo", null, null);
        sqLiteDatabase.close();
    }

    /**
     * Overwrites the listed fields on every row whose phone equals phonenum. phone, pwd and image
     * are left untouched. If no row matches, nothing changes and no error occurs.
     */
    public void updateData(String phonenum,String name,String age,String sex,String birthday,String area,String qinggan,String zhiye,String gexing,String hobby,String tuiguang){
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("age",age);
        contentValues.put("title",name);
        contentValues.put("sex",sex);
        contentValues.put("area",area);
        contentValues.put("birthday",birthday);
        contentValues.put("qinggan",qinggan);
        contentValues.put("zhiye",zhiye);
        contentValues.put("gexing",gexing);
        contentValues.put("hobby",hobby);
        contentValues.put("tuiguang",tuiguang);
        // update returns the number of changed rows, but that count is discarded here.
        sqLiteDatabase.update("userinfo",contentValues,"phone=?",new String[]{phonenum});
        sqLiteDatabase.close();
    }

    /**
     * Encodes the bitmap as PNG at quality 100 and stores the raw bytes in the image column of
     * rows matching phoneNum. This replaces any string value that upData stored. The bitmap must
     * be non-null; only the byte stream is closed afterwards.
     */
    public void updata(String phoneNum,Bitmap bitmap)throws IOException {
      SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG,100,baos);
        ContentValues contentValues = new ContentValues();
        contentValues.put("image",baos.toByteArray());
        sqLiteDatabase.update("userinfo",contentValues,"phone=?", new String[]{phoneNum});
        baos.close();
    } public void upData(String phoneNum,String bitmap) {
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("image",bitmap);
        sqLiteDatabase.update("userinfo",contentValues,"phone=?", new String[]{phoneNum});
        // Closing the database here means the next helper call reopens it.
        sqLiteDatabase.close();
    }
}
