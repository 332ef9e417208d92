/*
 * Lets the user pick a chat background: on start it fetches the list of preset background paths
 * into a grid and the user's current chat background into a preview, and a grid tap or a gallery
 * pick sets a new one. Network replies arrive through three Handlers keyed on msg.what, which
 * update views on the main thread. The array s is filled by the list handler and read by
 * onItemClick, so a tap relies on that reply having arrived. Previews download off the main thread
 * through DownTask, while a gallery image is sent by postImage2Service as a multipart POST.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.activity.function.ReleaseHome;
import com.sydedex.chatuidemo.adapter.contact.ChatBackgroundAdapter;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.widget.AutoGridView;
import com.loopj.android.http.RequestParams;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatBackground extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	/**
	 * Request code for the gallery pick; onClick passes the literal 10, which equals this value,
	 * so onActivityResult reaches its case.
	 */
	public static final int chat_requestCode = 10;
	
	private ImageView back;// 返回
	private TextView tv_gallery;// 从相册选择
	
	private ImageView iv_bg;
	private ChatBackgroundAdapter chatBackgroundAdapter;
	
	private AutoGridView chat_background_gridview;//聊天背景图片
	
	/**
	 * Relative image paths from the background list reply, in the same order as the grid
	 * positions; null until that reply arrives.
	 */
	private String[] s;
	
	private String bg_res;
	private ProgressBar progressBar;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_background);
		init();
	}

	private void init() {
		tv_gallery = (TextView) findViewById(R.id.tv_gallery);
		tv_gallery.setOnClickListener(this);
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		chat_background_gridview = (AutoGridView) findViewById(R.id.chat_background_gridview);
		
		
		//获取聊天背景图片。
		String url = "http://api.example/User/GetBGImage/ChatBack/"+DemoApplication.getInstance().getUserId(null)+"?token="+DemoApplication.getInstance().getToken();
		// The two GET requests are independent; replies go to handler (preset list) and handlerGet
		// (current background).
		new GetAsnyRequest(url, handler);
		
		
		//获取用户聊天背景图片
		String url_get = "http://api.example/User/GetUserBackImage/"+DemoApplication.getInstance().getUserId(null)+"?token="+DemoApplication.getInstance().getToken();
		new GetAsnyRequest(url_get, handlerGet);
		
		// Deferred with post so the scroll to the top runs after the current layout pass rather
		// than before the views are measured.
		chat_background_gridview.post(new Runnable (){  
            @Override
            public void run() {
                ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);  
                scrollView.scrollTo(0,0);  
            }  
        });  
		chat_background_gridview.setOnItemClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without an Intent or a content Uri there is no image to load, so nothing is decoded or
		// uploaded.
		if (data != null && data.getData() != null) {
			Bitmap bitmap;
			String image_res;
			switch (requestCode) {
			case chat_requestCode:
				// 从相册获取
				image_res = ReleaseHome.getPath(ChatBackground.this, data.getData());
				BitmapFactory.Options options = new BitmapFactory.Options();  
		        // A sample size of 8 keeps one pixel in eight per dimension, e.g. a 4000x3000
		        // photo decodes to 500x375, keeping the preview small in memory.
		        options.inSampleSize = 8; // width，hight设为原来的八分一  
				bitmap = BitmapFactory.decodeFile(image_res,options);
				iv_bg.setImageBitmap(bitmap);
				// The upload runs synchronously here and returns true only if the whole request
				// and the response read finished without an exception.
				if (postImage2Service(image_res)) {
					showSureDialog();
				} else {
					Toast.makeText(ChatBackground.this, "设置失败！", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_gallery:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, 10);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//调用接口
		String url = "http://api.example/User/SetBGImage?token="+DemoApplication.getInstance().getToken();
		// Reads s at the tapped position, so the grid's positions must line up with s.
		RequestParams params = getEntity(DemoApplication.getInstance().getUserId(null),"ChatBack",s[position]);
		Log.d("ffffff", s[position]);
		Log.d("ffffff", params.toString()+"+++++++++++++++");
		
		// The reply goes to handlerImageUrl, which treats what 10 as a completed request.
		new PostAsnyRequest(url, params, handlerImageUrl);
		
		// Grid entries are relative paths, so the base address is prefixed and the preview is
		// loaded at once, without waiting for the server's answer.
		String url2 = "http://api.example/"+s[position];
		Log.d("asdf", url2+"------111");
		new DownTask().execute(iv_bg,url2);
		
	}

	
	
	/** 根据图片获得图片实体 */
	private RequestParams getEntity(String userId,String ImgType,String ImgUrl) {
		// Concatenating userId with "" turns a null id into the text "null" rather than throwing.
		RequestParams params = new RequestParams();
		params.put("UserId",userId + "");
		params.put("ImgType", ImgType);
		params.put("ImgUrl", ImgUrl);
		return params;
		
	}
	
	
	/** 获取聊天背景数据 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// 返回内容形如 ["a","b",...]，去掉括号和引号后按逗号拆分
				String str = msg.obj.toString();
				String str1 = str.replace("[", "");
				String str2 = str1.replace("]", "");
				String str3 = str2.replace("\"", "");
				// Example: ["a.jpg","b.jpg"] becomes a.jpg,b.jpg and then {"a.jpg","b.jpg"}; an
				// empty list [] yields one empty string, and a path containing a comma becomes two
				// entries.
				s = str3.split(",");
				Log.d("ffffff", "聊天背景数据："+msg.obj.toString());
				Log.d("ffffff", "聊天背景数据："+s[0]);
				
				// The adapter gets the same array, which keeps grid positions aligned with s.
				chatBackgroundAdapter = new ChatBackgroundAdapter(ChatBackground.this, s);
				chat_background_gridview.setAdapter(chatBackgroundAdapter);
				break;

			case -1:
				Toast.makeText(ChatBackground.this, "获取信息失败！", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}

	};
	
	
	private Handler handlerGet = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:
				String str = msg.obj.toString();
				try {
					JSONObject jObject = new JSONObject(str);
					int id = jObject.getInt("id");
					// When id is -1 nothing is loaded and the progress bar stays visible.
					if(id!=-1){

						String UserId =  jObject.getString("UserId");

						// getString throws JSONException if any of these keys is missing, which
						// skips the download and leaves the progress bar visible.
						String BgImages = jObject.getString("BgImages");
						
						String ChatImages = jObject.getString("ChatImages");
						String url = LoginActivity.getBASICIMG() + ChatImages;
						Log.d("asdf", url+"------111");
						new DownTask().execute(iv_bg,url);
						
						// Hidden once the download has been started, not when it finishes.
						progressBar.setVisibility(View.INVISIBLE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case -1:
				Log.d("ffffff", "聊天背景数据：获取失败");
				progressBar.setVisibility(View.INVISIBLE);
				Toast.makeText(ChatBackground.this, "获取信息失败！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	
	/** 上传图片的反馈 */
	private Handler handlerImageUrl = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -1:
				Log.d("ffffff", "上传背景：失败");
				break;
			// Success arrives here as what 10, unlike the 0 used by the GET replies; Code 1 in the
			// JSON marks the change as accepted.
			case 10:
				String str = msg.obj.toString();
				try {
					JSONObject jObject = new JSONObject(str);
					Log.d("ffffff", jObject.getInt("Code")+"");
					Log.d("ffffff", jObject.getString("Info")+"");

					if(jObject.getInt("Code") == 1){
						
						showSureDialog();
						
					}else{
						
						Toast.makeText(ChatBackground.this, "设置失败！",
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}

		};

	};
	
	
	/** 提示窗 */
	public void showSureDialog(){ 
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		builder.setTitle("温馨提示"); 
		// The button has no listener, so tapping it only dismisses the dialog.
		builder.setPositiveButton("恭喜您，设置成功...", null);
		builder.create().show(); 
	}
	
	
	/**
	 * 上传聊天背景图片
	 * 
	 * @param path
	 * @return 上传是否成功
	 */
	private boolean postImage2Service(String path) {

		try {
			String end = "\r\n";
			String twoHyphens = "--";
			// This boundary must match the Content-Type header and every part separator, or the
			// server cannot split the body.
			String boundary = "*****";

			String urlString = "http://api.example/User/SetBGImage?token="+DemoApplication.getInstance().getToken();
			URL url = new URL(urlString);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// 允许输入输出流
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);

			// 使用POST方法
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			// The full local path is sent as the filename of the file1 part.
			ds.writeBytes("Content-Disposition: form-data; " + "name=\"file1\";filename=\"" + path + "\"" + end);
			ds.writeBytes(end);

			FileInputStream fStream = new FileInputStream(path);
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];

			int length = -1;
			// Copies the file into the request body in chunks of up to 1024 bytes.
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.writeBytes(end);
			ds.writeBytes("--" + boundary + "\r\n" + "Content-Disposition: form-data; name=\"UserId\"" + "\r\n\r\n" + DemoApplication.getInstance().getUserId(null) + "\r\n");
			ds.writeBytes("--" + boundary + "\r\n" + "Content-Disposition: form-data; name=\"ImgType\"" + "\r\n\r\n" + "ChatBack" + "\r\n");
			// The closing delimiter is the boundary followed by two hyphens, which ends the
			// multipart body.
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

			System.out.println("--上传图片返回值-------" + ds.toString());

			fStream.close();
			ds.flush();

			// 取得Response内容

			InputStream is = con.getInputStream();
			int ch;
			StringBuffer b = new StringBuffer();
			while ((ch = is.read()) != -1) {
				// Each byte is cast to a char, so only single-byte text reads correctly.
				b.append((char) ch);
			}
			Log.d("ffffff", "--上传图片返回值-------" + con.getResponseCode() + b.toString());
			ds.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Takes an ImageView and a URL string; being static, it keeps no implicit reference to the
	 * activity, only the view it is given.
	 */
	public static class DownTask extends AsyncTask<Object, Object, Bitmap> {

		public ImageView iv;
		@Override
		protected Bitmap doInBackground(Object... params) {
			// Stored here so onPostExecute, which runs on the main thread, can set the bitmap on
			// it.
			iv = (ImageView) params[0];
			Bitmap bitmap = MyAlbum.getURLBitmap((String) params[1]);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A null bitmap clears the ImageView.
			iv.setImageBitmap(result);
		};

	}
}
