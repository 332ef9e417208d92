/*
 * Fetches partner search results from a server and shows them two per row in an AutoListView.
 * onCreate calls init, which reads the filters from the launching intent, sets the title and shows
 * a progress dialog. It then posts page 1 through PostAsnyRequest, which reports back to handler.
 * Message 10 parses the JSON array into list_partnerInfo and builds MyPartnerAdapter; message -1
 * shows a failure toast. When the first page holds ten or more entries, pull-to-refresh and
 * load-more listeners post JSON bodies on AsyncTasks and merge their pages into the same shared
 * list. An OK result from SearchKey replaces the filter fields and repeats the page-1 request.
 */
package com.sydedex.chatuidemo.activity.near;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.others.PartnerInfoActivity;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.utils.PartnerInfo;
import com.sydedex.chatuidemo.widget.AutoListView;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.stat.StatService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPartner extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	private TextView near_people, vip_search;
	private ImageView back;
	/**
	 * Shared result list: the handler replaces it, the refresh and load tasks change it in place,
	 * and the adapter re-reads it in notifyDataSetChanged.
	 */
	private List<PartnerInfo> list_partnerInfo;
	private AutoListView partner_list;
	private CustomProgressDialog progressDialog;
	private MyPartnerAdapter searchPartnerAdapter;

	/**
	 * 高级找对象保存的参数
	 */
	private int job = 0, minage = 0, maxage = 0, sex = 0, affectionstate = 0;
	/**
	 * True when the intent extra "flag" is true; it only affects the title chosen by
	 * getSearchTitle.
	 */
	private boolean search_mode = false;

	/**
	 * Refresh and getPartnerSearchParam reset this to 1, and each load-more task increments it on
	 * its background thread before sending, so the first load after the initial page asks for page
	 * 2.
	 */
	private int pageNo = 1; // 第几页，默认第一页
	/**
	 * setListAdapter compares against a literal 10, which matches this page size.
	 */
	private int pageCount = 10; // 每页显示的数量
	private String searchName = null;

	/**
	 * Built once in onCreate with the session token; the refresh, load and onActivityResult
	 * requests all reuse it.
	 */
	private String partner_url = null;
	/**
	 * Screen width in pixels, used to make each avatar a square of side (display_width - 45) / 2.
	 */
	private int display_width = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_partner);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		display_width = dm.widthPixels; // 获取屏幕分辨率宽度
		// init must come first: it reads sex and affection state from the intent and creates the
		// progress dialog that the handler later dismisses.
		init();

		partner_url = "https://api.example/Mate/Search?token=" + DemoApplication.getInstance().getToken();
		Log.d("ffffff", "**********");
		// job, minage and maxage are still 0 at this point, because init only reads sex, affection
		// state and the mode flag from the intent.
		RequestParams params = new RequestParams();
		params.put("Job", job);// 职业
		params.put("Sex", sex);// 1男2女
		params.put("AffectionState", affectionstate);
		params.put("MinAge", minage);
		params.put("MaxAge", maxage);
		params.put("PageNo", pageNo); // 第几页，默认第一页
		params.put("CountPerPage", pageCount); // 每页显示的数量
		// 异步请求数据，获取信息
		@SuppressWarnings("unused")
		PostAsnyRequest request = new PostAsnyRequest(partner_url, params, handler);
	}

	// from json parameter to search partner
	private String getJsonParam(int job, int sex, int affection, int minage, int maxage, int PageNo, int CountPerPage) {
		// Builds the JSON body for the refresh and load requests, with the same seven keys that
		// the RequestParams requests use. On JSONException it returns whatever keys were already
		// put.
		JSONObject object = new JSONObject();
		try {
			object.put("Job", job);
			object.put("Sex", sex);
			object.put("AffectionState", affection);
			object.put("MinAge", minage);
			object.put("MaxAge", maxage);
			object.put("PageNo", PageNo);
			object.put("CountPerPage", CountPerPage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	/**
	 * Advanced mode overrides sex. Otherwise sex 1 or 2 picks a label by state: 0 gives the first,
	 * 8 the second, any other value the third. Any other sex, including 0, gives the last label.
	 * For example, sex 2 with state 8 takes case 2 and returns its second label. The result is
	 * also stored in searchName.
	 */
	private String getSearchTitle(int sex, int state, boolean search_mode) {
		if (search_mode)
			searchName = "高级搜索";
		else {
			switch (sex) {
			case 1:
				if (state == 0)
					searchName = "单身男";
				else if (8 == state)
					searchName = "离异男";
				else
					searchName = "GAY";
				break;

			case 2:
				if (state == 0)
					searchName = "单身女";
				else if (8 == state)
					searchName = "离异女";
				else
					searchName = "LES";
				break;

			default:
				searchName = "全部";
				break;
			}
		}
		return searchName;
	}

	@SuppressLint("NewApi")
	private void init() {
		// Missing extras fall back to 0 and false, so a bare intent gives the last title label and
		// zero filters.
		sex = getIntent().getIntExtra("sex", 0);
		affectionstate = getIntent().getIntExtra("AffectionState", 0);
		search_mode = getIntent().getBooleanExtra("flag", false);
		list_partnerInfo = new ArrayList<PartnerInfo>();
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		vip_search = (TextView) findViewById(R.id.vip_search);
		vip_search.setOnClickListener(this);

		near_people = (TextView) findViewById(R.id.near_people);
		near_people.setText("找对象-" + getSearchTitle(sex, affectionstate, search_mode));

		partner_list = (AutoListView) findViewById(R.id.partner_list);
		// Dismissed by the handler when it receives message 10 or -1.
		progressDialog = new CustomProgressDialog(this, "正在加载数据...");
		progressDialog.show();

	}

	private void setListAdapter() {
		// Runs for every first-page reply, so each reply gets a new adapter bound to the current
		// list object.
		searchPartnerAdapter = new MyPartnerAdapter(list_partnerInfo, this);
		partner_list.setAdapter(searchPartnerAdapter);
		System.out.println("约会数据-----" + list_partnerInfo.toString());

		// Fewer than 10 entries means the first page was short, so pull-to-refresh and load-more
		// are both turned off and no listeners are attached. For example, 7 results disable both;
		// 10 enable both.
		if (list_partnerInfo.size() < 10) {
			partner_list.setResultSize(list_partnerInfo.size());
			partner_list.loadEnable = false;// 数据不足10条,禁止上拉加载
			partner_list.refreshEnable = false;// 禁止下拉刷新
		} else {
			partner_list.setResultSize(list_partnerInfo.size());
			partner_list.loadEnable = true;
			partner_list.refreshEnable = true;
			partner_list.setOnRefreshListener(new AutoListView.OnRefreshListener() {// 获取刷新数据
						@Override
						public void onRefresh() {

						new AsyncTask<Object, Object, List<PartnerInfo>>() {
							@Override
							protected List<PartnerInfo> doInBackground(Object... arg0) {

								// Refresh always asks for page 1 again, which also restarts paging
								// so the next load fetches page 2.
								pageNo = 1;
								HttpClient httpClient = new DefaultHttpClient();
								HttpPost httpPost = new HttpPost(partner_url);
								// The filters go out as a JSON body built by getJsonParam from the
								// current fields.
								httpPost.setHeader("Content-Type", "application/json");

								StringEntity se;
								try {
									String jsonParam = getJsonParam(job, sex, affectionstate, minage, maxage, pageNo, pageCount);
									se = new StringEntity(jsonParam, HTTP.UTF_8);

									httpPost.setEntity(se);
									HttpResponse response = httpClient.execute(httpPost);

									// Only status 200 is parsed; other statuses and caught
									// exceptions fall through to return null.
									if (response.getStatusLine().getStatusCode() == 200) {

										String result = EntityUtils.toString(response.getEntity());
										// getDataFromJson returns null on malformed JSON, and that
										// null is passed on to onPostExecute.
										List<PartnerInfo> jsonList = getDataFromJson(result);
										return jsonList;
									}

								} catch (ClientProtocolException e) {
									e.printStackTrace();
									StatService.reportException(null, e);
									System.out.println("----->" + e.toString());
								} catch (IOException e) {
									e.printStackTrace();
									StatService.reportException(null, e);
									System.out.println("----->" + e.toString());
								} finally {
									// Each request builds its own client, so its connection
									// manager is shut down here whether the request succeeds or
									// fails.
									httpClient.getConnectionManager().shutdown();
								}
								return null;
							}

							// onPostExecute方法用于在执行完后台任务后更新UI,显示结果
							@Override
							protected void onPostExecute(List<PartnerInfo> result) {
								super.onPostExecute(result);

								// Called before the null check, so the refresh indicator stops
								// even when the request failed.
								partner_list.onRefreshComplete();// 下拉刷新完成

								if (result != null) {

									// Entries equal, by PartnerInfo's equality, to those in the
									// fresh page are dropped and the page is placed at the front,
									// so later pages stay after it. For example, 20 entries plus a
									// matching first page of 10 still gives 20, with the fresh 10
									// first.
									list_partnerInfo.removeAll(result);
									list_partnerInfo.addAll(0, result);

									// Refresh passes the size of the whole list.
									partner_list.setResultSize(list_partnerInfo.size());
									searchPartnerAdapter.notifyDataSetChanged();
								}
							}

						}.execute();
					}
				});

			partner_list.setOnLoadListener(new AutoListView.OnLoadListener() {// 获取更多数据
						@Override
						public void onLoad() {

						Log.v("asdf", "onLoad...");

						new AsyncTask<Object, Object, List<PartnerInfo>>() {
							@Override
							protected List<PartnerInfo> doInBackground(Object... arg0) {
								// Runs on the worker thread and writes the field that refresh also
								// writes.
								pageNo++;
								Log.v("asdf", "onLoad..." + pageNo);
								HttpClient httpClient = new DefaultHttpClient();
								HttpPost httpPost = new HttpPost(partner_url);
								httpPost.setHeader("Content-Type", "application/json");

								StringEntity se;
								try {
									String jsonParam = getJsonParam(job, sex, affectionstate, minage, maxage, pageNo, pageCount);
									se = new StringEntity(jsonParam, HTTP.UTF_8);
									System.out.println("找对象数据----：" + jsonParam);

									httpPost.setEntity(se);
									HttpResponse response = httpClient.execute(httpPost);// 发送http
									System.out.println("找对象数据--：" + response.getStatusLine().getStatusCode());

									System.out.println("找对象数据--：" + HttpStatus.SC_OK);
									// HttpStatus.SC_OK is 200, the same check the refresh task
									// uses.
									if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

										String result = EntityUtils.toString(response.getEntity());
										List<PartnerInfo> jsonList = getDataFromJson(result);

										System.out.println("找对象数据--：" + jsonList);
										return jsonList;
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

							// onPostExecute方法用于在执行完后台任务后更新UI,显示结果
							@Override
							protected void onPostExecute(List<PartnerInfo> result) {

								// Called before the null check, so the load indicator stops even
								// on failure.
								partner_list.onLoadComplete();// 上拉加载完成

								if (result != null) {
									// New entries are appended to the end, and setResultSize gets
									// only this page's count, not the total.
									list_partnerInfo.addAll(result);
									partner_list.setResultSize(result.size());
								}
								// The overridden notifyDataSetChanged points the adapter at
								// list_partnerInfo before redrawing.
								searchPartnerAdapter.notifyDataSetChanged();
							}

						}.execute();
					}

				});
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				progressDialog.dismiss();
				String result = msg.obj.toString();
				Log.v("asdf", result);
				// The clear matters when the reply is "null" or fails to parse: the list then
				// stays empty. A successful parse replaces the field with a new list instead.
				if (list_partnerInfo.size() != 0) { // 重新开始覆盖数据
					list_partnerInfo.clear();
				}
				// A reply whose text is exactly "null" counts as no results.
				if (!result.equals("null")) {
					List<PartnerInfo> parsed = getDataFromJson(result);
					if (parsed != null)
						list_partnerInfo = parsed;
				}
				setListAdapter();
				break;
			case -1:
				progressDialog.dismiss();
				Toast.makeText(SearchPartner.this, "加载找对象失败...", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * Each row shows two consecutive entries, with the even index on the left. Tapping either side
	 * opens PartnerInfoActivity for that entry's user id.
	 */
	private class MyPartnerAdapter extends BaseAdapter {
		List<PartnerInfo> list;
		LayoutInflater inflater;
		private DisplayImageOptions options;
		private ImageLoader imageLoader;
		private Context context;

		public MyPartnerAdapter(List<PartnerInfo> list, Context context) {
			this.list = list;
			this.context = context;
			this.inflater = LayoutInflater.from(context);

			this.imageLoader = ImageLoader.getInstance();
			this.imageLoader.init(ImageLoaderConfiguration.createDefault(context));

			// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load) // 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.load)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.load) // 设置图片加载/解码过程中错误时候显示的图片
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
					.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
					.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
					.build();// 构建完成
		}

		@Override
		public int getCount() {
			// Rows are the entry count divided by two, rounded up. For example, 7 entries give 3 +
			// 1 = 4 rows, and the last row has only a left entry.
			return list.size() % 2 == 0 ? list.size() / 2 : (list.size() / 2) + 1;
		}

		@Override
		public Object getItem(int position) {
			// Returns null, so entries cannot be fetched through this method.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and looks up the views only for a new row; a recycled row reuses the holder
			// from its tag, so every field below is set again on each bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.partner_layout_item, null);
				holder = new ViewHolder();

				holder.layout_left_item = (LinearLayout) convertView.findViewById(R.id.layout_left_item);
				holder.left_icon = (ImageView) convertView.findViewById(R.id.left_avatar);
				holder.left_name = (TextView) convertView.findViewById(R.id.left_name);
				holder.left_age = (TextView) convertView.findViewById(R.id.left_age);
				holder.left_sex = (TextView) convertView.findViewById(R.id.left_sex);
				holder.left_height = (TextView) convertView.findViewById(R.id.left_height);
				holder.left_degree = (TextView) convertView.findViewById(R.id.left_degree);
				holder.left_salary = (TextView) convertView.findViewById(R.id.left_job);

				holder.layout_right_item = (LinearLayout) convertView.findViewById(R.id.layout_right_item);
				holder.right_icon = (ImageView) convertView.findViewById(R.id.right_avatar);
				holder.right_name = (TextView) convertView.findViewById(R.id.right_name);
				holder.right_age = (TextView) convertView.findViewById(R.id.right_age);
				holder.right_sex = (TextView) convertView.findViewById(R.id.right_sex);
				holder.right_height = (TextView) convertView.findViewById(R.id.right_height);
				holder.right_degree = (TextView) convertView.findViewById(R.id.right_degree);
				holder.right_salary = (TextView) convertView.findViewById(R.id.right_job);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 每行显示两个对象：左边和右边
			final int index = position * 2;
			// For example, row 3 shows entries 6 and 7.
			final PartnerInfo leftItem = list.get(index);
			final String leftId = leftItem.getUserId();
			// The listener is replaced on each bind, so a recycled row opens the entry it
			// currently shows.
			holder.layout_left_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GotoPartnerInfo(leftId);
				}

			});

			holder.left_name.setText(leftItem.getNickName());

			Calendar c = Calendar.getInstance();// 转换成Calendar
			int nowYear = c.get(Calendar.YEAR);// 获取年
			// Age is the current year minus the first four characters of the birthday, parsed as a
			// year, with no month check. A birthday that does not start with four digits throws
			// NumberFormatException.
			int oldYear = Integer.valueOf(leftItem.getBirthday().substring(0, 4));// 获取年
			holder.left_age.setText(String.valueOf(nowYear - oldYear) + "岁");
			// Sex 1 shows the first label, and any other value shows the second.
			if (leftItem.getSex() == 1)
				holder.left_sex.setText("男");
			else
				holder.left_sex.setText("女");
			holder.left_height.setText(String.valueOf(leftItem.getHeight()) + "cm");
			// Degree and salary are used directly as array indexes, so a value outside the array's
			// range throws ArrayIndexOutOfBoundsException.
			String[] degree = context.getResources().getStringArray(R.array.array_degrees);
			int d = leftItem.getDegree();
			holder.left_degree.setText(degree[d]);
			String[] salary = context.getResources().getStringArray(R.array.array_salary);
			int s = leftItem.getSalary();
			holder.left_salary.setText(salary[s]);

			holder.left_icon.setTag(leftItem.getPhoto());
			System.out.println("找对象-左边头像-->" + leftItem.getPhoto());
			// Sets the placeholder first so a recycled row does not show the previous image while
			// the new one loads.
			holder.left_icon.setImageResource(R.drawable.load);

			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) holder.left_icon.getLayoutParams();
			// For example, a width of 1080 gives (1080 - 45) / 2 = 517 pixels per side.
			params.height = (display_width - 45) / 2;
			params.width = (display_width - 45) / 2;
			holder.left_icon.setLayoutParams(params);

			String ImageUrl = leftItem.getPhoto();

			// JSONObject.getString turns a JSON null into the text "null", so that text is treated
			// like an empty name and shows the default image.
			if(ImageUrl != null && !ImageUrl.equals("") && !ImageUrl.equals("null")){
				// Image URLs are the base from LoginActivity.getBASICIMG(), then "data/", then the
				// photo name.
				String url = LoginActivity.getBASICIMG() + "data/" + ImageUrl;//获取服务器存储的图片
				System.out.println("找对象头像------>" + url);
				imageLoader.displayImage(url, holder.left_icon, options);
			}
			else{
				Bitmap left_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.load);// 默认头像
				holder.left_icon.setImageBitmap(left_bitmap);
				System.out.println("找对象头像------>" + "null");
			}

			// The right slot is filled only when a second entry exists; otherwise it is hidden
			// with INVISIBLE.
			if ((index + 1) < list.size()) {
				final PartnerInfo rightItem = list.get(index + 1);
				final String rightId = rightItem.getUserId();
				holder.layout_right_item.setVisibility(View.VISIBLE);
				holder.layout_right_item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GotoPartnerInfo(rightId);
					}

				});

				holder.right_name.setText(rightItem.getNickName());

				Calendar cale = Calendar.getInstance();// 转换成Calendar
				int right_nowYear = cale.get(Calendar.YEAR);// 获取年
				int right_oldYear = Integer.valueOf(rightItem.getBirthday().substring(0, 4));// 获取年
				holder.right_age.setText(String.valueOf(right_nowYear - right_oldYear) + "岁");
				if (rightItem.getSex() == 1)
					holder.right_sex.setText("男");
				else
					holder.right_sex.setText("女");
				holder.right_height.setText(String.valueOf(rightItem.getHeight()) + "cm");
				String[] deg = context.getResources().getStringArray(R.array.array_degrees);
				int id = rightItem.getDegree();
				holder.right_degree.setText(deg[id]);
				String[] sal = context.getResources().getStringArray(R.array.array_salary);
				int is = rightItem.getSalary();
				holder.right_salary.setText(sal[is]);
				holder.right_icon.setTag(rightItem.getPhoto());
				System.out.println("找对象-右边头像-->" + rightItem.getPhoto());
				holder.right_icon.setImageResource(R.drawable.load);
				
				String photoUrl = rightItem.getPhoto();
				// displayImage repeats the left side's sizing and loading for the right avatar.
				displayImage(holder.right_icon, photoUrl);
			} else {
				holder.layout_right_item.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		public final class ViewHolder {
			public LinearLayout layout_left_item, layout_right_item;
			public ImageView left_icon, right_icon;
			public TextView left_name, right_name;
			public TextView left_age, right_age;
			public TextView left_sex, right_sex;
			public TextView left_height, right_height;
			public TextView left_degree, right_degree;
			public TextView left_salary, right_salary;

		}

		@Override
		public void notifyDataSetChanged() {
			// Keeps the adapter following list_partnerInfo even after the field has been replaced
			// by another list object.
			list = list_partnerInfo;
			super.notifyDataSetChanged();
		}

		private void displayImage(ImageView imageView, String imageName) {
			// Sets the same square side as the left avatar, then loads the server image or falls
			// back to the default drawable, using the same empty and "null" rules.
			int matrixLength = (display_width - 45) / 2;
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) imageView.getLayoutParams();
			params.height = matrixLength;
			params.width = matrixLength;
			imageView.setLayoutParams(params);
			if(imageName != null && !imageName.equals("") && !imageName.equals("null")){
				String url = LoginActivity.getBASICIMG() + "data/" + imageName;//获取服务器存储的图片
				imageLoader.displayImage(url, imageView, options);
			}
			else{
				Bitmap right_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.load);// 默认头像
				imageView.setImageBitmap(right_bitmap);
			}
		}

		private void GotoPartnerInfo(String partnerId) {
			Intent intent = new Intent(context, PartnerInfoActivity.class);
			// The target screen receives the user id under the extra "userid".
			intent.putExtra("userid", partnerId);
			startActivity(intent);
		}
	}

	// Get the target of the client server data
	public static ArrayList<PartnerInfo> getDataFromJson(String json) {
		// Expects a top-level JSON array of objects that each have all nine keys. Any missing or
		// mistyped key throws JSONException, which drops the whole list and returns null. An empty
		// array gives an empty list.
		ArrayList<PartnerInfo> list = new ArrayList<PartnerInfo>();
		try {
			JSONArray jsonObjs = new JSONArray(json);
			for (int i = 0; i < jsonObjs.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
				PartnerInfo partnerInfo = new PartnerInfo();
				partnerInfo.setUserId(jsonObj.getString("UserId"));// 唯一标识
				partnerInfo.setNickName(jsonObj.getString("NickName"));// 用户昵称
				partnerInfo.setPhoto(jsonObj.getString("Photo"));// 用户头像，路径和图片
				partnerInfo.setBirthday(jsonObj.getString("BirthDay"));// 生日
				partnerInfo.setHeight(jsonObj.getInt("Height"));
				partnerInfo.setRegion(jsonObj.getInt("Region"));
				partnerInfo.setSex(jsonObj.getInt("Sex"));
				partnerInfo.setDegree(jsonObj.getInt("Degree"));
				partnerInfo.setSalary(jsonObj.getInt("Salary"));
				list.add(partnerInfo);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen; vip_search opens SearchKey with request code 0, and its reply
		// arrives in onActivityResult.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.vip_search:
			Intent it = new Intent(this, SearchKey.class);
			startActivityForResult(it, 0);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Copies the five filters from the returned JSON and restarts paging. If a key is missing,
	 * fields set before it keep their new values, later ones keep their old values, and pageNo is
	 * not reset. For example, a missing MinAge updates only job and sex.
	 */
	private void getPartnerSearchParam(String arg) {
		try {
			JSONObject obj = new JSONObject(arg);

			job = obj.getInt("Job");
			;
			sex = obj.getInt("Sex");
			;
			minage = obj.getInt("MinAge");
			;
			maxage = obj.getInt("MaxAge");
			;
			affectionstate = obj.getInt("AffectionState");
			;
			pageNo = 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; any other result code leaves the list as it is. The request
		// code is not checked.
		if (resultCode == -1) {
			near_people.setText("找对象-" + getSearchTitle(0, 0, true));
			if (progressDialog == null) {
				progressDialog = new CustomProgressDialog(this, "正在为您精确查找...");
			}
			progressDialog.show();
			// Reads the filter JSON from the "StringEntity" extra and applies it to the fields.
			String result = data.getExtras().getString("StringEntity");
			getPartnerSearchParam(result);

			// Repeats the onCreate page-1 request with the new filters; the handler then clears
			// the list and builds a new adapter.
			RequestParams params = new RequestParams();
			params.put("Job", job);// 职业
			params.put("Sex", sex);// 1男2女
			params.put("AffectionState", affectionstate);// 情感状态
			params.put("MinAge", minage);
			params.put("MaxAge", maxage);
			params.put("PageNo", pageNo); // 第几页，默认第一页
			params.put("CountPerPage", pageCount); // 每页显示的数量
			// 异步请求数据，获取信息
			@SuppressWarnings("unused")
			PostAsnyRequest request = new PostAsnyRequest(partner_url, params, handler);
		}
	}
}
