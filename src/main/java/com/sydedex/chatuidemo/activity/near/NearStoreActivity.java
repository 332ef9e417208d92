/*
 * Shows shops near the device's stored location, filtered by a keyword and a shop type passed in
 * by the starting screen. onCreate posts a request for the first page, and each edit of the search
 * box sends a GET for page one with the new keyword. Both replies reach handler, which parses the
 * JSON array into stores and rebuilds the list adapter through showListData. When a reply fills a
 * whole page of ten, showListData attaches pull-to-refresh and load-more listeners; these POST
 * JSON bodies on AsyncTasks and merge their results into the same stores list. Tapping a row opens
 * NearStoreInfo with that shop's id.
 */
package com.sydedex.chatuidemo.activity.near;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.near.NearStoreAdapter;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.widget.AutoListView;
import com.loopj.android.http.RequestParams;
import com.tencent.stat.StatService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//附近店铺
public class NearStoreActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ImageView back;
	private AutoListView nearStore_list;
	private NearStoreAdapter nearStoreAdapter;
	
	private EditText et_store_search;
	/**
	 * Shared by the handler, both background tasks and onItemClick. The handler replaces it with a
	 * new list, the tasks change it in place, and the adapter is given this same list reference.
	 */
	private List<Map<String, Object>> stores;//店铺集合
	
	
	/**
	 * Page to fetch: the search box resets it to 1, and every load-more request increments it
	 * before sending.
	 */
	private int pageNo=1;
	private int pageCount=10;
    /**
     * Current keyword, first taken from the intent extras and then overwritten on each search-box
     * edit; refresh and load-more requests send whatever it holds at that moment.
     */
    private String key=null;
    private String shoptype=null;
    
    //定位成功获得的经度  纬度
    Double longitude = Double.parseDouble(DemoApplication.getLocation()[0]);
    /**
     * Both coordinates are parsed once, when the activity object is built, from getLocation()
     * entries 0 (longitude) and 1 (latitude). A non-numeric entry makes Double.parseDouble throw
     * before onCreate runs.
     */
    Double latitude = Double.parseDouble(DemoApplication.getLocation()[1]);
   //用户登录获取的token
    String token = DemoApplication.getInstance().getToken();

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.near_store);  //附近店铺
        init();
        

        // The first request uses the keyword and shop type read from the intent in init, so init
        // must run before this point.
        String url = "http://backend.example/Local/Shop?token="+token;
		
        //日志中不输出token
        Log.d("ffffff", url.substring(0, url.indexOf("?token="))+"**********");
        
        //请求参数
        RequestParams params = new RequestParams();
        params.put("keyWord", key);
        params.put("ShopType", shoptype);
        
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        
        // The initial request asks for radius 19999 and page 1 of 10, while reqStores puts 10000
        // in its path.
        params.put("radius", 19999);
        params.put("PageNo", pageNo);
        params.put("CountPerPage", pageCount);
        
        // The reply arrives later through handler, and the list stays empty until then.
        new PostAsnyRequest(url, params, handler);//post请求方式
        

	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	}
	
	
	//初始化
	private void init(){
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);

		
		nearStore_list = (AutoListView)findViewById(R.id.nearStore_list);
		nearStore_list.setOnItemClickListener(this);
		
		
		et_store_search = (EditText)findViewById(R.id.store_search);

		stores = new ArrayList<Map<String, Object>>();

        // getExtras() must be non-null, so the starting intent is expected to carry the "key" and
        // "ShopType" extras.
        key=getIntent().getExtras().getString("key");//这是当前界面输入框的关键字，初始化关键字

		 shoptype= getIntent().getExtras().getString("ShopType");//拿到上一个界面传过来店铺的类型
		

        // The text is set here, before the watcher is added below, so filling in the initial
        // keyword sends no search request.
        et_store_search.setText(key);
        

        et_store_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every single edit, so typing "abc" sends three requests, for "a",
				// "ab" and "abc".
				String key_word = et_store_search.getText().toString().trim();
				key = key_word;
				pageNo = 1;
				// An empty box is sent as the literal path segment "null", so the URL still has a
				// keyword segment; key itself keeps the empty string for later POST requests.
				if(key_word.equals("")){
					key_word = "null";
				}
				
				reqStores(key_word,pageNo,pageCount);
			}
		});
	}
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			// Codes 0 and 10 are handled alike: the whole reply replaces stores, so a new search
			// discards pages loaded earlier.
			switch (msg.what) {
			case 0:
			case 10:
				Log.v("asdf", msg.obj.toString());
								
				//解析
				stores = getStoresFromJson(msg.obj.toString());
				
				//显示
				showListData();
				
				
				break;
				
			}
			
		};
	};
	
	
	//搜索商家
	private void reqStores(String keyword,int pageNo,int pageCount){
		
		//1.路径
				
		String url_path = "http://backend.example/Local/Shop/"+Uri.encode(keyword)+"/"+longitude+"/"+latitude+"/10000/"+pageNo+"/" +pageCount
				+"?token="+token;       
		
		
		
		//日志中不输出token
		Log.v("asdf", url_path.substring(0, url_path.indexOf("?token="))+"******");
		// Uri.encode turns spaces and non-ASCII characters into percent escapes. For keyword "tea"
		// the path ends in /Shop/tea/<longitude>/<latitude>/10000/1/10, and the reply goes through
		// the same handler path as the initial POST.
		new GetAsnyRequest(url_path, handler);
	}
	
	
	/**
	 * Builds a new adapter over stores on every reply, then decides on paging from the size of
	 * that reply.
	 */
	private void showListData(){
		nearStoreAdapter = new NearStoreAdapter(stores, NearStoreActivity.this);
		nearStore_list.setAdapter(nearStoreAdapter);
		
		//判断数据是否少于10，如果少于10，就不需要分页
		if(stores.size()<10){
			// Fewer than 10 results means everything fits on one page, so loading more is turned
			// off and the loading header row is removed. For example, 7 results give 7 rows and no
			// paging listeners are set.
			nearStore_list.setResultSize(stores.size());
			nearStore_list.loadEnable = false;
			nearStore_list.removeHeaderView(nearStore_list.header);//去掉加载中的条目
			
		}else{
			//下拉刷新时请求第一页数据，并放到列表最前面
			nearStore_list.setOnRefreshListener(new AutoListView.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					// Pull-to-refresh fetches page 1 again, with the current key and shoptype, as
					// a JSON POST off the main thread.
					new AsyncTask<Object, Object, List<Map<String,Object>>>(){
						
						@Override
						protected List<Map<String, Object>> doInBackground(Object... params) {
							
							//1.路径

							String url = "http://backend.example/Local/Shop?token="+token;       
							//2.请求方式
					            
					            HttpClient httpClient = new DefaultHttpClient();
					            HttpPost httpPost = new HttpPost(url);
					            httpPost.setHeader("Content-Type", "application/json");
					            
					            try {
									String jsonParam = getJsonParam(key,shoptype,longitude,latitude,19999,1,pageCount);
									StringEntity entity;
										entity = new StringEntity(jsonParam,"UTF-8");
										
									//3.设置实体
									httpPost.setEntity(entity);
									
									//4.执行
									HttpResponse httpResponse = httpClient.execute(httpPost);
									
									int statusCode = httpResponse.getStatusLine().getStatusCode();
									// A status other than 200, or an I/O failure, falls through to
									// return null, which onPostExecute treats as no change.
									if(statusCode==200){
										String jsonString = EntityUtils.toString(httpResponse.getEntity());
										List<Map<String, Object>> storeList = getStoresFromJson(jsonString);//先获得list集合

										return storeList;
									}
									

								} catch (ClientProtocolException e) {
									e.printStackTrace();
									StatService.reportException(null, e);
								} catch (IOException e) {
									e.printStackTrace();
									StatService.reportException(null, e);
								} finally {
									// Shuts down the client created for this one request, whether
									// the request succeeded or not.
									httpClient.getConnectionManager().shutdown();
								}
					
							return null;
						}

						@Override
						protected void onPostExecute(List<Map<String, Object>> result) {
							super.onPostExecute(result);
							nearStore_list.onRefreshComplete();
							// onRefreshComplete runs first so that the refresh indicator always
							// ends, even when result is null.
							if(result != null){
								//去掉重复的店铺后再放到最前面
								stores.removeAll(result);
								// removeAll drops existing entries whose maps equal a fetched one
								// (HashMap equality compares all five fields), and then the
								// fetched page is inserted at the front. For example, stores
								// [A,B,C] and result [A,D] give [A,D,B,C].
								stores.addAll(0, result);
								nearStore_list.setResultSize(stores.size());	
								nearStoreAdapter.notifyDataSetChanged();
								
							}
							
						}
						
					}.execute();
					
				}
			});	
			
			nearStore_list.setOnLoadListener(new AutoListView.OnLoadListener() {
				
				@Override
				public void onLoad() {
					// Each load-more call increments pageNo inside doInBackground and then POSTs
					// that page; pageNo stays incremented even when the request fails.
					new AsyncTask<Object, Object, List<Map<String,Object>>>(){

						@Override
						protected List<Map<String, Object>> doInBackground(Object... params) {
							//1.路径
							pageNo++;
							Log.v("asdf", "onLoad..."+ pageNo);
							String url = "http://backend.example/Local/Shop?token="+token;       
							//2.请求方式
					            
					            HttpClient httpClient = new DefaultHttpClient();
					            HttpPost httpPost = new HttpPost(url);
					            httpPost.setHeader("Content-Type", "application/json");
					            
					            try {
									String jsonParam = getJsonParam(key,shoptype,longitude,latitude,19999,pageNo,pageCount);
									StringEntity entity;
										entity = new StringEntity(jsonParam,"UTF-8");
										
									//3.设置实体
									httpPost.setEntity(entity);
									
									//4.执行
									HttpResponse httpResponse = httpClient.execute(httpPost);
									
									int statusCode = httpResponse.getStatusLine().getStatusCode();
									if(statusCode==200){
										//5.获取返回的json
										String jsonString = EntityUtils.toString(httpResponse.getEntity());
										//6.解析
										List<Map<String, Object>> storeList = getStoresFromJson(jsonString);
										Log.v("asdf", storeList.size()+"-------->>size");
										return storeList;
									}
								} catch (ClientProtocolException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								} finally {
									httpClient.getConnectionManager().shutdown();
								}
					
							return null;
						}

						@Override
						protected void onPostExecute(List<Map<String, Object>> result) {
							nearStore_list.onLoadComplete();
							if(result != null){
	   							stores.addAll(result);
	   							// Passes the size of this page, whereas the refresh path passes
	   							// the total stores.size().
	   							nearStore_list.setResultSize(result.size());
							}
							//每加载一次，就要更新显示一次
							nearStoreAdapter.notifyDataSetChanged();
						}
						
					}.execute();
					
				}
			});
			
		}
	}
	
	
	//参数：分别是String keyWord;String ShopType;Double longitude;Double latitude;int radius;int PageNo;int CountPerPage
	private String getJsonParam(String keyWord, String ShopType,Double longitude,
			Double latitude,int radius,int PageNo,int CountPerPage) {
		// Builds the JSON body for the POST requests. A JSONException is only printed, and the
		// fields added so far are still returned.
		JSONObject obj = new JSONObject();
		try {
			obj.put("keyWord", keyWord);
			obj.put("ShopType", ShopType);
			obj.put("longitude", longitude);
			obj.put("latitude", latitude);
			obj.put("radius", radius);
			obj.put("PageNo", PageNo);
			obj.put("CountPerPage", CountPerPage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	
	
	//解析店铺json串
	private List<Map<String, Object>> getStoresFromJson(String jsonString) {
		// The reply must be a top-level JSON array, and unparseable text yields an empty list. A
		// missing field in some object stops parsing at that object, keeping the shops before it;
		// each shop's fields are stored under the keys id, name, mainwork, address and head.
		List<Map<String, Object>> stores = new ArrayList<Map<String,Object>>();
		try {
			JSONArray stores_json = new JSONArray(jsonString);
			for(int i=0;i<stores_json.length();i++){
				JSONObject json_obj = stores_json.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				String store_id = json_obj.getString("id");
				String shop_name = json_obj.getString("ShopName");
				String main_work = json_obj.getString("MainWork");
				String shop_address = json_obj.getString("Address");
				String shop_head = json_obj.getString("ShopSmallPic");
				map.put("id", store_id);
				map.put("name", shop_name);
				map.put("mainwork", main_work);
				map.put("address", shop_address);
				map.put("head", shop_head);
				stores.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return stores;
	}


	@Override
	//点击条目，获取店铺详细信息
	public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
		// A negative id is ignored. Otherwise the id is used as an index into stores to find the
		// shop id passed to NearStoreInfo.
		if(itemId < 0){
			return;
		}
		Intent intent = new Intent(NearStoreActivity.this, NearStoreInfo.class);
		String index=itemId+"";
		String id = stores.get(Integer.parseInt(index)).get("id").toString();
		intent.putExtra("id", id);
		startActivity(intent);
		
	}



}
