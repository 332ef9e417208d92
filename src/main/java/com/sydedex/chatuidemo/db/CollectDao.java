/*
 * Maps rows of the collectinfo table in the shared DBHelper database to CollectDT objects.
 * queryAllData fills a caller's list from getAllCursor, with higher _id first. getCursor filters
 * rows by phone, insertData writes every field of one entity, and deleteData empties the table.
 * Write methods close the database when they finish.
 */
package com.sydedex.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydedex.chatuidemo.db.entity.CollectDT;

import java.util.List;

public class CollectDao {
    private DBHelper helper;
    public CollectDao(Context context) {
        helper = DBHelper.getInstace(context);
    }

    public Cursor getAllCursor() {
        // Rows with a higher _id come first. The caller must close the returned cursor.
        return helper.getReadableDatabase().query("collectinfo", null, null, null, null, null, "_id desc");
    }

    public Cursor getCursor(String username) {
        // The username argument is matched against the phone column as a bound value. An unmatched
        // value gives an empty cursor, which the caller still closes.
        return helper.getReadableDatabase().query("collectinfo", null, " phone=?", new String[]{username}, null, null, null);
    }

    public void insertData(CollectDT collectDT){
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("heard", collectDT.getHeard());
        contentValues.put("name", collectDT.getName());
        contentValues.put("content", collectDT.getContent());
        contentValues.put("time", collectDT.getTime());
        contentValues.put("phone", collectDT.getPhone());
        contentValues.put("image", collectDT.getImage());
        sqLiteDatabase.insert("collectinfo", null, contentValues);
        sqLiteDatabase.close();
    }

    /**
     * Appends to the given list rather than replacing it, so the list must be non-null and any
     * earlier contents stay in front. Unlike the other fields, _id is read with getInt.
     */
    public void queryAllData(List<CollectDT> list){
        CollectDT collectDT ;
        Cursor cursor = getAllCursor();
        while (cursor.moveToNext()) {
            collectDT = new CollectDT();
            collectDT.setName(cursor.getString(cursor.getColumnIndex("name")));
            collectDT.setTime(cursor.getString(cursor.getColumnIndex("time")));
            collectDT.setHeard(cursor.getString(cursor.getColumnIndex("heard")));
            collectDT.setContent(cursor.getString(cursor.getColumnIndex("content")));
            collectDT.setImage(cursor.getString(cursor.getColumnIndex("image")));
            collectDT.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            list.add(collectDT);
        }
        cursor.close();
    }

    public CollectDT queryData(String number) {
        return null;
    }

    public void deleteData(){
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        // With no where clause, every row in collectinfo is deleted.
        sqLiteDatabase.delete("collectinfo", null, null);
        sqLiteDatabase.close();
    }
}
