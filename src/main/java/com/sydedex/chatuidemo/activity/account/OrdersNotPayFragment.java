/*
 * Shows the user's unpaid orders in a paged list and opens OrderConfirmationActivtity for a tapped
 * row. The first page arrives through GetAsnyRequest into handler, and later pages come from
 * pull-to-refresh and scroll-to-load AsyncTasks. getOrdersInfo parses a JSON array of orders,
 * keeps only those whose State is 0, and records the unfiltered length in pageLength. For each
 * kept order it fetches the product details synchronously to fill in image and title. Product
 * details pass through the static productDetail, which getProductModelSync overwrites on every
 * call and which callers read right after it.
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
import com.sydedex.chatuidemo.adapter.account.OrdersNotPayAdapter;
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

public class OrdersNotPayFragment extends Fragment {
	/**
	 * Static, so it is shared by every instance of this fragment; it is set in initFindViewById
	 * and used for the empty-result toast in handler.
	 */
	private static Context context;
	/**
	 * Starts at 1. onLoad increments it before building its URL, so the first scroll load asks for
	 * page 2. Refresh always requests page 1 and leaves this value unchanged.
	 */
	private int pageNo = 1;
	/**
	 * Sent as the page size, but the paging checks compare pageLength with a literal 10, so the
	 * two agree only while this value is 10.
	 */
	private int pageCount = 10;
	private int pageLength;// 上一页服务器返回的订单数（筛选前）
	/**
	 * Static and shared with the adapter; refresh and load change it in place, while handler
	 * replaces it with a new list.
	 */
	public static List<OrdersInfo> list_orders;
	private AutoListView orders_list;
	private String url;
	private String tokenString = null;
	private OrdersNotPayAdapter ordersNotPayAdapter;// 待支付订单适配器
	private CustomProgressDialog progressDialog = null;
	/**
	 * Stays 0 until a page with at least 10 raw rows is seen; after that it is 1, and showListData
	 * skips its size check and only re-attaches the listeners.
	 */
	private int flag = 0;
	/**** 待付款 *******/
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
	public static int producteId;
	/**
	 * Shared slot written by getProductModelSync and handlerforProductDetail; callers read it
	 * immediately after a fetch, so it reflects the most recent request.
	 */
	public static  KaiXinBiProductDetail productDetail=new KaiXinBiProductDetail();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.order_listview3, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Disk and network access on this thread is only logged, so the synchronous product
		// requests made from this thread are not stopped.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);

		// The VM policy applies only to debuggable builds, where a leaked SQLite object or
		// closable ends the process.
		if ((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
					.penaltyLog().penaltyDeath().build();
			StrictMode.setVmPolicy(vmpolicy);
		}
		// Must run before the listener and the request below, because it creates list_orders and
		// binds orders_list, which both use.
		initFindViewById();
		try {
			// Built as user id, '%', then the MD5 of user id plus password; if MD5 is unavailable
			// the exception is printed and the token stays null.
			tokenString = DemoApplication.getUserId(null)
					+ "%"
					+ OrderConfirmationActivtity.MD5Encoding(DemoApplication
							.getUserId(null)
							+ DemoApplication.getInstance().getPassword());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// handler dismisses this dialog on both the success case and the failure case.
		progressDialog = new CustomProgressDialog(getActivity(),
				"正在加载数据..");
		progressDialog.show();
		url = "http://api.shop.example/v1/ChongSong/GetAllOrders/"
				+ DemoApplication.getUserId(null) + "/" + pageNo + "/"
				+ pageCount + "?token="
				+ DemoApplication.getInstance().getShopToken();
		// handler expects what 0 with the response body as a String, or what -1 on failure.
		new GetAsnyRequest(url, handler);
		
		orders_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Data row i sits at position i+1. For example, with 3 orders, positions 1–3 map
				// to indices 0–2, and position 4, equal to size plus 1, is made non-clickable.
				if (arg2 == 0) {
					return;
				}
				if ((arg2 - 1) == list_orders.size()) {
					arg1.setClickable(false);
				} else {
					Intent intent = new Intent(getActivity(),
							OrderConfirmationActivtity.class);
					producteId=list_orders.get(arg2-1).getProductId();
					// Blocks until the product request finishes. The image comes from the returned
					// object and the other fields from productDetail, which that call has just
					// replaced, so all of them come from the same response.
					String url="http://api.shop.example/v1/KaixinShop/GetProdDetail/"+producteId;
					image =getProductModelSync(url).getSmallImg();
					
					title = productDetail.getTitle();
					salePrice = productDetail.getSalePrice();
					price = productDetail.getPrice();
					stock = productDetail.getStock();
					count = (int) list_orders.get(arg2-1).getGoodsCount();
					mobile = list_orders.get(arg2-1).getMobile() ;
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
					Log.d("ffffff","image "+image);
					Log.d("ffffff","title "+title);
					Log.d("ffffff","salePrice "+salePrice);
					Log.d("ffffff","price "+price);
					Log.d("ffffff","stock "+stock);
					Log.d("ffffff","mobile "+mobile);
					Log.d("ffffff","revicename "+revicename);
					Log.d("ffffff","address "+address);
					Log.d("ffffff","post "+post);
					Log.d("ffffff","count "+count);
					startActivity(intent);
				}
				}
		});
	}

	/**
	 * Receives the first page only; refresh and load bypass it and update the list directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 处理消息
			case 0:
				String mc = (String) msg.obj;
				Log.d("ffffff", mc + "  -------");
				progressDialog.dismiss();
				// getOrdersInfo also sets pageLength and makes one blocking product request for
				// each unpaid order on this thread before returning.
				list_orders = getOrdersInfo(mc);
				Log.d("ffffff", list_orders.size() + "  订单列表");
				
				// The toast shows only when the raw page was short too. For example, 10 orders
				// with none unpaid still installs the adapter and turns paging on, so the next
				// page can be loaded.
				if (list_orders.size() == 0 && pageLength < 10) { 
					Toast.makeText(context, "无此类订单！",Toast.LENGTH_SHORT).show();
					return;
				} 
				// A new adapter is needed because list_orders now refers to a new list object, and
				// an earlier adapter would still hold the old one.
				ordersNotPayAdapter = new OrdersNotPayAdapter(getActivity(),
						list_orders);
				orders_list.setAdapter(ordersNotPayAdapter);
				ordersNotPayAdapter.notifyDataSetChanged();
				// Must run after getOrdersInfo so that the paging decision uses this page's
				// pageLength.
				showListData();
				break;
			// 处理错误信息
			case -1:
				progressDialog.dismiss();
				Toast.makeText(getActivity(),"获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};

	};
	
	/**
	 * Serves the asynchronous path started by getProductModel; on success the parsed details
	 * replace productDetail.
	 */
	Handler handlerforProductDetail = new Handler() { 
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 处理消息
			case 0:
				String mc = (String) msg.obj;
				Log.d("ffffff", mc + "  -------");
				progressDialog.dismiss();
				 productDetail = getdetailInfo(mc);
				Log.d("ffffff", productDetail.getId()+" 产品Id");
				break;
			// 处理错误信息
			case -1:
				KaiXinBiProductDetail productDetail=new KaiXinBiProductDetail();
				break;
			}
		};

	};
	/**
	 * Runs before any data has arrived, so pageLength is still 0 and showListData sets a result
	 * size of 0 with loading disabled.
	 */
	private void initFindViewById() {
		context = getActivity();
		list_orders = new ArrayList<OrdersInfo>();
		orders_list = (AutoListView) getActivity().findViewById(
				R.id.orders_list3);
		showListData();
	}

	/**
	 * pageLength under 10 marks the last page. The first time it reaches 10 or more, flag becomes
	 * 1 and the refresh and load listeners are attached.
	 */
	private void showListData() {

		if (flag == 0) {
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
					// Requests page 1 on a worker thread; parsing there also updates pageLength
					// and productDetail as side effects.
					new AsyncTask<Object, Object, List<OrdersInfo>>() {

						@Override
						protected List<OrdersInfo> doInBackground(
								Object... arg0) {
							List<OrdersInfo> list = null;
							String url = "http://api.shop.example/v1/ChongSong/GetAllOrders/"
									+ DemoApplication.getUserId(null)
									+ "/"
									+ 1
									+ "/"
									+ pageCount
									+ "?token="
									+ DemoApplication.getInstance()
											.getShopToken();
							HttpClient httpClient = new DefaultHttpClient();
							HttpGet httpGet = new HttpGet(url);
							try {
								HttpResponse httpResponse = httpClient
										.execute(httpGet);
								if (httpResponse.getStatusLine()
										.getStatusCode() == 200) {// 说明连接成功
									String mc = EntityUtils.toString(httpResponse
											.getEntity());
									list = getOrdersInfo(mc);
								}
							} catch (ClientProtocolException e) {
								e.printStackTrace();
								StatService.reportException(null, e);
							} catch (IOException e) {
								e.printStackTrace();
								StatService.reportException(null, e);
							} finally {
								httpClient.getConnectionManager().shutdown();
							}
							// Null when the status is not 200 or an exception occurred;
							// onPostExecute then only ends the refresh animation.
							return list;
						}

						@Override
						protected void onPostExecute(List<OrdersInfo> result) {
							super.onPostExecute(result);
							orders_list.onRefreshComplete();
							if (result != null) {
								// removeAll relies on OrdersInfo.equals to drop matching entries
								// before the fresh page is inserted at index 0.
								list_orders.removeAll(result);
								list_orders.addAll(0, result);
								// Unlike onLoad, this passes the total list size rather than
								// pageLength.
								orders_list.setResultSize(list_orders.size());
								ordersNotPayAdapter.notifyDataSetChanged();
							}
						}

					}.execute();

				}
			});

			// 加载数据（滚动加载）
			orders_list.setOnLoadListener(new AutoListView.OnLoadListener() {

				@Override
				public void onLoad() {
					new AsyncTask<Object, Object, List<OrdersInfo>>() {

						@Override
						protected List<OrdersInfo> doInBackground(
								Object... params) {
							// Incremented on the worker thread before the URL is built and never
							// rolled back, so after a failed load the next one requests the
							// following page.
							pageNo += 1;
							Log.v("asdf", "onLoad..." + pageNo);
							// 请求数据
							String url = "http://api.shop.example/v1/ChongSong/GetAllOrders/"
									+ DemoApplication.getUserId(null)
									+ "/"
									+ pageNo
									+ "/"
									+ pageCount
									+ "?token="
									+ DemoApplication.getInstance()
											.getShopToken();
							HttpClient httpClient = new DefaultHttpClient();
							HttpGet httpGet = new HttpGet(url);
							try {
								HttpResponse httpResponse = httpClient
										.execute(httpGet);
								if (httpResponse.getStatusLine()
										.getStatusCode() == 200) {// 说明连接成功
									String mc = EntityUtils.toString(httpResponse
											.getEntity());
									List<OrdersInfo> ordersInfo = getOrdersInfo(mc);
									Log.v("asdf", ordersInfo.size()
											+ "-------->>size");
									return ordersInfo;
								}
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								httpClient.getConnectionManager().shutdown();
							}
							// Reached on a non-200 status or an exception; onPostExecute then ends
							// loading and refreshes the adapter without adding rows.
							return null;
						}

						@Override
						protected void onPostExecute(List<OrdersInfo> result) {
							orders_list.onLoadComplete();
							if (result != null) { 
								list_orders.addAll(result);
								// Passes the raw length of the page just parsed, not the list
								// size. For example, a page of 10 orders with 3 unpaid adds 3 rows
								// but passes 10.
								orders_list.setResultSize(pageLength);
							}
							ordersNotPayAdapter.notifyDataSetChanged();
						}

					}.execute();

				}
			});

		}

	}

	/**
	 * pageLength is set before filtering. For example, 10 rows with 3 at State 0 give pageLength
	 * 10 and a 3-element list. If mc is not a JSON array, pageLength stays unchanged and the list
	 * is empty.
	 */
	public List<OrdersInfo> getOrdersInfo(String mc) {

		List<OrdersInfo> ordersInfo_list = new ArrayList<OrdersInfo>();
		JSONArray json_array;
		try {
			json_array = new JSONArray(mc);
			pageLength = json_array.length();
			for (int i = 0; i < json_array.length(); i++) {// 遍历orders json array
				// 得到json数组对象
				OrdersInfo ordersInfo = new OrdersInfo();
				JSONObject ordersObject = json_array.getJSONObject(i);
				// 待支付状态
				int State = ordersObject.getInt("State");
				// A missing key in a kept order throws JSONException, which ends the whole loop;
				// the orders added before it are still returned.
				if (State == 0) {
					int id = ordersObject.getInt("id");
					String OrderNo = ordersObject.getString("OrderNo");
					int MoneyType = ordersObject.getInt("MoneyType");
					int ProductType = ordersObject.getInt("ProductType");
					String AddTime = ordersObject.getString("AddTime");
					String UserId = ordersObject.getString("UserId");
					String PostCode = ordersObject.getString("PostCode");
					String Address = ordersObject.getString("Address");
					String ShopId = ordersObject.getString("ShopId");

					int OrderType = ordersObject.getInt("OrderType");
					int ProductId = ordersObject.getInt("ProductId");
					String Content = ordersObject.getString("Content");
					String Mobile = ordersObject.getString("Mobile");
					String ReciveName = ordersObject.getString("ReciveName");
					double GoodsPriceSum = ordersObject
							.getDouble("GoodsPriceSum");
					double GoodsSalePriceSum = ordersObject
							.getDouble("GoodsSalePriceSum");
					int ScoreSum = ordersObject.getInt("ScoreSum");
					double RedProfitSum = ordersObject.getDouble("RedProfitSum");
					int GoodsCount = ordersObject.getInt("GoodsCount");
					ordersInfo.setId(id);
					ordersInfo.setOrderNo(OrderNo);
					ordersInfo.setMoneyType(MoneyType);
					ordersInfo.setProductType(ProductType);
					ordersInfo.setAddTime(AddTime);
					ordersInfo.setState(State);

					ordersInfo.setUserId(UserId);
					ordersInfo.setPostCode(PostCode);
					ordersInfo.setAddress(Address);
					ordersInfo.setShopId(ShopId);
					ordersInfo.setContent(Content);
					ordersInfo.setGoodsPriceSum(GoodsPriceSum);
					ordersInfo.setGoodsSalePriceSum(GoodsSalePriceSum);
					ordersInfo.setScoreSum(ScoreSum);
					ordersInfo.setRedProfitSum(RedProfitSum);
					ordersInfo.setGoodsCount(GoodsCount);
					ordersInfo.setOrderType(OrderType);
					ordersInfo.setProductId(ProductId);
					ordersInfo.setMobile(Mobile);
					ordersInfo.setReciveName(ReciveName);
					
					String url="http://api.shop.example/v1/KaixinShop/GetProdDetail/"+ ordersObject.getInt("ProductId");
					// One blocking product request per unpaid order. The title is read from
					// productDetail, which this call has just replaced, so the image and title
					// describe the same product.
					String imageUrlForOrder = getProductModelSync(url).getSmallImg();
					ordersInfo.setimageUrlForOrder(imageUrlForOrder);
					String tittleString = productDetail.getTitle();
					ordersInfo.settittleString(tittleString);
					ordersInfo_list.add(ordersInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ordersInfo_list;

	}
	/**
	 * Never returns null. Any exception stops the remaining setters, leaving fields not yet set at
	 * their defaults.
	 */
	public static KaiXinBiProductDetail  getdetailInfo(String mc) {
		KaiXinBiProductDetail productTemp = new KaiXinBiProductDetail();
		try {
			JSONObject JsonTemp = new JSONObject(mc); // 转换成json对象

			productTemp.setId(JsonTemp.getInt("id"));
			productTemp.setTitle(JsonTemp.getString("Title"));
			productTemp.setSalePrice(JsonTemp.getInt("SalePrice"));
			productTemp.setPrice(JsonTemp.getDouble("Price"));
			productTemp.setSmallImg(JsonTemp.getString("SmallImg"));
			Log.d("ffffff",JsonTemp.getString("SmallImg"));
			productTemp.setImgs(JsonTemp.getString("Imgs"));
			productTemp.setClassify(JsonTemp.getInt("Classify"));
			productTemp.setContents(JsonTemp.getString("Contents"));
			productTemp.setStock(JsonTemp.getInt("Stock"));
			// Narrowing to byte keeps the low 8 bits, so 1 stays 1 but 300 becomes 44.
			productTemp.setState((byte) JsonTemp.getInt("State"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return productTemp;
	}
	
	// 加载product 根据 producteId
		public void getProductModel(String url) { 
			// The result arrives later through handlerforProductDetail, so productDetail is not
			// updated when this returns.
			new GetAsnyRequest(url, handlerforProductDetail);
		}		
		// 同步请求产品详情，同时保存到 productDetail（失败时为空的详情）
		 public static KaiXinBiProductDetail getProductModelSync(String url) {

				// A new client is created on each call; its connection manager is shut down in
				// finally on every path, including the early return.
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);

				try {
					HttpResponse httpResponse = httpClient.execute(httpGet);
					if (httpResponse.getStatusLine().getStatusCode() == 200) {// 说明连接成功
						String mc = EntityUtils.toString(httpResponse.getEntity());
						productDetail = getdetailInfo(mc);
						return productDetail;
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
				// A non-200 status or an I/O failure stores and returns a fresh default detail, so
				// callers never receive null.
				return productDetail = new KaiXinBiProductDetail();
			}
}
