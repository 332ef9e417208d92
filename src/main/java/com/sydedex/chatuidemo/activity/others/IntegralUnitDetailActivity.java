/*
 * Shows the user's points-share history as a list that loads PageSize records per page and asks
 * for the next page when the last row scrolls into view. Replies to each GetAsnyRequest reach
 * handler, which parses JSON with setData and passes the records to loadAndShowData to append to
 * list. PageNo, isLoading, hasMoreData and isFristLoading are shared by onScroll and these
 * callbacks. Here a failed page request rolls PageNo back so the same page is retried.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.others.IntegralUnitDetailAdapter;
import com.sydedex.chatuidemo.db.entity.IntegralUnitInfo;
import com.sydedex.chatuidemo.task.GetAsnyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralUnitDetailActivity extends Activity implements OnClickListener
{
	private ImageView back;
	private LinearLayout footLoadingLayout;
	private ListView listView;
	private List<IntegralUnitInfo> list;			//所有内容集合
	private ProgressBar pb;		//第一次显示加载显示的进度条
	private boolean isFristLoading = true;
	private IntegralUnitDetailAdapter detailAdapter;
	private boolean hasMoreData = true;
	private boolean isLoading;
	private int PageNo = 1;
	private int PageSize = 20;
	/**
	 * Holds page 1 until the scroll listener overwrites it for each later page.
	 */
	private String url = "http://api.shop.example/v1/KaixinImage/GetJifenguList/"
			+DemoApplication.getUserId(null)+"/"+PageNo+"/"+PageSize
			+"?token="+DemoApplication.getInstance().getShopToken();
	private ProgressBar footLoadingPB;
	private TextView footLoadingText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integralunit_detail);
		init();
	}

	private void init()
	{
		list = new ArrayList<IntegralUnitInfo>();
		// 返回
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		//加载网络数据
		listView = (ListView) findViewById(R.id.list);
		pb = (ProgressBar) findViewById(R.id.progressBar);
		View footView = getLayoutInflater().inflate(R.layout.listview_footer_view, null);
		footLoadingLayout = (LinearLayout) footView.findViewById(R.id.loading_layout);
		footLoadingPB = (ProgressBar) footView.findViewById(R.id.loading_bar);
		footLoadingText = (TextView) footView.findViewById(R.id.loading_text);

		listView.addFooterView(footView,null, false);

		//先将footer layout隐藏起来
		footLoadingLayout.setVisibility(View.GONE);

		//滚动到底部时加载下一页
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// totalItemCount includes the footer. list.size() == PageNo * PageSize holds only
				// while every page so far came back full, e.g. PageNo 1 with 20 records lets page
				// 2 be requested, but 15 records never does.
				if(totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& !isFristLoading && !isLoading && hasMoreData && list.size() == PageNo * PageSize)
				{
					// Set before PageNo changes, so the repeated onScroll calls of one fling send
					// a single request.
					isLoading = true;
					PageNo++;
					url = "http://api.shop.example/v1/KaixinImage/GetJifenguList/"
							+DemoApplication.getUserId(null)+"/"+PageNo+"/"+PageSize
							+"?token="+DemoApplication.getInstance().getShopToken();
					new GetAsnyRequest(url, handler);
				}
			}
		});

		// Issued after the listener is attached; isFristLoading stays true until this reply is
		// shown, so onScroll cannot fire a second request early.
		new GetAsnyRequest(url, handler);
	}
	
	/**
	 * 异步加载数据和显示
	 * @param returnResult  返回的数据集合
	 */
	private void loadAndShowData(final List<IntegralUnitInfo> returnResult)
	{
		try
		{
			isLoading = true;
			//这一个方法是运行在ui线程的
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() 
				{
					list.addAll(returnResult);     //将新加载的数据添加进集合
					if(returnResult.size() != 0 &&returnResult.size() == PageSize)
						footLoadingLayout.setVisibility(View.VISIBLE);
					if(isFristLoading)
					{	// 初次加载数据
						pb.setVisibility(View.INVISIBLE);
						isFristLoading = false;
					}
					else
					{
						// On later pages, a page shorter than PageSize switches the footer to the
						// no-more-data text and stops further loading.
						if(returnResult.size() < PageSize)
						{	//无更多数据时提醒
							hasMoreData = false;
							footLoadingLayout.setVisibility(View.VISIBLE);
							footLoadingPB.setVisibility(View.GONE);
							footLoadingText.setText("没有更多数据显示了");
						}
					}

					detailAdapter = new IntegralUnitDetailAdapter(IntegralUnitDetailActivity.this, list);
					listView.setAdapter(detailAdapter);
					try
					{
						// Scrolls to the first row of the newest page, e.g. PageNo 2 gives
						// position 20, since setAdapter reset the position.
						listView.setSelection((PageNo-1)*20);
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					detailAdapter.notifyDataSetChanged();   //update view
					isLoading = false;
				} 
			});
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					isLoading = false;
					pb.setVisibility(View.INVISIBLE);
					footLoadingLayout.setVisibility(View.GONE);
					Toast.makeText(IntegralUnitDetailActivity.this, "加载数据失败，请检查网络！", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				String result=msg.obj.toString();
				List<IntegralUnitInfo> infos=new ArrayList<IntegralUnitInfo>();
				Log.d("ffffff", "积分股明细--："+infos.toString());
				if(result != null)
				{
					infos=setData(result);
					loadAndShowData(infos);
				}
				else
				{
					Toast.makeText(IntegralUnitDetailActivity.this, "没有数据可以显示！", Toast.LENGTH_SHORT).show();
				}
				break;
			case -1:
				// Only a page request from the scroll listener has both PageNo above 1 and
				// isLoading set; undoing its increment means that a failed page 3 leaves PageNo at
				// 2, so the next scroll asks for page 3 again.
				if(PageNo > 1 && isLoading)
					PageNo--;
				isLoading = false;
				Toast.makeText(IntegralUnitDetailActivity.this, "获取明细数据失败！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};

	};
	//将data封装进自定义实体类
	private List<IntegralUnitInfo> setData(String result)
	{
		// Builds one IntegralUnitInfo per array element; on a JSONException the records read
		// before it are still returned.
		List<IntegralUnitInfo> infos=new ArrayList<IntegralUnitInfo>();
		try
		{
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject jsonObject = array.getJSONObject(i);
				IntegralUnitInfo info=new IntegralUnitInfo();
				info.setUserId(jsonObject.getString("UserId"));
				info.setAction(jsonObject.getInt("Action"));
				info.setMoney(jsonObject.getInt("Money"));
				info.setSalerUserId(jsonObject.getString("SalerUserId"));
				info.setInfo(jsonObject.getString("Info"));
				// Keeps the first 16 characters and replaces T with a space, leaving date, hours
				// and minutes.
				info.setAddTime(jsonObject.getString("AddTime").substring(0, 16).replace("T", " "));
				info.setBuyScore(jsonObject.getInt("BuyScore"));
				info.setId(jsonObject.getInt("id"));
				infos.add(info);
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return infos;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:          //返回功能
			finish();
			break;

		default:
			break;
		}
	}
}
