/*
 * Shows all of the user's shop orders in a pull-to-refresh, load-more list and opens an order's
 * detail screen on tap. onActivityCreated sets up the view and an empty list, shows a progress
 * dialog and requests page 1. The reply comes back to handler, which parses it into list_orders
 * and rebuilds the adapter through showListData. showListData attaches the refresh and load-more
 * listeners only once a page of 10 or more orders arrives; those listeners run their own HTTP
 * requests in AsyncTasks and merge the results into the same list_orders. The tapped order's
 * product and delivery data go into public static fields as well as into the intent extras.
 */
package com.sydedex.chatuidemo.activity.account;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.account.OrdersAllAdapter;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.utils.JsonTool;
import com.sydedex.chatuidemo.utils.OrdersInfo;
import com.sydedex.chatuidemo.widget.AutoListView;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;
import com.tencent.stat.StatService;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 全部 Fragment
 *
 */
public class OrdersAllFragment extends Fragment  {
	/**
	 * Static copies of the last tapped order's details, overwritten on each tap before the detail
	 * screen opens.
	 */
	public static int producteId;
	public static String image;
	public static String title;
	public static int salePrice;
	public static double price;
	public static int stock;
	public static String mobile;
	public static String revicename;
	public static String address;
	public static String post;
	public static int count;
	private AutoListView orders_list;
	public List<OrdersInfo> list_orders;
	private OrdersAllAdapter ordersAllAdapter;
	/**
	 * Page asked for by the next load-more request; it starts at 1 and only grows, while pull to
	 * refresh always asks for page 1.
	 */
	private int pageNo = 1;
	private int pageCount = 10;
	private String tokenString = null;
	private String url;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Stays 0 until a list of at least 10 orders is shown; after that, every showListData call
	 * skips the paging decision and sets the listeners again.
	 */
	private int flag = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.order_listview1, container, false);		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		//Android4.0的严苛模式
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
	    .detectDiskReads()
	    .detectDiskWrites()
	    .detectNetwork()
	    .penaltyLog()
	    .build());
		// Only in debuggable builds does a leaked SQLite or closeable object kill the process.
		if ((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
		    .detectLeakedSqlLiteObjects()
		    .detectLeakedClosableObjects()
		    .penaltyLog()
		    .penaltyDeath()
		    .build());
		}
		
		// This must run before the request and before the click listener is set, because it looks
		// up orders_list and creates the list that the handler and the tap code use.
		initFindViewById();
		
		try {
			// The token is the user id, a % sign, then the MD5 of the user id followed by the
			// password; if MD5 is unavailable the token stays null.
			tokenString = DemoApplication.getUserId(null)
			+ "%"
			+ OrderConfirmationActivtity.MD5Encoding(DemoApplication.getUserId(null)
					+ DemoApplication.getInstance().getPassword());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		progressDialog = new CustomProgressDialog(getActivity(), "正在加载中...");
		progressDialog.show();
		url = "http://api.shop.example/v1/ChongSong/GetAllOrders/" + DemoApplication.getUserId(null)+"/" + pageNo+"/" + pageCount + "?token=" + DemoApplication.getInstance().getShopToken();
		// The outcome reaches only the handler below; this asks for page pageNo with pageCount
		// orders.
		new GetAsnyRequest(url, handler);
		
		//给订单页面的每一项订单项添加点击事件
		orders_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {       //监听器 
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) { 
				
				// Position 0 is not an order, so each order sits one position after its index.
				// With 3 orders, positions 1 to 3 map to indexes 0 to 2, and position 4, which
				// equals size plus one, is made unclickable.
				if(arg2 == 0){
					return;
				}
				if((arg2-1) == list_orders.size()){
					arg1.setClickable(false);
				} else {
				Intent intent = new Intent(getActivity(), OrderConfirmationActivtity.class);
				producteId = list_orders.get(arg2-1).getProductId();
				String url = "http://api.shop.example/v1/KaixinShop/GetProdDetail/" + producteId;
				// getProductModelSync is called first because the title, prices and stock below
				// are then read from OrdersNotPayFragment.productDetail.
				image = OrdersNotPayFragment.getProductModelSync(url).getSmallImg();
				title = OrdersNotPayFragment.productDetail.getTitle();
				salePrice = OrdersNotPayFragment.productDetail.getSalePrice();
				price = OrdersNotPayFragment.productDetail.getPrice();
				stock = OrdersNotPayFragment.productDetail.getStock();
				count = (int)list_orders.get(arg2-1).getGoodsCount();
				mobile = list_orders.get(arg2-1).getMobile();
				revicename = list_orders.get(arg2-1).getReciveName();
				address = list_orders.get(arg2-1).getAddress();
				post = list_orders.get(arg2-1).getPostCode();
				
				intent.putExtra("flag", 1);
				
				intent.putExtra("producteId", producteId);
				intent.putExtra("image", image);
				intent.putExtra("title", title);
				intent.putExtra("salePrice", salePrice);
				intent.putExtra("price", price);
				intent.putExtra("stock", stock);
				intent.putExtra("mobile", mobile);
				intent.putExtra("revicename", revicename);
				intent.putExtra("address", address);
				intent.putExtra("post", post);
				intent.putExtra("count", count);
				Log.d("ffffff", "image "+image);
				Log.d("ffffff", "title "+title);
				Log.d("ffffff", "salePrice "+salePrice);
				Log.d("ffffff", "price "+price);
				Log.d("ffffff", "stock "+stock);
				Log.d("ffffff", "mobile "+mobile);
				Log.d("ffffff", "revicename "+revicename);
				Log.d("ffffff", "address "+address);
				Log.d("ffffff", "post "+post);
				Log.d("ffffff", "count "+count);
				
				startActivity(intent);
				}
				
			}

		});
	}
	
	
 Handler handler = new Handler(){
	 @Override
	public void handleMessage(Message msg) {
		 
		switch (msg.what) {
		
			case 0 :
				// For what 0, obj carries the response body as a String. It replaces list_orders
				// with a newly parsed list, so showListData has to build a fresh adapter around
				// it.
				String jsonString = (String) msg.obj;
				Log.d("ffffff", jsonString + "  -------");
				progressDialog.dismiss();
				list_orders = JsonTool.getOrdersInfo(jsonString);
				Log.d("ffffff", list_orders.size() + "  订单列表");
				
				showListData();
				break;

			case -1 : 
				// On failure the list keeps whatever it showed before, which is empty on the first
				// load.
				Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				break;
		}
	}

 };
 
	private void initFindViewById() {
		
		// Starts empty so showListData can bind an adapter before any data arrives; with 0 orders,
		// load-more stays off and flag stays 0.
		list_orders = new ArrayList<OrdersInfo>();
		
		orders_list = (AutoListView) getActivity().findViewById(R.id.orders_list1);
		
		showListData();	
	}


	//显示列表
	private void showListData() {
		ordersAllAdapter = new OrdersAllAdapter(getActivity(), list_orders);
		orders_list.setAdapter(ordersAllAdapter);
		if(flag == 0){
			// A first page of fewer than 10 orders turns load-more off and leaves flag at 0, so no
			// listeners are set below.
			if(list_orders.size()<10){
				orders_list.setResultSize(list_orders.size());
				orders_list.loadEnable=false;
			}else {
				flag = 1;
				orders_list.setResultSize(list_orders.size());
				orders_list.loadEnable = true;
			}
		}
		// A first page of a full 10 turns paging on, and the pull listeners go on at once.
		if (flag != 0) {
			//下拉刷新
			orders_list.setOnRefreshListener(new AutoListView.OnRefreshListener() {

				@Override
				public void onRefresh() {
					new AsyncTask<Object, Object, List<OrdersInfo>>() {

						@Override
						protected List<OrdersInfo> doInBackground(Object... params) {
							//加载最新的数据
							List<OrdersInfo> newList = null;
							// Refresh always asks for page 1, whatever pageNo is.
							String url = "http://api.shop.example/v1/ChongSong/GetAllOrders/" + DemoApplication.getUserId(null)+"/" + 1+"/" + pageCount + "?token=" + DemoApplication.getInstance().getShopToken();
							HttpClient client = new DefaultHttpClient();
							HttpGet get = new HttpGet(url);
							HttpResponse response;
							try {
								response = client.execute(get);
								if(response.getStatusLine().getStatusCode()==200){
									String results =  EntityUtils.toString(response.getEntity());
									newList = JsonTool.getOrdersInfo(results);
								}
							} catch (ClientProtocolException e) {
								e.printStackTrace();
								// Exceptions are reported through StatService and leave newList
								// null, and so does any status other than 200.
								StatService.reportException(null, e);
							} catch (IOException e) {
								e.printStackTrace();
								StatService.reportException(null, e);
							} finally {
								// Each request builds its own client, and its connection manager
								// is shut down on every path.
								client.getConnectionManager().shutdown();
							}
							return newList;
						}

						@Override
						protected void onPostExecute(List<OrdersInfo> result) {
							super.onPostExecute(result);
							//刷新完成
							orders_list.onRefreshComplete();
							
							if(result != null){
								//去掉重复的元素
								list_orders.removeAll(result);
								//新的结果在前面，之前结果在后面
								list_orders.addAll(0, result);
								//更新ListView的结果
								orders_list.setResultSize(list_orders.size());
								//更新适配器
								ordersAllAdapter.notifyDataSetChanged();
							}
						}

					}.execute();
				}
			});
			
			// 加载更多
			orders_list.setOnLoadListener(new AutoListView.OnLoadListener() {
				@Override
				public void onLoad() {

					// 通过内部类访问了外部类
					new AsyncTask<Object, Object, List<OrdersInfo>>() {

						@Override
						protected List<OrdersInfo> doInBackground(Object... params) {
							//加载下一页数据
							List<OrdersInfo> newList = null;
							// pageNo is advanced on the background thread before the request is
							// sent and is not moved back when the request returns null.
							pageNo++;
							Log.v("asdf", "onLoad..."+ pageNo);
							String url = "http://api.shop.example/v1/ChongSong/GetAllOrders/" + DemoApplication.getUserId(null)+"/" + pageNo+"/" + pageCount + "?token=" + DemoApplication.getInstance().getShopToken();
							HttpClient client = new DefaultHttpClient();
							HttpGet get = new HttpGet(url);
							HttpResponse response;
							try {
								response = client.execute(get);
								if(response.getStatusLine().getStatusCode()==200){
									String results =  EntityUtils.toString(response.getEntity());
									newList = JsonTool.getOrdersInfo(results);
									Log.v("asdf", newList.size()+"-------->>size");
									return newList;
								}
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								client.getConnectionManager().shutdown();
							}
							// Non-200 replies and exceptions both end here and return null.
							return null;
						}

						@Override
						protected void onPostExecute(List<OrdersInfo> result) {
							//UI执行
							//从后台加载返回的新数据
							orders_list.onLoadComplete();

							if (result != null) {
								//新数据追加到原有的数据集合
								list_orders.addAll(result);
								//通知ListView结果集变化
								orders_list.setResultSize(result.size());
							}
								// The adapter is notified even when nothing was added.
								ordersAllAdapter.notifyDataSetChanged();
						}
					}.execute();

				}

			});
		}
		
	}

}
