/*
 * Publishes a post with text and a picture. At start the picture comes from a "cameraPic" file
 * path extra, or, failing that, from the intent's data URI. On submit the text, a short date-time,
 * a title looked up for the current user name and the image URI go into a DynamicDT saved through
 * DynamicDao, and then the screen closes. The uri field links these two steps.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.db.DynamicDao;
import com.sydedex.chatuidemo.db.entity.DynamicDT;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;

/**
 * 功能:动态发布类
 */
public class UpImageActivity extends Activity implements View.OnClickListener {
	private ImageView back;//返回按钮
	private Intent intent;
	private ImageView dynamic_photo;
	private TextView dynamic_submmit;
	private EditText dynamic_content;
	DynamicDT dynamicDT;
	/**
	 * Created in onCreate only after init returns; if init throws an IOException it is never
	 * created.
	 */
	DynamicDao dynamicDao;
	/**
	 * Holds a file URI for the camera path or the intent's data URI, and stays null when neither
	 * yields a picture.
	 */
	private Uri uri; 
    private String content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.up_image);
		try {
			init();
			dynamicDao = new DynamicDao(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private void init() throws IOException {
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		dynamic_content = (EditText)findViewById(R.id.dynamic_content);
		dynamic_photo = (ImageView)findViewById(R.id.dynamic_photo);
		dynamic_submmit = (TextView)findViewById(R.id.dynamic_submmit);
		dynamic_submmit.setOnClickListener(this);
			intent = getIntent();
			try {
				//将picturePath转换为uri
				String path =intent.getExtras().getString("cameraPic");
				if (path==null || path.equals("")) {
					// Thrown on purpose so that a missing or empty path takes the same data-URI
					// path as any other failure.
					throw new Exception();
				} else{
					File file1 = new File(path);
					// A non-empty path whose file is missing leaves uri null and skips the
					// data-URI path.
					if(file1.exists()){
						uri = Uri.fromFile(file1);
						dynamic_photo.setImageURI(uri);
					}
				}
			}catch (Exception e) {
				//没有拍照路径时使用传入的数据uri
				uri=intent.getData();
				if(uri!=null){
					InputStream is = null;
					 try {  
				         is = getContentResolver().openInputStream(uri);  
				         Bitmap bitmap=BitmapFactory.decodeStream(is);
				         dynamic_photo.setImageBitmap(bitmap);
				      } catch (Exception e1) {
				         e1.printStackTrace();  
				      }finally{
				    	  if (is != null) {
				    		  // An IOException from close propagates out of init and is caught in
				    		  // onCreate.
				    		  is.close();
				    	  }
				      }
				}
	
		} 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		//发表按钮
		case R.id.dynamic_submmit: 
			content = dynamic_content.getText().toString();
			Date now = new Date();
			// The time is stored as locale-formatted text in the SHORT date and time style.
			DateFormat d = DateFormat.getDateTimeInstance(
					DateFormat.SHORT, DateFormat.SHORT);
			String time = d.format(now);
			
			dynamicDT = new DynamicDT();
			// The title defaults to empty and is replaced by the "title" column of the first row
			// that getCursor returns for the user name.
			dynamicDT.setTitle("");
			
			String s = DemoApplication.getInstance().getUserName();
			Cursor cursorTitle = dynamicDao.getCursor(s);
			if (cursorTitle.moveToNext()) {
				 int nameColum = cursorTitle.getColumnIndex("title");
				 String titleName = cursorTitle.getString(nameColum);
				 dynamicDT.setTitle(titleName);
			}
			dynamicDT.setContent(content);
			dynamicDT.setTime(time);
			// When no picture was loaded, a null image is stored.
			dynamicDT.setImage(uri != null ? uri.toString() : null);
			dynamicDao.insertData(dynamicDT);
			cursorTitle.close();
			finish();
			break;
		default:
			break;
		}
	}

}
