/*
 * Runs a coin-store screen that loads product categories, then pages of products per category,
 * into a grid. init requests the category list; handlerClassify fills list_infoList, attaches the
 * radio-group listener and asks for the first category's first page. Replies reach handler, which
 * builds or extends mystoreList and rebinds the grid. Three radio buttons map to category indices
 * 0 to 2, and a popup dialog maps the rest from index 3. "Load more" runs MyThread, which reports
 * through myHandler. rbId and pageNum are shared state that every later request reads.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.others.KaiXinBiStoreAdapter;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.utils.KXBStore;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开心币商城
 */
public class KaiXinBiStore extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

	private ImageView back;
	/**
	 * Static and replaced on each new load; the handlers always dismiss whichever instance is
	 * current.
	 */
	static CustomProgressDialog progressDialog = null;
	private TextView orders;
	private RadioGroup kxbstore_rg;

	private RadioButton kxbstore_rb1;
	private RadioButton kxbstore_rb2;
	private RadioButton kxbstore_rb3;
	private RadioButton kxbstore_rb4;
	private GridView store_gridview;
	private AlertDialog dialog;
	private AlertDialog.Builder builder;

	private List<KXBStore> mystoreList = null;
	// 要提交到产品信息界面
	public static int producteId;
	public static String title;
	public static int salePrice;
	public static String contents;
	public static double price;
	public static int stock; //库存
	public static String image; //产品图地址
	private List<KXBStore> storeList;
	private KXBStore kxbStore = new KXBStore();
	

	private KaiXinBiStoreAdapter kaiXinBiStoreAdapter;
	private String url;
	private List<Info> list_infoList;
	/**
	 * The 1-based page that the next product request asks for. A category switch resets it to 1,
	 * "load more" increments it, and a failed load-more decrements it.
	 */
	private int pageNum = 1;
	private int countPerPage = 10;
	private String[] arrayName = null;
	private Info info;
	private TextView tv_loadmore;
	int rbId;  //RadioButton的ID其实就是对list_infoList的索引
	private boolean flag = false;

	// GridView每一个item的点击事件
	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
			// arg2 is the grid position, which indexes mystoreList directly because the adapter is
			// built from that same list.
			Intent intent = new Intent(KaiXinBiStore.this,
					KaiXinBiStoreInfo.class);						
			producteId = mystoreList.get(arg2).getId();
			title = mystoreList.get(arg2).getTitle();
			salePrice = mystoreList.get(arg2).getSalePrice();
			contents = mystoreList.get(arg2).getContents();
			price = mystoreList.get(arg2).getPrice();
			stock = mystoreList.get(arg2).getStock();
			image = mystoreList.get(arg2).getSmallImg();
			Log.v("asdf", "skip...");
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaixinbi_store);
		try {
			progressDialog = new CustomProgressDialog(KaiXinBiStore.this,
					"正在加载中...");
			progressDialog.show();
			/** 初始化控件 */
			init();
			// 从上一个界面跳转过来时的flag
			flag=getIntent().getBooleanExtra("flag", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		list_infoList = new ArrayList<Info>();
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		orders = (TextView) findViewById(R.id.orders);
		orders.setOnClickListener(this);
		kxbstore_rg = (RadioGroup) findViewById(R.id.kxbstore_rg);
		kxbstore_rb1 = (RadioButton) findViewById(R.id.kxbstore_rb1);
		kxbstore_rb2 = (RadioButton) findViewById(R.id.kxbstore_rb2);
		kxbstore_rb3 = (RadioButton) findViewById(R.id.kxbstore_rb3);
		kxbstore_rb4 = (RadioButton) findViewById(R.id.kxbstore_rb4);
		kxbstore_rb4.setOnClickListener(this);
		store_gridview = (GridView) findViewById(R.id.store_gridview);
		store_gridview.setOnItemClickListener(clickListener);
		tv_loadmore = (TextView) findViewById(R.id.tv_loadmore);
		tv_loadmore.setOnClickListener(this);

		// 获取商品分类地址
		url = "http://api.shop.example/v1/KaixinShop/GetProdClassify/null";
		// The reply arrives at handlerClassify. Product requests depend on its result, because
		// they index list_infoList.
		new GetAsnyRequest(url, handlerClassify);
		// Set before the checked-change listener exists, so this triggers no load. handlerClassify
		// loads category 0 itself.
		kxbstore_rb1.setChecked(true);		
	}

	// 获取开心币商城列表
	public ArrayList<KXBStore> getDataFromJson(String jsonString) {
		ArrayList<KXBStore> list = new ArrayList<KXBStore>();
		try {
			JSONArray jsonObjs = new JSONArray(jsonString);
			for (int i = 0; i < jsonObjs.length(); i++) {
				JSONObject object = (JSONObject) jsonObjs.opt(i);
				KXBStore kxbStore = new KXBStore();
				kxbStore.setId(object.getInt("id"));
				kxbStore.setTitle(object.getString("Title"));
				kxbStore.setSalePrice(object.getInt("SalePrice"));
				kxbStore.setPrice(object.getDouble("Price"));
				kxbStore.setClassify(object.getInt("Classify"));
				kxbStore.setSmallImg(object.getString("SmallImg"));
				kxbStore.setStock(object.getInt("Stock"));
				list.add(kxbStore);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}



	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// A what of 0 carries the response text in obj. Any other what only closes the
				// progress dialog.
				String jsonString = msg.obj.toString();
				progressDialog.dismiss();
				storeList = getDataFromJson(jsonString);
				// Page 1 replaces the list. Later pages are merged through addList, so switching
				// category starts fresh.
				if (pageNum == 1) {
					mystoreList = storeList;
				} else {
					mystoreList = addList(mystoreList, storeList);
				}
				// Fewer than 10 items means the last page was reached, because each request asks
				// for 10 per page.
				if (storeList.size()<10) {
					tv_loadmore.setText("已加载全部");
				}				
				setListAdapter();
			}
				break;
			default:
				progressDialog.dismiss();
				break;
			}
		};
	};

	/**
	 * Appends otherList only when its first id differs from baseList's first id, which guards
	 * against re-adding the same first page. For example, if both start with id 5, nothing is
	 * added. An empty or null list throws, and the exception is swallowed, so baseList comes back
	 * unchanged.
	 */
	private List<KXBStore> addList(List<KXBStore> baseList, List<KXBStore> otherList) {
		try {
			if (baseList.get(0).getId() != otherList.get(0).getId()) {
				for (KXBStore dt : otherList) {
					baseList.add( dt);
				}
			}

		} catch (Exception e) {
		}

		return baseList;
	}

	Handler handlerClassify = new Handler() {
		private String name;
		private int id;
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				progressDialog.dismiss();
				Toast.makeText(KaiXinBiStore.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			case 0: {
				// The listener is attached only once categories arrive, since the checked-change
				// handlers call list_infoList.get(0..2).
				kxbstore_rg.setOnCheckedChangeListener(KaiXinBiStore.this);
				String jsonString = msg.obj.toString();
				Log.d("ffffff", jsonString + "++++++");
				try {
					List<String> listName = new ArrayList<String>();
					JSONObject job;
					job = new JSONObject(jsonString);
					JSONArray jsonObjs = job.getJSONArray("data");
					// Each entry becomes an Info holding the category id and its display name.
					// Their order sets which radio button or dialog row maps to which category.
					for (int i = 0; i < jsonObjs.length(); i++) {
						info = new Info();
						JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
						name = jsonObj.getString("Name");
						id = jsonObj.getInt("id");
						listName.add(name);
						info.setId(id);
						info.setClassify(name);
						list_infoList.add(info);
						Log.d("ffffff", list_infoList.toString() + "++++++");
						Log.d("ffffff", list_infoList.size() + "++++++");
					}
					// Only this first request appends the app token as a query parameter; later
					// product requests do not.
					String urlList1 = "https://api.shop.example/v1/"
							+ "KaixinShop/GetProductList/"
							+ list_infoList.get(0).getId() + "/" + pageNum
							+ "/" + countPerPage;
					Log.v("asdf", urlList1);
					new GetAsnyRequest(urlList1 + "?token="
							+ DemoApplication.getInstance().getToken(), handler);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
				break;
			}
		};
	};

	/**
	 * Holds one category: the server id used in product URLs, and the name shown in the "more"
	 * dialog.
	 */
	private class Info {

		private int id;
		private String classify;

		public Info() {
			super();
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getClassify() {
			return classify;
		}

		public void setClassify(String classify) {
			this.classify = classify;
		}

		@Override
		public String toString() {
			return "Info [id=" + id + ", classify=" + classify + "]";
		}

	}

	private void setListAdapter() {
		kaiXinBiStoreAdapter = new KaiXinBiStoreAdapter(mystoreList, this);
		store_gridview.setAdapter(kaiXinBiStoreAdapter);
		kaiXinBiStoreAdapter.notifyDataSetChanged();
		
		// When the screen was opened with flag set, it closes itself and opens the detail screen
		// for a random item among positions 0 to 3.
		if(flag){
			finish();

	        Random r = new Random();
	        int random = r.nextInt(4); 
			clickListener.onItemClick(null, null, random, 0);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.orders:
			Intent intent = new Intent(KaiXinBiStore.this, OrdersActivity.class);
			startActivity(intent);
			break;
		case R.id.kxbstore_rb4:
			showDialog();
			break;
		case R.id.tv_loadmore:
			tv_loadmore.setText("正在加载...");
			// Incremented before the thread starts, because MyThread reads pageNum when it builds
			// its URL.
			pageNum = pageNum + 1;
			// Must be cleared first, because MyThread loops only while exit is false.
			exit = false;
			new MyThread(rbId).start();//这个线程只在RadioButton已经初始化(即已加载出第一页数据) 后才可开始

			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		int radioButtonId = arg0.getCheckedRadioButtonId();
		switch (radioButtonId) {
		case R.id.kxbstore_rb1:
			pageNum = 1;
			tv_loadmore.setText("点击加载更多");
			tv_loadmore.setClickable(true);
			store_gridview.setAdapter(null);
			progressDialog = new CustomProgressDialog(KaiXinBiStore.this,
					"正在加载中...");
			progressDialog.show();
			// Records the category index for "load more". Here it is set before the request; in
			// the other two cases it is set after.
			rbId = 0;
			String urlList1 = "http://api.shop.example/v1/" + "KaixinShop/GetProductList/"
					+ list_infoList.get(0).getId() + "/" + pageNum + "/"+countPerPage;
			Log.v("asdf", urlList1);
			new GetAsnyRequest(urlList1, handler);
			break;
		case R.id.kxbstore_rb2:
			pageNum = 1;
			tv_loadmore.setText("点击加载更多");
			tv_loadmore.setClickable(true);
			store_gridview.setAdapter(null);
			progressDialog = new CustomProgressDialog(KaiXinBiStore.this,
					"正在加载中...");
			progressDialog.show();
			String urlList4 = "http://api.shop.example/v1/" + "KaixinShop/GetProductList/"
					+ list_infoList.get(1).getId() + "/" + pageNum + "/"+countPerPage;
			Log.v("asdf", urlList4);
			new GetAsnyRequest(urlList4, handler);
			rbId = 1;
			break;
		case R.id.kxbstore_rb3:
			pageNum = 1;
			tv_loadmore.setText("点击加载更多");
			tv_loadmore.setClickable(true);
			store_gridview.setAdapter(null);
			progressDialog = new CustomProgressDialog(KaiXinBiStore.this,
					"正在加载中...");
			progressDialog.show();
			String urlList5 = "http://api.shop.example/v1/" + "KaixinShop/GetProductList/"
					+ list_infoList.get(2).getId() + "/" + pageNum + "/"+countPerPage;
			Log.v("asdf", urlList5);
			new GetAsnyRequest(urlList5, handler);			
			rbId = 2;
			break;
		}
	}

	/*
	 * 更多dialog
	 */
	private void showDialog() {
		// Lists the categories from index 3 onward, so dialog row n stands for list_infoList index
		// n+3.
		builder = new AlertDialog.Builder(this);
		dialog = builder.create();
		// VIEW布局
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.store_list, null);
		dialog.setView(layout, 0, 0, 0, 0);
		ListView listView = (ListView) layout.findViewById(R.id.listView1);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

		// 在数组中存放数据
		for (int i = 3; i < list_infoList.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("classify", list_infoList.get(i).getClassify());
			map.put("id", list_infoList.get(i).getId());
			listItem.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,// 数据源
				android.R.layout.simple_list_item_1,// ListItem的XML实现
				// 动态数组中要显示的键
				new String[] { "classify" },
				// 显示该键的TextView ID
				new int[] { android.R.id.text1 });

		listView.setAdapter(listItemAdapter);

		/* 设置Dialog位置 */
		Window window = dialog.getWindow();
		/* 显示获取窗口 */
		WindowManager m = getWindowManager();
		// 默认通过Display对象获取屏幕的尺寸
		Display d = m.getDefaultDisplay();
		/* 显示获取Dialog对象的设置值 */
		WindowManager.LayoutParams p = window.getAttributes();
		// 顶部水平居中
		window.setGravity(Gravity.TOP + Gravity.CENTER_HORIZONTAL);
		// 设置对Dialog的X，Y的位置的控制
		p.x = (int) (d.getWidth() * 0.4);
		p.y = 110;
		// 设置Dialog的宽度为屏幕宽度的0.4
		p.width = (int) (d.getWidth() * 0.4);
		window.setAttributes(p);
		dialog.show();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				pageNum = 1;
				tv_loadmore.setText("点击加载更多");
				tv_loadmore.setClickable(true);
				progressDialog = new CustomProgressDialog(KaiXinBiStore.this,
						"正在加载中...");
				progressDialog.show();
				String urlList7 = "http://api.shop.example/v1/"
						+ "KaixinShop/GetProductList/"
						+ list_infoList.get(arg2+3).getId() + "/" + pageNum
						+ "/" + countPerPage;
				new GetAsnyRequest(urlList7, handler);
				// For example, tapping the second row (arg2 = 1) loads category index 4 and makes
				// it the target of later load-more requests.
				rbId = arg2+3;
				dialog.dismiss();
			}
		});
	}
	/**
	 * Volatile because the UI thread writes it and MyThread reads and writes it.
	 */
	public volatile boolean exit = false;  
    /**
     * Receives each load-more result with what set to the page number requested. Page 1 replaces
     * the list and the adapter. Any other page appends to mystoreList and refreshes the existing
     * adapter.
     */
    private Handler myHandler = new Handler(){    
        public void handleMessage(Message msg) {    
        	// A short page marks the end and disables further taps. This check runs before the
        	// switch, so it applies to both branches.
        	if (((List<KXBStore>)msg.obj).size()<countPerPage) {
				tv_loadmore.setText("已加载全部");
				tv_loadmore.setClickable(false);
			}else {
				tv_loadmore.setText("点击加载更多");
			}
        	
        	switch (msg.what) {
			case 1:
				mystoreList = (List<KXBStore>) msg.obj;
				kaiXinBiStoreAdapter = new KaiXinBiStoreAdapter(mystoreList,KaiXinBiStore.this);
				store_gridview.setAdapter(kaiXinBiStoreAdapter);
				kaiXinBiStoreAdapter.notifyDataSetChanged();
				break;

			default:
				mystoreList.addAll((List<KXBStore>)msg.obj);
				kaiXinBiStoreAdapter.notifyDataSetChanged();
				break;
			}
        	
        }    
    };
 
      
    class MyThread extends Thread{  
    	private int i;
    	
    	public MyThread(int i) {
    		this.i = i;
    	}
        public void run() {  
            super.run();  
            // Runs one pass per start, because exit is set to true at the end of the pass.
            while(!exit){  

            	// Builds the URL from the shared pageNum and from the category index passed in,
            	// which came from rbId.
            	String urlList = "http://api.shop.example/v1/"
						+ "KaixinShop/GetProductList/"
						+ list_infoList.get(i).getId() + "/" + pageNum
						+ "/" + countPerPage;
            	 
            	HttpClient httpClient  = new DefaultHttpClient();
            	HttpGet  request=new HttpGet(urlList);  
              
              try {    
                  
                  HttpResponse response = httpClient.execute(request);    
                  
                  if(response.getStatusLine().getStatusCode() == 200){    
                      //获取服务端传来的数据    
                	try {
                		String sResponse = EntityUtils.toString(response.getEntity()); 
                		List<KXBStore> list_store = getDataFromJson(sResponse);
                        // getDataFromJson returns null on bad JSON, so this size() call throws the
                        // NullPointerException handled below.
                        Log.v("asdf", list_store.size() + "-------->>size");    
                        Message msg = Message.obtain();
                        // what carries the page number, which lets myHandler tell a first page
                        // from an appended one.
                        msg.what = pageNum;    
                        msg.obj = list_store;    
                        myHandler.sendMessage(msg);   
					} catch (NullPointerException e) {
						// 控件只能在主线程中更新
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tv_loadmore.setText("已加载全部数据");
							}
						});
					}
                       
                  }    
              }catch (ClientProtocolException e) {    
                  e.printStackTrace();    
                  // Network and protocol errors roll the page counter back, so the next tap asks
                  // for the same page again.
                  onLoadMoreFailed();
              } catch (IOException e) {    
                  e.printStackTrace();    
                  onLoadMoreFailed();
              }    
              exit=true;  
          }  
      }    
  }    

	/**
	 * Runs on the UI thread because it changes pageNum, which the UI thread also modifies, and it
	 * updates the button text.
	 */
	private void onLoadMoreFailed() {
		// 控件只能在主线程中更新
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pageNum = pageNum - 1;
				tv_loadmore.setText("点击加载更多");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
