/*
 * Shows the signed-in user's album as a paged list under a cover image and avatar header. onStart
 * starts a MyThread worker, which posts a JSON page request through getHttpResponse, parses the
 * reply with getAlbumDTs and sends the list to handler. The message's what carries the page
 * number, so page 1 replaces albumDTs and later pages append to it. The cover comes from a cached
 * file, from ChatActivity.BgImages, or from a GetAsnyRequest answered by albumHandler, which also
 * starts DownloadPictureAsync to fill that cache. A long press records pendingDelete before
 * posting the delete, and handleDelete removes that entry when the reply is "1".
 */
package com.sydedex.chatuidemo.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.contact.ChatActivity;
import com.sydedex.chatuidemo.activity.function.UploadPhotoActivity;
import com.sydedex.chatuidemo.activity.others.InfoBackground;
import com.sydedex.chatuidemo.adapter.account.AlbumAdapter;
import com.sydedex.chatuidemo.db.entity.AlbumDT;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.stat.StatService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的相册
 */
public class MyAlbum extends Activity implements AdapterView.OnItemLongClickListener,View.OnClickListener {

	/**
	 * Prefix of the page request; MyThread appends the current token to it.
	 */
	public static String url = "http://api.example/Album/GetByUserId?token=";
	public static final String[] items = { "选择本地图片", "拍照" };
	public static final int COVER_REQUEST_CODE = 0;
	/**
	 * Set to the newest instance in init and read by the static getJsonRequest to look up the user
	 * id, so init must run before any page request is built.
	 */
	private static Context context;

	private ListView photo_list;
	private ImageView myalbum_avatar, myalbum_back,myalbum_cover;
	private ImageView photo;
	
	private ImageLoader loader;
	private String imgURL;
	/**
	 * Page currently requested: reset to 1 in onStart, raised by load-more, and set back by
	 * MyThread when a request gets no response.
	 */
	private int pageNum = 1;
	/**
	 * Page size; handler treats a reply with fewer items than this as the last page.
	 */
	private int pageCount = 10;

	/**
	 * Backing list handed to AlbumAdapter; a page-1 message replaces it and later pages append to
	 * it, so it must exist before any later page arrives.
	 */
	private List<AlbumDT> albumDTs;

	private AlbumAdapter albumAdapter;
	private TextView tv_loadmore;
	/**
	 * Entry chosen in the delete dialog, kept until handleDelete removes it; starting a second
	 * delete before the first reply overwrites it.
	 */
	private AlbumDT pendingDelete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myalbum);
		init();
	}

	private void init() {
		context = this;
		loader = ImageLoader.getInstance();
		// Configures the shared ImageLoader with defaults before loadCover or AlbumAdapter call
		// displayImage on it.
		loader.init(ImageLoaderConfiguration.createDefault(context));
		
		myalbum_avatar = (ImageView) findViewById(R.id.myalbum_avatar);
		myalbum_back = (ImageView) findViewById(R.id.myalbum_back);
		myalbum_cover = (ImageView) findViewById(R.id.myalbum_cover);
		photo_list = (ListView) findViewById(R.id.photo_list);
		photo = (ImageView) findViewById(R.id.photo);
		
		myalbum_avatar.setOnClickListener(this);
		myalbum_back.setOnClickListener(this);
		myalbum_cover.setOnClickListener(this);
		photo.setOnClickListener(this);
		
		// getHeadBmp is called twice here, so the avatar file is decoded a second time for
		// display.
		if (getHeadBmp(this) != null) {
			myalbum_avatar.setImageBitmap(getHeadBmp(this));
		}
		tv_loadmore = (TextView) findViewById(R.id.tv_loadmore);
		tv_loadmore.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs every time the activity becomes visible, for example after returning from
		// UploadPhotoActivity, so the list is rebuilt from page 1, which handler treats as a
		// replace.
		pageNum = 1;
		new MyThread(pageNum, pageCount).start();
		loadCover();
	}

	
	@SuppressLint("HandlerLeak")
	public void loadCover(){
		
		// Cover lookup order: cached background.jpg first, then the image name held in
		// ChatActivity.BgImages, then a network request.
		File dir = new File(Environment.getExternalStorageDirectory().getPath(),"MIC/CacheImages");
		String mfilePath = dir.getAbsolutePath() + "/" + "background.jpg";
		if(new File(mfilePath).exists()){
			myalbum_cover.setImageBitmap(BitmapFactory.decodeFile(mfilePath));
		}else{
			if(ChatActivity.BgImages != null){
				loader.displayImage(LoginActivity.getBASICIMG()+ChatActivity.BgImages, myalbum_cover);
			}else{
				// The reply arrives in albumHandler, which shows the cover and caches it.
				String url = "http://api.example/User/GetUserBackImage/"+DemoApplication.getUserId(null)+"?token="+DemoApplication.getInstance().getToken();
				new GetAsnyRequest(url, albumHandler);
			}
		}
	}
	
	/**
	 * Handles the cover request: what -1 means the request failed, and what 0 carries JSON. An id
	 * of -1 means no custom cover, so the bundled drawable is shown. Otherwise BgImages names the
	 * image. Other what values are ignored.
	 */
	private Handler albumHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(MyAlbum.this, "获取背景失败", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				String msgOBJ = msg.obj.toString();
				try {
					JSONObject jsonObject = new JSONObject(msgOBJ);
					if(jsonObject.getInt("id")!=-1){
						String bgImage = jsonObject.getString("BgImages");
						imgURL = LoginActivity.getBASICIMG()+bgImage;
						// DownloadPictureAsync reads the imgURL field rather than its arguments,
						// so imgURL must be set before execute; the loader shows the image
						// meanwhile without waiting for the cache.
						new DownloadPictureAsync().execute();
						
						loader.displayImage(imgURL, myalbum_cover);
					}else{
						myalbum_cover.setImageResource(R.drawable.info_background);
					}
						
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	};
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(((List)msg.obj).size()<pageCount){
				tv_loadmore.setText("已加载全部");
				tv_loadmore.setOnClickListener(null);
			}else{
				tv_loadmore.setText("加载更多");
				tv_loadmore.setOnClickListener(MyAlbum.this);
			}
			switch (msg.what) {
			case 1:
				albumDTs = (List) msg.obj;
				showAlbumDynamic(albumDTs);
				break;

			default:
				// Appends to the list that showAlbumDynamic passed to AlbumAdapter, then notifies
				// it and recomputes the list height for the added rows.
				albumDTs.addAll((List) msg.obj);
				albumAdapter.notifyDataSetChanged();
				setListHeight(albumAdapter, photo_list);
				break;
			}
		};
	};
	
	
	public static Bitmap getHeadBmp(Context context) {
		// Reads the avatar from a relative path keyed by user id; if that file is absent it falls
		// back to the app icon, and context is used only for that resource.
		File dir = new File("sdcard/myImage/"+ DemoApplication.getUserId(null) +".jpg"); //图片存储路径
		Bitmap bmp = null;
		if (dir.exists()) {
			bmp = BitmapFactory.decodeFile(dir.getPath());
		} else {
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
			
		}
		return bmp;
	}

	/**
	 * 获得网络图片
	 * @param urlStr
	 * 				图片地址
	 * @return Bitmap
	 */
	public static Bitmap getURLBitmap(String urlStr) {
		// Before fetching, the URL is checked for an empty image: if it holds both "/Data/" and
		// "data/", the "/Data/" part is removed, then it is split on "data/" or "Data/". For
		// example, ".../data/null" gives strings[1] "null" and returns null. A URL with neither
		// marker leaves strings null, and the resulting exception is caught, so the method returns
		// null.
		InputStream inputStream = null;
		Bitmap bitmap = null;
		try {
			String[] strings = null;
			if(urlStr.contains("/Data/")&&urlStr.contains("data/")){
				urlStr = urlStr.replace("/Data/", "");
			}
			if(urlStr.contains("data/")){
				strings = urlStr.split("data/");
			}else if(urlStr.contains("Data/")){
				strings = urlStr.split("Data/");
			}
			System.out.println("getURLBitmap--url---"+urlStr+"---"+strings[1]);
			if (strings[1].equals("-1") || strings[1].equals("null"))
				return null;
			else {
				try {
					URL url = new URL(urlStr);
					inputStream = url.openStream();
					if (inputStream != null) {
						try {
							bitmap = BitmapFactory.decodeStream(inputStream);
						} catch (OutOfMemoryError e) {
							BitmapFactory.Options opt = new BitmapFactory.Options();
							// Retry decodes at half width and half height, a quarter of the
							// pixels.
							opt.inSampleSize = 2;
							bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
						}
					}
				} finally {
					if(inputStream!=null)
						inputStream.close();
				}

			}
		} 
		catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	/**
	 * 通过JSON和URL获取服务器数据
	 * 
	 * @param url
	 * @param se
	 * @return HttpResponse
	 */
	public static HttpResponse getHttpResponse(String url, HttpEntity se) {
		// Returns null when the request throws, so callers must check the result; MyThread relies
		// on the NullPointerException this causes.
		HttpResponse response = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			post.setHeader("Content-Type", "application/json");
			post.setEntity(se);
			response = client.execute(post);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * 通过JSON和URL获取服务器数据
	 * 
	 * @param url
	 * @param se
	 * @param userID
	 * @param token
	 * @return HttpResponse
	 */
	public static HttpResponse getHttpResponse(String url, HttpEntity se,
			String userID, String token) {
		HttpResponse response = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			post.setHeader("Content-Type", "application/json");
			// Authorization joins user id and token with "_"; the Pay variant below uses "%"
			// instead.
			post.addHeader("Authorization", userID + "_" + token);
			post.setEntity(se);
			response = client.execute(post);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	/**
	 * 通过JSON和URL获取服务器数据
	 * 
	 * @param url
	 * @param se
	 * @param userID
	 * @param token
	 * @return HttpResponse
	 */
	public static HttpResponse getHttpResponsePay(String url, HttpEntity se,
			String userID, String token) {
		HttpResponse response = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			post.setHeader("Content-Type", "application/json");
			post.addHeader("Authorization", userID + "%" + token);
			post.setEntity(se);
			response = client.execute(post);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
 
	/**
	 * 通过URL获取服务器数据(不带userID和token)
	 * 
	 * @param url
	 * @param se
	 * @return HttpResponse
	 */
	public static HttpResponse getNormalHttpResponse(String url, HttpEntity se) {
		// These variants send no Content-Type header and also report failures to StatService.
		HttpResponse response = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			post.setEntity(se);
			response = client.execute(post);
		} catch (Exception e) {
			e.printStackTrace();
			StatService.reportException(null, e);
		}
		return response;
	}

	
	/**
	 * 通过URL获取服务器数据
	 * 
	 * @param url
	 * @param se
	 * @param userID
	 * @param token
	 * @return HttpResponse
	 */
	public static HttpResponse getNormalHttpResponse(String url,
			HttpEntity se, String userID, String token) {
		HttpResponse response = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			post.setHeader("Authorization", userID + "_" + token);
			post.setEntity(se);
			response = client.execute(post);
		} catch (Exception e) {
			e.printStackTrace();
			StatService.reportException(null, e);
		}
		return response;
	}
	
	/**
	 * 商城付款专用
	 * @param url
	 * @param se
	 * @param userID
	 * @param token
	 * @return
	 */
	public static HttpResponse getNormalHttpResponsePay(String url,
			HttpEntity se, String userID, String token) {
		HttpResponse response = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			// Same as getNormalHttpResponse but joins user id and token with "%".
			post.setHeader("Authorization", userID + "%" +token);
			post.setEntity(se);
			response = client.execute(post);
		} catch (Exception e) {
			e.printStackTrace();
			StatService.reportException(null, e);
		}
		return response;
	}
	/**
	 * 封装JSON数据格式
	 * 
	 * @param pageNum
	 * @param pageCount
	 * @return StringEntity
	 */
	public static StringEntity getJsonRequest(int pageNum, int pageCount) {
		// Builds {"UserId", "PageNo", "CountPerPage"}; for example page 2 with size 10 gives
		// PageNo 2 and CountPerPage 10. It returns null if encoding or JSON building fails.
		StringEntity se = null;
		try {
			JSONObject object = new JSONObject();
			object.put("UserId", DemoApplication.getUserId(context));
			object.put("PageNo", pageNum);
			object.put("CountPerPage", pageCount);
			System.out.println("-----请求json--------->"+object.toString());
			se = new StringEntity(object.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return se;

	}

	/**
	 * 将json数据转化list<AlbumDT>
	 * @param jsonString
	 * @return
	 */
	public static List<AlbumDT> getAlbumDTs(String jsonString) {
		// Each element needs id, Info, AddTime and Photo; a missing key ends parsing, and the
		// items already parsed are still returned.
		List<AlbumDT> list = new ArrayList<AlbumDT>();
		try {
			JSONArray array = new JSONArray(jsonString);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = (JSONObject) array.opt(i);
				String photoStr = "";
				AlbumDT albumDT = new AlbumDT();
				albumDT.setId(object.getInt("id"));
				albumDT.setContent(object.getString("Info"));
				String time = object.getString("AddTime");
				// AddTime is split on "-": for a value shaped "YYYY-MM-DDThh:mm", part 1 is the
				// month "MM" and the first two characters of part 2 give the day "DD".
				albumDT.setMouthtime(getDateInfo(time)[1]);
				albumDT.setDaytime(getDateInfo(time)[2].substring(0, 2));
				JSONArray array2 = object.getJSONArray("Photo");
				for (int j = 0; j < array2.length(); j++) {
					// Photos are joined with a trailing ";", so ["a.jpg","b.jpg"] becomes
					// "a.jpg;b.jpg;".
					photoStr += array2.getString(j) + ";";
				}
				albumDT.setPhoto(photoStr);
				list.add(albumDT);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 装换时间变成数据
	 * @param time
	 * @return
	 */
	private static String[] getDateInfo(String time) {
		// No checks are made; callers index [1] and [2], so AddTime must contain at least two "-".
		String[] strings = null;
		strings = time.split("-");
		return strings;
	}

	/**
	 * 显示相册信息
	 */
	private void showAlbumDynamic(List<AlbumDT> albumDTs) {
		// A new adapter is made on every page-1 load, and the long-click listener is registered
		// only here.
		albumAdapter = new AlbumAdapter(albumDTs, MyAlbum.this,loader);
		photo_list.setAdapter(albumAdapter);
		albumAdapter.notifyDataSetChanged();
		setListHeight(albumAdapter, photo_list);
		photo_list.setOnItemLongClickListener(this);
	}

	/**
	 * 计算ListView高度
	 * 
	 * @param adapter
	 * @param lv
	 */
	public static void setListHeight(Adapter adapter, ListView lv) {
		// Measures every row with an unspecified size and sums their heights, adding one divider
		// per row; for example, 3 rows of 120 px with a 2 px divider give 366 px. It then fixes
		// the list's height to that total.
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, lv);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		params.height = totalHeight + lv.getDividerHeight() * adapter.getCount();
		lv.setLayoutParams(params);
	}

	/***
	 * 处理删除请求的结果
	 */
	@SuppressLint("HandlerLeak")
	Handler handleDelete = new Handler() {
		// Only what 10 is handled; a reply other than "1" leaves the list unchanged and shows
		// nothing.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				if (msg.obj.toString().equals("1")) {
					albumDTs.remove(pendingDelete);
					albumAdapter.notifyDataSetChanged();
					setListHeight(albumAdapter, photo_list);
					Toast.makeText(MyAlbum.this, "删除成功", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final int index=position;
		showDeleteDialog(index);
		// Returning false leaves the long press unconsumed.
		return false;
	}
	/**
	 * 删除选项
	 * @param index
	 */
	public void showDeleteDialog(final int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// Index 0 is the dialog's only item, the delete entry.
				case 0:  

					String path = "http://api.example/Actv/Delete"+"?token="+DemoApplication.getInstance().getToken();
					RequestParams params = new RequestParams();
					params.put("id",albumDTs.get(index).getId());
					params.put("UserId",DemoApplication.getUserId(null));
					// The object is stored rather than the index, so handleDelete removes the
					// right entry even if a later page was appended meanwhile.
					pendingDelete = albumDTs.get(index);
					new PostAsnyRequest(path, params, handleDelete);
					
					break;

				default:
					break;
				}
			}
		};

		builder.setItems(new String[]{"删除"}, listener);
		builder.create().show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myalbum_back: 
			finish();
			break;
		case R.id.photo:
			Intent intentToUploadPhoto = new Intent(MyAlbum.this,UploadPhotoActivity.class);
			startActivity(intentToUploadPhoto);
			break;
		case R.id.myalbum_avatar:
			Intent intentToMyInformation = new Intent(MyAlbum.this,MyInformation.class);
			intentToMyInformation.putExtra("toChatUsername",DemoApplication.getUserId(null));
			startActivity(intentToMyInformation);
			break;
		case R.id.tv_loadmore:
			tv_loadmore.setText("正在加载...");
			// pageNum is raised before the request; MyThread sets it back if no response arrives,
			// so the next click asks for the same page.
			pageNum++;
			new MyThread(pageNum, pageCount).start();
			break;
		case R.id.myalbum_cover:
			Intent intent = new Intent(MyAlbum.this, InfoBackground.class);
			// onActivityResult checks only resultCode, not this request code.
			startActivityForResult(intent, 1024);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// InfoBackground returning 1 means the cover changed; other results leave the cover as it
		// is.
		if(resultCode == 1){
			// 封面已换：删掉缓存的旧封面，下次打开时显示新的
			new File(Environment.getExternalStorageDirectory().getPath(),"MIC/CacheImages/background.jpg").delete();
			// With the cached file gone, albumHandler's DownloadPictureAsync will write the new
			// cover, and loadCover will find it next time.
			String url = "http://api.example/User/GetUserBackImage/"+DemoApplication.getUserId(null)+"?token="+ DemoApplication.getInstance().getToken();
			new GetAsnyRequest(url, albumHandler);
		}
	}
	
	/**
	 * 异步下载图片
	 */
	class DownloadPictureAsync extends AsyncTask< String, String, String > {  
        @Override  
        protected String doInBackground(String... mURL) {  
               try {  
                      URL url = new URL(imgURL); 

    			    	File dir = new File(Environment.getExternalStorageDirectory().getPath(),"MIC/CacheImages");
    			    	if(!dir.exists()){
    						dir.mkdirs();
    				    }
    			    	String mfilePath = dir.getAbsolutePath() + "/" + "background.jpg";
    			    	
    			    	if(!(new File(mfilePath)).exists()){
                         HttpURLConnection conn = (HttpURLConnection) url.openConnection(); //利用HttpURLConnection对象从网络中获取网页数据  
                         conn.setRequestMethod("GET"); //设置请求方法为GET  
                         conn.setConnectTimeout(5 * 1000); //设置超时时间为5秒  
                         FileOutputStream fos = null;
                         InputStream is = null;
                         // Set only after the whole stream is written, so a failed or partial
                         // download deletes the file and loadCover never decodes a truncated
                         // image.
                         boolean done = false;
                         try {
                         conn.connect();  
                         fos = new FileOutputStream(mfilePath);  
                         is = conn.getInputStream(); //通过输入流获取图片数据  
                         byte[] buffer = new byte[1024]; //设置一个装取数据的缓冲区  
                         int len = 0; //设置一个装取数据长度的变量  
                         while ((len = is.read(buffer)) != ( -1 )) {  
                                fos.write(buffer, 0, len); //将得到的数据写入到文件输出流中  
                         }  
                         fos.close();  
                         done = true;
                         } finally {
                         if (is != null) try { is.close(); } catch (IOException e) { }
                         if (fos != null) try { fos.close(); } catch (IOException e) { }
                         conn.disconnect();
                         if (!done) new File(mfilePath).delete();
                         }
    			    	}
                  } catch (Exception e) {  
                         e.printStackTrace();  
                  }  
                  return null;  
           }  
     }  
		
	/**
	 * 获取列表
	 *
	 */
	class MyThread extends Thread {

		/**
		 * Page number and size are captured when the thread is made, so later changes to pageNum
		 * do not alter this request.
		 */
		private int pn;
		private int pc;

		public MyThread(int pageNum, int pageCount) {
			pn = pageNum;
			pc = pageCount;
		}

		@Override
		public void run() {
			super.run();

			HttpClient client = new DefaultHttpClient();
			HttpResponse response = getHttpResponse(
					url + DemoApplication.getInstance().getToken(), getJsonRequest(pn, pc));
			System.out.println("url---->>"+url);
			try {
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String jsonString = EntityUtils.toString(response
							.getEntity());
					System.out.println("商城返回的jsonString-------->"+jsonString);
					List<AlbumDT> list = getAlbumDTs(jsonString);
					Message msg = Message.obtain();
					// Carrying the page number in what lets handler tell page 1, which replaces
					// the list, from later pages, which append.
					msg.what = pn;
					msg.obj = list;
					handler.sendMessage(msg);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e){
  				// A null response from getHttpResponse lands here. pageNum is set back on the UI
  				// thread, so if loading page 3 fails, pageNum becomes 2 and the next load-more
  				// asks for page 3 again.
  				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						pageNum = pn - 1;
						tv_loadmore.setText("加载更多");
						Toast.makeText(MyAlbum.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
  			}
		}

	}
}
