/*
 * Builds a search home screen with two parts: a three-image banner carousel with a row of dots,
 * and category blocks whose headers and grid cells each open a search screen with preset extras.
 * Header clicks go through onClick. Grid taps go through onItemClick, which tells the grids apart
 * by the integer tag set in init and turns the cell position into filter extras for the intentX
 * helpers. The banner moves forward on a Timer that posts the next index to mHandler, and touching
 * the pager pauses and restarts that timer. The job picker is started for a result, and the code
 * it returns reopens the job search.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.choose.ChooseJobActivity;
import com.sydedex.chatuidemo.activity.near.HotelActivity;
import com.sydedex.chatuidemo.activity.near.NearPersonActivity;
import com.sydedex.chatuidemo.activity.near.NearStoreActivity;
import com.sydedex.chatuidemo.activity.near.OrderTicketActivity;
import com.sydedex.chatuidemo.activity.near.SearchHomeActivity;
import com.sydedex.chatuidemo.activity.near.SearchJobActivity;
import com.sydedex.chatuidemo.activity.near.SearchPartner;
import com.sydedex.chatuidemo.activity.voice.UnderstanderDemo;
import com.sydedex.chatuidemo.adapter.others.ImagePagerAdapter;
import com.sydedex.chatuidemo.db.job.BaseJobClass;
import com.sydedex.chatuidemo.widget.ViewPagerScroller;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class MainZhao extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, View.OnTouchListener, AdapterView.OnItemClickListener {
	/**
	 * Request code for the job picker; onActivityResult also expects the picker to return 1000 as
	 * its result code.
	 */
	public static final int JOB_REQCODE = 1000;
	/**
	 * Tag values stored on the grids in init so that onItemClick can tell which grid a tap came
	 * from.
	 */
	private static final int NEARPERSON = 1;
	private static final int NEARSTORE = 2;
	private static final int YUEHUI = 3;
	private static final int SEARCHJOB = 4;
	private static final int SEARCHPARTER = 5;
	private static final int SEARCHHOME = 6;
	private static final int ORDERHOTEL = 7;
	private static final int ORDERTICKET = 8;
	/**
	 * Shared intent field that intentActivity and the more-jobs click write to; other launchers
	 * build a local Intent instead.
	 */
	private Intent intent;
	private ImageView iv_search;
	private EditText et_query;
	private LinearLayout ll_nearPerson, ll_yuehui, ll_searchPartner,
			ll_nearStore, ll_searchJob, ll_searchHome, ll_orderHotel,
			ll_orderTicket, ll_morejob, ll_morePerson;
	private ViewPager pager;
	/**
	 * Guards startTask and stopTask so at most one Timer runs at a time.
	 */
	private boolean isTaskRun;
	private ImagePagerAdapter pagerAdapter;
	private LinearLayout indicatorLayout;
	private Timer timer;
	private ImageView[] indicators;
	/**
	 * Matches the three entries of IMAGES; onPageSelected indexes the indicators array by page
	 * position.
	 */
	private int imagesCount = 3;
	private int[] IMAGES = new int[] { R.drawable.banner1, R.drawable.banner2,
			R.drawable.banner3, };
	private TextView search_voice;
	private GridView gv_nearPerson, gv_nearStore, gv_yuehui, gv_searchJob,
			gv_searchPartner, gv_searchHome, gv_orderHotel, gv_orderTicket;

	/**
	 * Labels for the grid cells, one cell per entry; onItemClick maps the cell position to extras,
	 * so reordering labels changes which search each cell opens.
	 */
	String array_nearPerson[] = { "附近男", "附近女", "足疗师", "美容师", "美发师", "医生" };
	String array_yuehui[] = { "去吃饭", "看电影", "去唱歌", "去运动" };
	String array_searchPartner[] = { "单身男", "离异男", "GAY", "单身女", "离异女",
			"LES" };
	String array_nearStore[] = { "餐厅美食", "服装鞋帽", "足疗按摩", "美容美发", "洗浴中心",
			"其他店铺" };
	String array_searchJob[] = { "找工作", "钟点工", "兼职工", "找人才", "求钟点", "求兼职" };
	String array_searchHome[] = { "住宅出租", "合租短租", "商铺出租", "售二手房", "新楼发售",
			"其他租售" };
	String array_orderHotel[] = { "豪华", "连锁", "快捷", "宾馆" };
	String array_orderTicket[] = { "省内", "国外", "国内", "特价", "往返" };

	/**
	 * Runs on the main thread so the Timer thread can move the pager through it; msg.what carries
	 * the target page index.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pager.setCurrentItem(msg.what);
		}
	};
	/**
	 * Code of the job chosen in the picker, sent on as the jobduty extra.
	 */
	protected int jobduty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huan_search);
		init();
		// Starts the auto-advance timer as its last step, which is why onDestroy has to stop it.
		initViewPager();
	}

	@Override
	protected void onDestroy() {
		// Cancels the Timer and drops pending page messages so no page change reaches the pager
		// after the activity is gone.
		stopTask();
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initViewPager() {
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
		// One dot per image; the first starts highlighted to match page 0.
		indicators = new ImageView[imagesCount];
		for (int i = 0; i < imagesCount; i++) {
			indicators[i] = new ImageView(this);
			indicators[i].setImageResource(R.drawable.point_normal);
			indicators[i].setPadding(8, 8, 8, 8);
			if (i == 0) {
				indicators[i].setImageResource(R.drawable.introduce_big_point);
			}
			indicatorLayout.addView(indicators[i]);
		}

		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new ImagePagerAdapter(this);
		pager.setAdapter(pagerAdapter);
		pagerAdapter.setImages(IMAGES);
		pager.setOnPageChangeListener(this);
		pager.setOnTouchListener(this);
		pager.setCurrentItem(0);

		// Replaces the pager's scroller before the auto-advance timer starts.
		initViewPagerScroll();
		startTask();
	}

	private void init() {
		// EditText
		et_query = (EditText) findViewById(R.id.query);
		// ImageView
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		// TextView
		search_voice = (TextView) findViewById(R.id.search_voice);
		search_voice.setOnClickListener(this);
		// LinearLayout
		ll_nearPerson = (LinearLayout) findViewById(R.id.ll_nearPerson);
		ll_nearPerson.setOnClickListener(this);

		ll_yuehui = (LinearLayout) findViewById(R.id.ll_yuehui);
		ll_yuehui.setOnClickListener(this);

		ll_searchPartner = (LinearLayout) findViewById(R.id.ll_searchPartner);
		ll_searchPartner.setOnClickListener(this);

		ll_nearStore = (LinearLayout) findViewById(R.id.ll_nearStore);
		ll_nearStore.setOnClickListener(this);

		ll_searchJob = (LinearLayout) findViewById(R.id.ll_searchJob);
		ll_searchJob.setOnClickListener(this);

		ll_searchHome = (LinearLayout) findViewById(R.id.ll_searchHome);
		ll_searchHome.setOnClickListener(this);

		ll_orderHotel = (LinearLayout) findViewById(R.id.ll_orderHotel);
		ll_orderHotel.setOnClickListener(this);

		ll_orderTicket = (LinearLayout) findViewById(R.id.ll_orderTicket);
		ll_orderTicket.setOnClickListener(this);

		ll_morejob = (LinearLayout) findViewById(R.id.ll_morejob);
		ll_morejob.setOnClickListener(this);
		ll_morePerson = (LinearLayout) findViewById(R.id.ll_morePerson);
		ll_morePerson.setOnClickListener(this);

		// GridView
		gv_nearPerson = (GridView) findViewById(R.id.gv_nearPerson);
		gv_nearStore = (GridView) findViewById(R.id.gv_nearStore);
		gv_yuehui = (GridView) findViewById(R.id.gv_yuehui);
		gv_searchJob = (GridView) findViewById(R.id.gv_searchJob);
		gv_searchPartner = (GridView) findViewById(R.id.gv_searchPartner);
		gv_searchHome = (GridView) findViewById(R.id.gv_searchHome);
		gv_orderHotel = (GridView) findViewById(R.id.gv_orderHotel);
		gv_orderTicket = (GridView) findViewById(R.id.gv_orderTicket);
		// Each grid gets its own adapter over its label array; the application context is used
		// only to inflate cells.
		gv_nearPerson.setAdapter(new MyGridViewAdapter(getApplicationContext(),
				array_nearPerson));
		gv_nearStore.setAdapter(new MyGridViewAdapter(getApplicationContext(),
				array_nearStore));
		gv_yuehui.setAdapter(new MyGridViewAdapter(getApplicationContext(),
				array_yuehui));
		gv_searchJob.setAdapter(new MyGridViewAdapter(getApplicationContext(),
				array_searchJob));
		gv_searchPartner.setAdapter(new MyGridViewAdapter(
				getApplicationContext(), array_searchPartner));
		gv_searchHome.setAdapter(new MyGridViewAdapter(getApplicationContext(),
				array_searchHome));

		gv_orderHotel.setAdapter(new MyGridViewAdapter(getApplicationContext(),
				array_orderHotel));
		gv_orderTicket.setAdapter(new MyGridViewAdapter(
				getApplicationContext(), array_orderTicket));

		// These tags are what onItemClick compares against, so each grid needs a distinct value.
		gv_nearPerson.setTag(NEARPERSON);
		gv_nearStore.setTag(NEARSTORE);
		gv_yuehui.setTag(YUEHUI);
		gv_searchJob.setTag(SEARCHJOB);
		gv_searchPartner.setTag(SEARCHPARTER);
		gv_searchHome.setTag(SEARCHHOME);
		gv_orderHotel.setTag(ORDERHOTEL);
		gv_orderTicket.setTag(ORDERTICKET);

		gv_nearPerson.setOnItemClickListener(this);
		gv_nearStore.setOnItemClickListener(this);
		gv_yuehui.setOnItemClickListener(this);
		gv_searchJob.setOnItemClickListener(this);
		gv_searchPartner.setOnItemClickListener(this);
		gv_searchHome.setOnItemClickListener(this);
		gv_orderHotel.setOnItemClickListener(this);
		gv_orderTicket.setOnItemClickListener(this);
	}

	/**
	 * Builds every cell fresh with no recycled view, measures it without constraints and adds up
	 * the heights. The grid height is then set to a third of that sum, as if the cells sat in rows
	 * of three. Example: six cells of 40px each total 240px, so the grid gets 80px, which is two
	 * rows.
	 */
	public static void setGridHeight(Adapter adapter, GridView gv) {
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, gv);
			listItem.measure(0, 0);
			// 获取子项的高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gv.getLayoutParams();
		// Integer division drops any remainder, so a total of 250px gives 83px.
		params.height = totalHeight/3;
		gv.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			Intent intent = new Intent(this, NearStoreActivity.class);
			// The trimmed query is passed as the key extra; an empty box sends an empty string.
			String key_word = et_query.getText().toString().trim();
			intent.putExtra("key", key_word);
			startActivity(intent);
			break;
		case R.id.ll_nearPerson:
			intentActivity(NearPersonActivity.class);
			break;
		case R.id.ll_morePerson:
			 android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			 builder.setItems(R.array.array_job_more, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The chosen row index becomes the CurrJob extra as a string and no sex filter
					// is set; for example, the third row sends "2".
					intentPerson(null, which + "");
				}
			});
			builder.create().show();
			break;
		// 搜索同伴
		case R.id.ll_searchPartner:
			intentActivity(SearchPartner.class);
			break;
		// 在线约会
		case R.id.ll_yuehui:
			intentActivity(RendezvousActivity.class);
			break;
		// 搜索工作
		case R.id.ll_searchJob:
			// Sends the same extras as the first cell of the job grid.
			intentJob("1", null);
			break;
		case R.id.ll_morejob:
			 intent = new Intent(this,ChooseJobActivity.class);
			 // The chosen job comes back in onActivityResult under JOB_REQCODE.
			 startActivityForResult(intent, JOB_REQCODE);
			break;
		// 搜索租售房
		case R.id.ll_searchHome:
			intentHome(null);
			break;
		// 门店
		case R.id.ll_nearStore:
			intentStore(null, null);
			break;
		// 预订酒店
		case R.id.ll_orderHotel:
			intentActivity(HotelActivity.class);
			break;
		// 预订机票
		case R.id.ll_orderTicket:
			intentActivity(OrderTicketActivity.class);
			break;
		case R.id.search_voice:
			intentActivity(UnderstanderDemo.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case JOB_REQCODE:
			// Only a result code of 1000 is handled; a cancelled picker or any other code opens
			// nothing.
			if (requestCode == 1000 && resultCode == 1000) {
				if (data != null) {
					BaseJobClass jobClass = (BaseJobClass) data.getSerializableExtra("data");
					// The selected job's code is sent on as a string; a code of 15005001 becomes
					// "15005001".
					jobduty = jobClass.getCode();
					intentJob("1", "" + jobduty);
				}
			}
			break;
		}
		
		
	}

	/**
	 * Starts the target with no extras.
	 */
	private void intentActivity(Class<?> cl) {
		intent = new Intent(this, cl);
		startActivity(intent);
	}

	private void intentNearStore(String key) {
		Intent intent = new Intent(this, NearStoreActivity.class);
		intent.putExtra("key", key);
		startActivity(intent);
	}

	/**
	 * Adapter for the category grids: one TextView cell per label, with both getItem and getItemId
	 * returning the position.
	 */
	public class MyGridViewAdapter extends BaseAdapter {
		// 声明变量
		private String[] type; // 文字描述
		private Context context;

		// 构造方法
		public MyGridViewAdapter(Context context, String[] type) {
			this.context = context;
			this.type = type;
		}

		@Override
		public int getCount() {
			return type.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Inflates a cell only when there is no recycled view to reuse, and caches its title
			// in a Holder tag so later calls can skip findViewById.
			if (convertView == null) {
				LayoutInflater mInflater = LayoutInflater.from(context);
				convertView = mInflater.inflate(R.layout.mainzhao_gv_item, null);
				holder = new Holder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				// 设置标记
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.title.setText(type[position]);// 设置文本显示
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid tag chooses the branch and the cell position chooses the extras.
		if ((Integer) parent.getTag() == NEARPERSON) {
			switch (position) {
			// Cells 0 and 1 filter by the sex values "1" and "2". Cells 2 to 5 instead filter by
			// the job values "10" to "13".
			case 0:
				intentPerson("1", null);
				break;
			case 1:
				intentPerson("2", null);
				break;
			case 2:
				intentPerson(null, "10");
				break;
			case 3:
				intentPerson(null, "11");
				break;
			case 4:
				intentPerson(null, "12");
				break;
			case 5:
				intentPerson(null, "13");
				break;
			default:
				break;
			}
		} else if ((Integer) parent.getTag() == NEARSTORE) {
			// The cell position itself is sent as the ShopType string, so position 3 sends "3".
			switch (position) {
			case 0:
				intentStore(null, "0");
				break;
			case 1:
				intentStore(null, "1");
				break;
			case 2:
				intentStore(null, "2");
				break;
			case 3:
				intentStore(null, "3");
				break;
			case 4:
				intentStore(null, "4");
				break;
			case 5:
				intentStore(null, "5");
				break;
			default:
				break;
			}
		} else if ((Integer) parent.getTag() == YUEHUI) {
			// The type extra is the position plus one, so position 0 sends 1.
			switch (position) {
			case 0:
				intentYueHui(1);
				break;
			case 1:
				intentYueHui(2);
				break;
			case 2:
				intentYueHui(3);
				break;
			case 3:
				intentYueHui(4);
				break;
			default:
				break;
			}
		} else if ((Integer) parent.getTag() == SEARCHJOB) {
			// Cells 0 to 2 send rb "1" and cells 3 to 5 send rb "2". Within each half, the cells
			// send no duty, then "15005002", then "15005001".
			switch (position) {
			case 0:
				intentJob("1", null);
				break;
			case 1:
				intentJob("1", "15005002");
				break;
			case 2:
				intentJob("1", "15005001");
				break;
			case 3:
				intentJob("2", null);
				break;
			case 4:
				intentJob("2", "15005002");
				break;
			case 5:
				intentJob("2", "15005001");
				break;
			default:
				break;
			}
		} else if ((Integer) parent.getTag() == SEARCHPARTER) {
			// The first three cells send sex 1 and the last three send sex 2, each paired with its
			// own AffectionState value.
			switch (position) {
			case 0:
				intentPartner(1, 0);
				break;
			case 1:
				intentPartner(1, 8);
				break;
			case 2:
				intentPartner(1, 9);
				break;
			case 3:
				intentPartner(2, 0);
				break;
			case 4:
				intentPartner(2, 8);
				break;
			case 5:
				intentPartner(2, 10);
				break;
			default:
				break;
			}
		}else if ((Integer) parent.getTag() == SEARCHHOME) {
			// The cell position is sent as the hometype string.
			switch (position) {
			case 0:
				intentHome("0");
				break;
			case 1:
				intentHome("1");
				break;
			case 2:
				intentHome("2");
				break;
			case 3:
				intentHome("3");
				break;
			case 4:
				intentHome("4");
				break;
			case 5:
				intentHome("5");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A null argument is stored as a null extra, which getStringExtra reads back as null.
	 */
	private void intentStore(String key, String ShopType) {
		Intent intent = new Intent(this, NearStoreActivity.class);
		intent.putExtra("key", key);// 搜索关键字
		intent.putExtra("ShopType", ShopType);
		startActivity(intent);
	}

	private void intentPerson(String sex, String CurrJob) {
		Intent intent = new Intent(this, NearPersonActivity.class);
		intent.putExtra("sex", sex);
		intent.putExtra("CurrJob", CurrJob);
		startActivity(intent);
	}

	private void intentPartner(int sex, int AffectionState) {
		Intent intent = new Intent(this, SearchPartner.class);
		intent.putExtra("sex", sex);
		intent.putExtra("AffectionState", AffectionState);
		// The flag extra is false for every launch from this screen.
		intent.putExtra("flag", false);
		startActivity(intent);
	}

	private void intentJob(String rb, String jobduty) {
		Intent intent = new Intent(this, SearchJobActivity.class);
		intent.putExtra("rb", rb);
		intent.putExtra("jobduty", jobduty);
		startActivity(intent);
	}

	private void intentHome(String type) {
		Intent intent = new Intent(this, SearchHomeActivity.class);
		intent.putExtra("hometype", type);
		startActivity(intent);
	}

	private void intentYueHui(int type) {
		Intent intent = new Intent(this, RendezvousActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * Uses reflection to set ViewPager's private mScroller field to a ViewPagerScroller. If the
	 * field is missing or cannot be set, the exception is swallowed and the default scroller stays
	 * in place.
	 */
	private void initViewPagerScroll() {
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ViewPagerScroller scroller = new ViewPagerScroller(this);
			mScroller.set(pager, scroller);
		} catch (NoSuchFieldException e) {} 
		catch (IllegalArgumentException e) {} 
		catch (IllegalAccessException e) {}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A finger down pauses the auto-advance and lifting the finger restarts the timer, so the
		// banner does not jump during a drag. Returning false leaves the event for the pager to
		// scroll.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			stopTask();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			startTask();
		}

		return false;
	}

	/**
	 * Once the pager comes to rest on the last page, it returns to page 0 after 2 s. Coming to
	 * rest on page 0 schedules a move to page 1 after 4 s, and a drag that starts on page 0
	 * schedules the same move.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		boolean isAutoPlay = false;
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1
					&& !isAutoPlay) {
				// A new Handler created on the main thread posts the delayed jump.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pager.setCurrentItem(0);
					}
				}, 2000);
			}
			if (pager.getCurrentItem() == 0) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pager.setCurrentItem(1);
					}
				}, 4000);
			}
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			if (pager.getCurrentItem() == 0) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pager.setCurrentItem(1);
					}
				}, 4000);
			}
		case ViewPager.SCROLL_STATE_SETTLING:
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Highlights the dot for the selected page and resets every other dot; selecting page 2
		// leaves dots 0 and 1 normal.
		for (int i = 0; i < indicators.length; i++) {
			indicators[position]
					.setImageResource(R.drawable.introduce_big_point);
			if (position != i) {
				indicators[i].setImageResource(R.drawable.point_normal);
			}
		}
	}

	private void startTask() {
		if (!isTaskRun) {
			isTaskRun = true;
			timer = new Timer();
			// The first tick comes after 5 s and then every 5 s. Each tick reads the current page
			// on the Timer thread and hands index + 1 to mHandler, which sets the page on the main
			// thread; from page 1 the message carries 2.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					int position = pager.getCurrentItem();
					mHandler.sendEmptyMessage(++position);
				}
			}, 5000, 5000);
		}
	}

	private void stopTask() {
		if (isTaskRun) {
			isTaskRun = false;
			// A cancelled Timer cannot be scheduled again, so it is dropped and startTask creates
			// a new one.
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * View holder kept in each grid cell's tag.
	 */
	class Holder {
		TextView title;
	}
}
