/*
 * Shows the user's total points shares: on creation it puts the stored head image into the round
 * avatar if one exists and requests the total from a web service. handler hides the spinner and
 * shows the number followed by 股 on message 0, or shows a toast on -1. Tapping detail_tv opens the
 * paged history in IntegralUnitDetailActivity.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.widget.RoundImageView;

/**
 * 积分股
 *
 */
public class IntegralUnitActivity extends Activity implements OnClickListener
{
	private ImageView back;
	private TextView tv_integral;
	private ProgressBar progress;
	private RoundImageView my_photo;
	private TextView detail_tv;
	/**
	 * Built once at construction from the user id and shop token.
	 */
	private String url = "http://api.shop.example/v1/KaixinImage/SumJifengu/"+DemoApplication.getUserId(null)+"?token="+DemoApplication.getInstance().getShopToken();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_unit);
		init();
	}

	private void init()
	{
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		progress = (ProgressBar) findViewById(R.id.progress);
		my_photo = (RoundImageView) findViewById(R.id.my_photo);
		detail_tv = (TextView) findViewById(R.id.detail_tv);
		detail_tv.setOnClickListener(this);
		// The head image is fetched twice, once to test and once to set; without one the layout's
		// default image stays.
		if(MyAlbum.getHeadBmp(this)!=null)
			my_photo.setImageBitmap(MyAlbum.getHeadBmp(this));
		
		new GetAsnyRequest(url, handler);

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				progress.setVisibility(View.GONE);
				tv_integral.setVisibility(View.VISIBLE);
				// The reply must be plain integer text; anything else makes parseInt throw
				// NumberFormatException.
				int result = Integer.parseInt(msg.obj.toString());
				tv_integral.setText(result+"股");
				break;
			// On failure the spinner stays visible and the total stays hidden.
			case -1:
				Toast.makeText(IntegralUnitActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};

	};
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		case R.id.detail_tv:
			Intent intent= new Intent(this, IntegralUnitDetailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
