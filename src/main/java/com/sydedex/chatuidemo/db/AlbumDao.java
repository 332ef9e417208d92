/*
 * Maps rows of the albuminfo table in the shared DBHelper database to AlbumDT objects and back.
 * queryAllData walks the cursor from getAllCursor and builds a new list. insertData writes one
 * entity, isExist looks up a row by photo, and deleteData empties the table. The write methods
 * close the database when they finish; the next getWritableDatabase call reopens it.
 */
package com.sydedex.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydedex.chatuidemo.db.entity.AlbumDT;

import java.util.ArrayList;
import java.util.List;

public class AlbumDao {
    private DBHelper helper;
    public AlbumDao(Context context) {
        helper = DBHelper.getInstace(context);
    }

    public Cursor getAllCursor() {
        // Rows come sorted by the photo column, descending. The caller owns the returned cursor
        // and must close it.
        return helper.getReadableDatabase().query("albuminfo", null, null, null, null, null, "photo desc");
    }

    public List<AlbumDT> queryAllData() {
        List<AlbumDT> dts = new ArrayList<>();
        Cursor cursor = getAllCursor();
        // An empty table gives an empty list, never null. The cursor is closed once iteration
        // ends.
        while (cursor.moveToNext()) {
            AlbumDT dt = new AlbumDT();
            dt.setDaytime(cursor.getString(cursor.getColumnIndex("daytime")));
            dt.setMouthtime(cursor.getString(cursor.getColumnIndex("mouthtime")));
            dt.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            dt.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
            dt.setContent(cursor.getString(cursor.getColumnIndex("content")));
            dts.add(dt);
        }
        cursor.close();
        return dts;
    }


    public void insertData(AlbumDT albumDT){
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Only content, daytime, photo and mouthtime are written; the phone column is left unset
        // by this insert.
        contentValues.put("content", albumDT.getContent());
        contentValues.put("daytime", albumDT.getDaytime());
        contentValues.put("photo", albumDT.getPhoto());
        contentValues.put("mouthtime", albumDT.getMouthtime());
        sqLiteDatabase.insert("albuminfo", null, contentValues);
        sqLiteDatabase.close();
    }

    /**
     * Returns true when at least one row's photo equals image exactly. Because image is bound as
     * an argument, it is compared as a value and not parsed as SQL.
     */
    public boolean isExist(String image)throws Exception{
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        String sql = "photo=?";
        String[] seleArgs = new String[] {image};
        boolean isExist = false;
        Cursor cursor = sqLiteDatabase.query("albuminfo", null, sql, seleArgs, null, null, null);
        // Only the presence of a first row matters. The cursor is closed on both branches before
        // the result is returned.
        if (cursor.moveToNext()) {
            cursor.close();
            isExist = true;
        }else {
            cursor.close();
            isExist = false;
        }
        return isExist;
    }

    public void deleteData(){
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        // A null where clause deletes every row in albuminfo.
        sqLiteDatabase.delete("albuminfo", null, null);
        sqLiteDatabase.close();
    }
}
