/*
 * Shows the user's paid orders in a pull-to-refresh, load-more list and opens the order
 * confirmation screen for a tapped order. The first page is fetched by GetAsnyRequest and
 * delivered to the handler, which parses it through getOrdersInfo and builds the adapter in
 * showListData. Later pages and refreshes use AsyncTasks that call the same parser. getOrdersInfo
 * keeps only orders whose State is 1 and records the unfiltered count in pageLength, which decides
 * whether paging is enabled and what result size the list reports. The click handler copies a
 * tapped order's values into the static fields and also passes them as Intent extras.
 */
package com.sydedex.chatuidemo.activity.account;

import android.content.Context;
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
import com.sydedex.chatuidemo.adapter.account.OrdersAlreadyPayAdapter;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已支付订单信息
 */
public class OrdersAlreadyPayFragment extends Fragment {
	private AutoListView orders_list;// 自定义下拉更新listView
	/**
	 * 1-based page index; only the load listener advances it, and refresh always requests page 1
	 * without resetting it.
	 */
	private int pageNo = 1;// 当前页
	private int pageCount = 10;// 每页显示的条数
	private int pageLength;// 上一页服务器返回的订单数（筛选前）
	private String tokenString = null;
	private String url;// 请求地址
	/**
	 * The handler replaces this list wholesale for the first page, so showListData must build a
	 * new adapter to see it; refresh and load change it in place instead.
	 */
	public static List<OrdersInfo> list_orders;// 接收json数据
	private CustomProgressDialog progressDialog = null;// 当前活动，进度条显示
	private OrdersAlreadyPayAdapter ordersAlreadyPayAdapter;// 适配器
	public static String image;
	public static String title;
	public static int salePrice;
	public static double price;
	public static int stock;
	public static int count;
	public static String mobile;
	public static String revicename;
	public static String address;
	public static String post;
	/**
	 * Set in initFindViewById and used by the handler's empty-result toast.
	 */
	private static Context context;
	public static int producteId;
	/**
	 * Stays 0 until a first page reports at least 10 raw orders; once it is 1 it is never reset,
	 * so each later showListData call attaches the listeners again.
	 */
	private int flag = 0;

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_listview2, container, false);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		// The VM policy is added only for debuggable builds, and its penaltyDeath ends the process
		// on a leaked SQLite or closeable object; the thread policy above only logs, so network
		// calls on the main thread are logged, not fatal.
		if ((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
					.penaltyLog().penaltyDeath().build();
			StrictMode.setVmPolicy(vmPolicy);
		}
		// Runs before the request so list_orders and the adapter exist, empty, when the handler
		// answers; with pageLength still 0 this first showListData leaves loading off.
		initFindViewById();
		// 商品详细
		try {
			tokenString = DemoApplication.getUserId(null) + "%"
					+ OrderConfirmationActivtity.MD5Encoding(DemoApplication.getUserId(null)
							+ DemoApplication.getInstance().getPassword());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		progressDialog = new CustomProgressDialog(getActivity(), "正在加载中...");
		progressDialog.show();
		// Requests page 1 with pageCount rows; the handler receives the result.
		url = "http://api.shop.example/v1/ChongSong/GetAllOrders/"
				+ DemoApplication.getUserId(null) + "/" + pageNo
				+ "/" + pageCount + "?token="
				+ DemoApplication.getInstance().getShopToken();
		new GetAsnyRequest(url, handler);
		
		orders_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are shifted by one: position 0 is ignored and position n maps to
				// list_orders index n-1.
				if (position == 0) {
					return;
				}
				// A position one past the last order has no order behind it, so it is only made
				// unclickable.
				if ((position - 1) == list_orders.size()) {
					view.setClickable(false);
				} else {
					Intent intent = new Intent(getActivity(),
							OrderConfirmationActivtity.class);
					producteId = list_orders.get(position - 1).getProductId();
					String url = "http://api.shop.example/v1/KaixinShop/GetProdDetail/"+producteId;
					// Fetches the product detail synchronously on the UI thread; title, prices and
					// stock are then read from OrdersNotPayFragment.productDetail, so these lines
					// must come after this call.
					image = OrdersNotPayFragment.getProductModelSync(url).getSmallImg();
					title = OrdersNotPayFragment.productDetail.getTitle();
					salePrice = OrdersNotPayFragment.productDetail.getSalePrice();
					price = OrdersNotPayFragment.productDetail.getPrice();
					stock = OrdersNotPayFragment.productDetail.getStock();
					count = (int) list_orders.get(position - 1).getGoodsCount();
					mobile = list_orders.get(position - 1).getMobile();
					revicename = list_orders.get(position - 1).getReciveName();
					address = list_orders.get(position - 1).getAddress();
					post = list_orders.get(position - 1).getPostCode();
					// The same values set in the static fields above are passed as extras, so both
					// hold identical data for the started activity.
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

	/**
	 * 初始化
	 */
	private void initFindViewById() {
		context = getActivity();
		list_orders = new ArrayList<OrdersInfo>();
		// Found through the activity's view hierarchy, which works here because onActivityCreated
		// runs after onCreateView's layout is attached.
		orders_list = (AutoListView) getActivity().findViewById(R.id.orders_list2);
		showListData();
	}

	/**
	 * 显示订单列表信息
	 */
	private void showListData() {
		// A new adapter is built on every call because the handler swaps list_orders for a new
		// list object.
		ordersAlreadyPayAdapter = new OrdersAlreadyPayAdapter(getActivity(), list_orders);
		orders_list.setAdapter(ordersAlreadyPayAdapter);
		
		if (flag == 0) {

			// Example: a first page with 7 raw orders gives result size 7 and no loading; 10 raw
			// orders sets flag and enables loading. The threshold equals pageCount.
			if (pageLength < 10) {
				orders_list.setResultSize(pageLength);
				orders_list.loadEnable = false;
			} else {
				flag = 1;
				orders_list.setResultSize(pageLength);
				orders_list.loadEnable = true;
			}

		}
		// A first page of a full 10 turns paging on, and the pull listeners go on at once.
		if (flag != 0) {
			orders_list.setOnRefreshListener(new AutoListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Re-fetches page 1 off the UI thread; a non-200 status or an I/O error leaves
					// the result null.
					new AsyncTask<Object, Object, List<OrdersInfo>>() {
						@Override
						protected List<OrdersInfo> doInBackground(Object... params) {
							Log.d("ffffff", pageNo + "-----");
							String url = "http://api.shop.example/v1/ChongSong/GetAllOrders/"
									+ DemoApplication.getUserId(null) + "/" + 1
									+ "/" + pageCount + "?token="
									+ DemoApplication.getInstance().getShopToken();
							List<OrdersInfo> list_first = null;
							HttpClient client = new DefaultHttpClient();
							HttpGet get = new HttpGet(url);
							try {
								HttpResponse response = client.execute(get);
								if (response.getStatusLine().getStatusCode() == 200) {
									String strResult = EntityUtils
											.toString(response.getEntity());
									list_first = getOrdersInfo(strResult);
								}
							} catch (ClientProtocolException e) {
								e.printStackTrace();
								StatService.reportException(null, e);
							} catch (IOException e) {
								e.printStackTrace();
								StatService.reportException(null, e);
							} finally {
								// The client is shut down in every case, including after an
								// exception.
								client.getConnectionManager().shutdown();
							}
							return list_first;
						}
						@Override
						protected void onPostExecute(List<OrdersInfo> result) {
							super.onPostExecute(result);
							// Completion is signalled before the null check so the refresh state
							// ends even when the fetch failed.
							orders_list.onRefreshComplete();
							Log.d("ffffff", result + "result-----");
							if (result != null) {
								// Entries equal to the fresh ones (by OrdersInfo.equals) are
								// removed before the fresh page is inserted at the front, so an
								// order is not listed twice; orders beyond page 1 stay below.
								list_orders.removeAll(result);
								list_orders.addAll(0, result);
								orders_list.setResultSize(list_orders.size());
								ordersAlreadyPayAdapter.notifyDataSetChanged();
							}
						}
					}.execute();
				}
			});

			orders_list.setOnLoadListener(new AutoListView.OnLoadListener() {
				@Override
				public void onLoad() {
					new AsyncTask<Object, Object, List<OrdersInfo>>() {
						@SuppressWarnings("deprecation")
						@Override
						protected List<OrdersInfo> doInBackground(Object... params) { 
							// The page number advances before the request and stays advanced even
							// if the request fails, so the next load asks for the following page.
							pageNo++;
							Log.v("asdf", "onLoad..." + pageNo);
							String url = "http://api.shop.example/v1/ChongSong/GetAllOrders/"
									+ DemoApplication.getUserId(null) + "/" + pageNo
									+ "/" + pageCount + "?token="
									+ DemoApplication.getInstance().getShopToken();
							List<OrdersInfo> list_first = null;
							HttpClient client = new DefaultHttpClient();
							HttpGet get = new HttpGet(url);
							try {
								HttpResponse response = client.execute(get);
								if (response.getStatusLine().getStatusCode() == 200) {
									String strResult = EntityUtils
											.toString(response.getEntity());
									// getOrdersInfo also updates pageLength from this page's
									// unfiltered length, which onPostExecute passes to
									// setResultSize.
									list_first = getOrdersInfo(strResult);
									Log.v("asdf", list_first.size() + "-------->>size");
									return list_first;
								}
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								client.getConnectionManager().shutdown();
							}
							return null;
						}
						@Override
						protected void onPostExecute(List<OrdersInfo> result) {
							orders_list.onLoadComplete();
							if (result != null) {
								list_orders.addAll(result);
								// Reports the raw size of the page just loaded, not the list
								// total; e.g. a last page of 4 raw orders reports 4.
								orders_list.setResultSize(pageLength);
							}
							// Notified even when result is null, after onLoadComplete has ended
							// the load state.
							ordersAlreadyPayAdapter.notifyDataSetChanged();
						}
					}.execute();
				}
			});
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 0 is read as the response body in msg.obj; -1 is treated as a failed request.
			switch (msg.what) {
			case 0:
				String Json = (String) msg.obj;
				Log.d("ffffff", Json + "  -------");
				progressDialog.dismiss();
				list_orders = getOrdersInfo(Json);
				Log.d("ffffff", list_orders.size() + "  订单列表");
				// The toast shows only when no order was kept and the raw page was short; e.g. 10
				// raw orders with none paid still calls showListData with an empty list and paging
				// on.
				if (list_orders.size() == 0 && pageLength < 10) {
					Toast.makeText(context,
							"无此类订单！", Toast.LENGTH_SHORT).show();
				} else {
					showListData();
				}
				break;
			case -1:
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "获取数据失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 获取json所得订单信息
	 */
	public List<OrdersInfo> getOrdersInfo(String str) {
		// Called on the UI thread for the first page and on AsyncTask threads for refresh and
		// load, and each time makes one product-detail request per kept order.
		List<OrdersInfo> ordersList = new ArrayList<OrdersInfo>();
		JSONArray dataArray;
		try {
			dataArray = new JSONArray(str);
			// Recorded before filtering, so it counts every order on the page; if the string is
			// not a JSON array it keeps its previous value.
			pageLength = dataArray.length();
			OrdersInfo model = null;
			for (int i = 0; i < dataArray.length(); i++) {
				model = new OrdersInfo();
				JSONObject dataObj = dataArray.getJSONObject(i);
				// Only State 1 orders are kept; e.g. a page of 10 with 6 in State 1 yields 6
				// models and pageLength 10.
				if (dataObj.getInt("State") == 1) {
					model.setId(dataObj.getInt("id"));
					model.setOrderNo(dataObj.getString("OrderNo"));
					model.setMoneyType(dataObj.getInt("MoneyType"));
					model.setProductType(dataObj.getInt("ProductType"));
					model.setAddTime(dataObj.getString("AddTime"));
					model.setState(dataObj.getInt("State"));
					model.setUserId(dataObj.getString("UserId"));
					model.setPostCode(dataObj.getString("PostCode"));
					model.setAddress(dataObj.getString("Address"));
					model.setShopId(dataObj.getString("ShopId"));
					model.setContent(dataObj.getString("Content"));
					model.setGoodsPriceSum(dataObj.getDouble("GoodsPriceSum"));
					model.setGoodsSalePriceSum(dataObj
							.getDouble("GoodsSalePriceSum"));
					model.setScoreSum(dataObj.getInt("ScoreSum"));
					model.setRedProfitSum(dataObj.getDouble("RedProfitSum"));
					model.setGoodsCount(dataObj.getInt("GoodsCount"));
					model.setOrderType(dataObj.getInt("OrderType"));
					model.setProductId(dataObj.getInt("ProductId"));
					model.setMobile(dataObj.getString("Mobile"));
					model.setReciveName(dataObj.getString("ReciveName"));
					// 商品详细
					String url = "http://api.shop.example/v1/KaixinShop/GetProdDetail/"
							+ dataObj.getInt("ProductId");
					// Image and title come from a synchronous detail request per order, with the
					// title read from OrdersNotPayFragment.productDetail after that call.
					model.setimageUrlForOrder(OrdersNotPayFragment
							.getProductModelSync(url).getSmallImg());
					model.settittleString(OrdersNotPayFragment.productDetail.getTitle());
					ordersList.add(model);
				}
			}
		} catch (JSONException e) {
			// A missing key or wrong type stops the loop; orders parsed before it are still
			// returned, and an unparsable array returns an empty list.
			e.printStackTrace();
		}
		return ordersList;
	}

}
