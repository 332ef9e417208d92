/*
 * Lets the user pick a personal background image, either a preset returned by the backend or a
 * gallery picture. init starts a GET request whose reply, a list of image URLs, reaches handlerGet
 * and fills the grid, highlighting the index saved in DemoApplication. Tapping a preset posts its
 * URL, and choosing a gallery image posts the file; both go through getEntity and MyHandler. On
 * success MyHandler saves a flag that becomes the highlighted index the next time the screen
 * opens.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.activity.function.ReleaseHome;
import com.sydedex.chatuidemo.adapter.others.InfoBackgroundAdapter;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.widget.AutoGridView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoBackground extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private ImageView back;
	private AutoGridView info_bg_gridview;
	private InfoBackgroundAdapter infoBackgroundAdapter;
	private ImageLoader loader;
	private TextView tv_gallery;
	private String[] imgData;
	private String bg_res = null;
	private String url_get;
	private ProgressBar pb;
	/**
	 * Result code handed back to the caller through setResult whenever a change is submitted.
	 */
	public static int CHANGE_BACKGROUND = 1;
	public static final int IMAGE_REQUEST_CODE = 10;
	String bg_path = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_background);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		loader=ImageLoader.getInstance();
		info_bg_gridview=(AutoGridView) findViewById(R.id.info_background_gridview);
		// Posted so it runs after the grid has been laid out, which leaves the enclosing
		// ScrollView at the top instead of scrolled down to the grid.
		info_bg_gridview.post(new Runnable() {
			public void run() {
				((ScrollView) findViewById(R.id.scrollView1)).scrollTo(0,0);
			}
		});
		info_bg_gridview.setOnItemClickListener(this);
		tv_gallery = (TextView) findViewById(R.id.tv_gallery);
		tv_gallery.setOnClickListener(this);
		pb = (ProgressBar) findViewById(R.id.progressBar);
		url_get = "http://api.backend.example/" + "User/GetBGImage/" + "PersonBack/" + DemoApplication.getInstance().getUserId(null) + "?token="
				+ DemoApplication.getInstance().getToken();
		new GetAsnyRequest(url_get, handlerGet);
		// The URL always contains '?', so only the part before the token is logged.
		Log.d("InfoBackground", url_get.substring(0, url_get.indexOf('?')));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_gallery:
			Intent intentFromGallery = new Intent();
			intentFromGallery.setType("image/*"); // 设置文件类型
			intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
			break;

		default:
			break;
		}

	}

	private Handler handlerGet = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pb.setVisibility(View.GONE);
				String string = msg.obj.toString();
				// Strips quotes and brackets, then splits on commas, so ["a","b"] becomes {a, b};
				// an empty list [] yields one empty string.
				imgData = string.replace("\"", "").replace("[", "")
						.replace("]", "").split(",");
				Log.d("asdf", imgData[0]);
				String bg_resource = null;
				// When a saved flag is present, it is parsed as the grid index to highlight; a
				// non-numeric value throws NumberFormatException.
				if(DemoApplication.getInstance().getInfoResource() != null){
					bg_resource = DemoApplication.getInstance().getInfoResource();
				}
				if (bg_resource != null) {
					infoBackgroundAdapter = new InfoBackgroundAdapter(
							InfoBackground.this, imgData, loader, Integer.parseInt(bg_resource));
				} else {
					infoBackgroundAdapter = new InfoBackgroundAdapter(
							InfoBackground.this, imgData, loader);
				}
				info_bg_gridview.setAdapter(infoBackgroundAdapter);
				break;
			case -1:
				Toast.makeText(InfoBackground.this, "获取数据失败！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns no data, so nothing is uploaded.
		if (null != data && null != data.getData()) {
			if (requestCode == IMAGE_REQUEST_CODE) {
				bg_path = ReleaseHome.getPath(this, data.getData());
				String url = "http://api.backend.example/" + "User/SetBGImage?" + "token=" + DemoApplication.getInstance().getToken();
				RequestParams params = getEntity(1,bg_path);
				Log.d("TAG", params.toString());
				Log.d("TAG", url.substring(0, url.indexOf('?')));
				// For a gallery image the flag is the preset count, which is one past the last
				// preset index, or null when the preset list has not loaded yet.
				new PostAsnyRequest(url, params, new MyHandler(imgData != null ? imgData.length + "" : null));
				// The result is set as soon as the upload starts, without waiting for MyHandler to
				// see the reply.
				setResult(CHANGE_BACKGROUND, new Intent(InfoBackground.this, MyAlbum.class));
			}
		}
	}
	/**
	 * Receives the SetBGImage reply as message 10, carrying JSON with Code and Info. A positive
	 * Code counts as success and stores backFlag as the saved background flag; any other Code
	 * shows Info.
	 */
	private class MyHandler extends Handler{
		private String backFlag;
		
		public MyHandler( String backFlag) {
			this.backFlag = backFlag;
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				String relust = msg.obj.toString();
				try {
					JSONObject jsonObj = new JSONObject(relust);
					int code = Integer.parseInt(jsonObj.getString("Code"));
					if (code > 0) {
						Toast toast = Toast.makeText(InfoBackground.this,
								"提交成功", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						Log.v("asdf", msg.toString());
					    DemoApplication.getInstance().setInfoResource(backFlag);
					} else {
						Toast.makeText(InfoBackground.this,
								"设置失败，" + jsonObj.getString("Info"),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	}
	// i == 0 selects a preset image by its URL, otherwise the file at path is uploaded
	private RequestParams getEntity(int i, String path){
		// Other values of i send only UserId and ImgType. If the file is missing, the exception is
		// printed and the params go out without Img.
		RequestParams params = new RequestParams();
		try {
			params.put("UserId", DemoApplication.getInstance().getUserId(null));
			params.put("ImgType","PersonBack");
			if(i == 0){
				params.put("ImgUrl", path);
			}else if(i == 1){
				File file = new File(path);
				params.put("Img", file);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return params;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		boolean flag = true;
		if(flag){
			try{
				String url = "http://api.backend.example/" + "User/SetBGImage?"
						+ "token=" + DemoApplication.getInstance().getToken();
				// Passes the preset's URL; the saved flag is the row id that the adapter reports
				// for the tapped cell.
				RequestParams params = getEntity(0, imgData[position]);
				Log.d("TAG", params.toString());
				Log.d("TAG", url.substring(0, url.indexOf('?')));
				new PostAsnyRequest(url, params, new MyHandler(id + ""));
				setResult(CHANGE_BACKGROUND, new Intent(InfoBackground.this, MyAlbum.class));
				}catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		// The grid is rebuilt with the tapped position highlighted right away, before the server
		// has answered.
		infoBackgroundAdapter = new InfoBackgroundAdapter(
				InfoBackground.this, imgData, loader, (int)position);
		info_bg_gridview.setAdapter(infoBackgroundAdapter);
		
	}

}
