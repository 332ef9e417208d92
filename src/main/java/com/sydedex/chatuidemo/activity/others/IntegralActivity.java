/*
 * Shows a single integer fetched from the shop backend, next to the cached head image, with a link
 * to IntegralDetailActivity. The request URL is built in the constructor and the request is fired
 * from init. The reply reaches handler, which replaces the progress bar with the number.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.widget.RoundImageView;

public class IntegralActivity extends Activity implements View.OnClickListener{
	private ImageView back;
	private TextView tv_integral;
	private ProgressBar progress;
	private RoundImageView my_photo;
	private TextView tv_detail;
	private String url;
	
	
	/**
	 * Runs before onCreate, so it reads the user id and shop token from DemoApplication at
	 * construction time; both must already be set by then.
	 */
	public IntegralActivity() {
		url = "http://shop.backend.example/v1/KaixinImage/" +"SumXiaofeiJifen/"
				+ DemoApplication.getInstance().getUserId(null) + "?token="
				+ DemoApplication.getInstance().getShopToken();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		progress = (ProgressBar) findViewById(R.id.progress);
		my_photo = (RoundImageView) findViewById(R.id.my_photo);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		tv_detail.setOnClickListener(this);
		// The head image is replaced only when MyAlbum has one; otherwise the layout's default
		// stays.
		if(MyAlbum.getHeadBmp(this) !=null){
			my_photo.setImageBitmap(MyAlbum.getHeadBmp(this));
		}
		
		new GetAsnyRequest(url, handler);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_detail:
			startActivity(new Intent(IntegralActivity.this,IntegralDetailActivity.class));
			break;
		default:
			break;
		}
		
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progress.setVisibility(View.GONE);
				tv_integral.setVisibility(View.VISIBLE);
				// msg.obj must be plain integer text; anything else throws NumberFormatException.
				int result = Integer.parseInt(msg.obj.toString());
				tv_integral.setText(result +"");
				
				break;
			// On failure only a toast is shown, so the progress bar stays visible and the total
			// stays hidden.
			case -1:
				Toast.makeText(IntegralActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};

}
