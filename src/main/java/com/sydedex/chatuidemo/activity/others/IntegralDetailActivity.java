/*
 * Shows the user's points history as a list that loads PageSize records per page from a web
 * service and appends the next page once the user scrolls to the bottom. Each GetAsnyRequest
 * reports back to handler, where message 0 carries JSON text that setData turns into IntegralInfo
 * records and loadAndShowData appends to list. The scroll listener and these callbacks share
 * PageNo, isLoading, hasMoreData and isFirstLoading to decide when another page may be requested.
 * A failed request only shows a toast.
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.others.IntegralDetailAdapter;
import com.sydedex.chatuidemo.db.entity.IntegralInfo;
import com.sydedex.chatuidemo.task.GetAsnyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分明细
 *
 */
public class IntegralDetailActivity extends Activity implements OnClickListener
{
	private ImageView back;
	private LinearLayout footLoadingLayout;
	//以下define支持pull to load more功能
	private ListView autoListView;
	/**
	 * Records from every page loaded so far; each load appends here and the adapter is rebuilt
	 * over the whole list.
	 */
	private List<IntegralInfo> list;			//所有内容集合
	private ProgressBar pb;								//第一次显示加载显示的进度条
	private boolean isFirstLoading = true;
	private IntegralDetailAdapter detailAdapter;
	/**
	 * Cleared once a page after the first returns fewer than PageSize records, which stops further
	 * page requests.
	 */
	private boolean hasMoreData = true;
	/**
	 * Set while a page is being handled, so a second scroll stop cannot issue a duplicate request.
	 */
	private boolean isLoading;
	/**
	 * One-based page index, raised before each next-page request.
	 */
	private int PageNo = 1;
	private int PageSize = 20;
	/**
	 * Built once when the activity is constructed, so it always asks for page 1; later pages build
	 * their own URL in the scroll listener.
	 */
	private String url = "http://api.shop.example/v1/KaixinImage/GetXiaofeijifenList/"
			+DemoApplication.getUserId(null)+"/"+PageNo+"/"+PageSize
			+"?token="+DemoApplication.getInstance().getShopToken();
	private ProgressBar footLoadingPB;
	private TextView footLoadingText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_detail);
		init();
	}

	private void init()
	{
		list = new ArrayList<IntegralInfo>();
		// 返回
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		//加载网络数据
		autoListView = (ListView) findViewById(R.id.list);
		pb = (ProgressBar) findViewById(R.id.progressBar);
		View footView = getLayoutInflater().inflate(R.layout.listview_footer_view, null);
		footLoadingLayout = (LinearLayout) footView.findViewById(R.id.loading_layout);
		footLoadingPB = (ProgressBar) footView.findViewById(R.id.loading_bar);
		footLoadingText = (TextView) footView.findViewById(R.id.loading_text);

		// Passing false for isSelectable keeps the loading footer from reacting to taps.
		autoListView.addFooterView(footView,null, false);

		//先将footer layout隐藏起来
		footLoadingLayout.setVisibility(View.GONE);

		// Requests the first page; the reply arrives in handler.
		new GetAsnyRequest(url, handler);
		
		autoListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				// getCount includes the footer, so a list with no rows and no footer is skipped.
				if((scrollState == OnScrollListener.SCROLL_STATE_IDLE) 
						&& (autoListView.getCount() != 0))
				{	//滑到底部后自动加载，判断listview已经停止滚动并且最后可视的条目等于adapter的条目
					int lasPos = view.getLastVisiblePosition();
					// With 20 records plus the footer, getCount is 21, so the request fires only
					// when the last visible position is 20, the footer itself.
					if(hasMoreData && !isLoading && lasPos == autoListView.getCount() -1)
					{
						//isLoading防止重复加载，后面会设置为false，将PageNo加1，用以区分那一页
						PageNo ++;
						Log.d("asdf", PageNo+"--"+url);
						String url1 = "http://api.shop.example/v1/KaixinImage/GetXiaofeijifenList/"
								+DemoApplication.getUserId(null)+"/"+PageNo+"/"+PageSize
								+"?token="+DemoApplication.getInstance().getShopToken();
						isLoading = true;
						new GetAsnyRequest(url1, handler);
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {}
		});
	}
	
	/**
	 * 异步加载数据和显示
	 * @param returnResult  返回的数据集合
	 */
	private void loadAndShowData(final List<IntegralInfo> returnResult)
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
					// A full page means more may follow, so the footer is shown as a loading hint.
					if(returnResult.size() != 0 &&returnResult.size() == PageSize)
						footLoadingLayout.setVisibility(View.VISIBLE);
					// The first page only hides the centre spinner; hasMoreData is changed only
					// for later pages.
					if(isFirstLoading)
					{	// 初次加载数据
						pb.setVisibility(View.INVISIBLE);
						isFirstLoading = false;
					}
					else
					{
						if(returnResult.size() < PageSize)   
						{	//无更多数据时提醒
							hasMoreData = false;
							footLoadingLayout.setVisibility(View.VISIBLE);
							footLoadingPB.setVisibility(View.GONE);
							footLoadingText.setText("没有更多数据显示了");
						}
					}
					// The adapter is recreated over the same list on every page, which resets the
					// scroll position, hence the setSelection below.
					detailAdapter = new IntegralDetailAdapter(IntegralDetailActivity.this, list);
					autoListView.setAdapter(detailAdapter);
					try
					{
						// Jumps to the first row of the newest page, e.g. PageNo 3 gives position
						// 40.
						autoListView.setSelection((PageNo-1)*20);
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					detailAdapter.notifyDataSetChanged();   //update view
					// Cleared only here after a successful append, which lets the scroll listener
					// request the next page.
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
					Toast.makeText(IntegralDetailActivity.this, "加载数据失败，请检查网络！", Toast.LENGTH_SHORT).show();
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
				List<IntegralInfo> infos = new ArrayList<IntegralInfo>();
				// Non-null text is parsed even when empty or malformed; setData then returns
				// whatever it could read.
				if(result != null)
				{
					infos = setData(result);
					Log.d("asdf", "明细数目："+infos.size());
					loadAndShowData(infos);
				}
				else
				{
					Toast.makeText(IntegralDetailActivity.this, "没有数据可显示了", Toast.LENGTH_SHORT).show();
				}
				break;
			case -1:
				// Clears the loading flag so a later scroll can request again; PageNo is left as
				// it is.
				isLoading = false;
				Toast.makeText(IntegralDetailActivity.this, "获取明细数据失败！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	//将数据封装进自定义实体类
	private List<IntegralInfo> setData(String result)
	{
		// One IntegralInfo per array element, in server order; on a JSONException the records
		// parsed before it are still returned.
		List<IntegralInfo> infos=new ArrayList<IntegralInfo>();
		try
		{
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject jsonObject = array.getJSONObject(i);
				IntegralInfo info=new IntegralInfo();
				info.setId(jsonObject.getInt("id"));
				info.setUserId(jsonObject.getString("UserId"));
				info.setAction(jsonObject.getInt("Action"));
				info.setActionStr(jsonObject.getString("ActionStr"));
				info.setScoremoney(jsonObject.getInt("Scoremoney"));
				info.setSalerUserId(jsonObject.getString("SalerUserId"));
				info.setSalerUserName(jsonObject.getString("SalerUserName"));
				info.setProductId(jsonObject.getInt("ProductId"));
				info.setProductName(jsonObject.getString("ProductName"));
				// Keeps the first 16 characters and replaces T with a space, turning an ISO-style
				// timestamp into date, hours and minutes.
				info.setAddTime(jsonObject.getString("AddTime").substring(0, 16).replace("T", " "));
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
