/*
 * Maps rows of the dynamic table in the shared DBHelper database to DynamicDT objects. queryData
 * appends every row to the caller's list, with higher _id first. insertData writes title, content,
 * time and image, and deleteData empties the table. The overload of getCursor that takes a
 * username reads the userinfo table by phone.
 */
package com.sydedex.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydedex.chatuidemo.db.entity.DynamicDT;

import java.util.List;

public class DynamicDao {
    private DBHelper helper;

    public DynamicDao(Context context) {
        helper = DBHelper.getInstace(context);
    }

    public Cursor getCursor() {
        // Higher _id values come first. The caller must close the returned cursor.
        return helper.getReadableDatabase().query("dynamic", null, null, null, null, null, "_id desc");
    }

    public Cursor getCursor(String username) {
        return helper.getReadableDatabase().query("userinfo", null, " phone=?", new String[]{username}, null, null, null);
    }

    public void insertData(DynamicDT dynamicDT){
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", dynamicDT.getTitle());
        contentValues.put("content", dynamicDT.getContent());
        contentValues.put("time", dynamicDT.getTime());
        contentValues.put("image", dynamicDT.getImage());
        sqLiteDatabase.insert("dynamic", null, contentValues);
        // Closing the database after each insert means the next getWritableDatabase call reopens
        // it.
        sqLiteDatabase.close();
    }

    /**
     * Appends rather than replaces, so the list must be non-null. An empty table leaves the list
     * unchanged.
     */
    public void queryData (List<DynamicDT> list) {
        DynamicDT dynamicDT ;
        Cursor cursor = getCursor();
        while (cursor.moveToNext()) {
            dynamicDT = new DynamicDT();
            dynamicDT.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            dynamicDT.setContent(cursor.getString(cursor.getColumnIndex("content")));
            dynamicDT.setTime(cursor.getString(cursor.getColumnIndex("time")));
            dynamicDT.setImage(cursor.getString(cursor.getColumnIndex("image")));
            list.add(dynamicDT);
        }
        cursor.close();
    }
    public void deleteData(){
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        // A null where clause removes every row in dynamic.
        sqLiteDatabase.delete("dynamic", null, null);
        sqLiteDatabase.close();
    }

}
