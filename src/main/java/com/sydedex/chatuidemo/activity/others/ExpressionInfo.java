/*
 * Handles a tap on the tv_smile view by showing a progress dialog and waiting three seconds on a
 * background thread. It then goes back to the UI thread and raises the static
 * ChatActivity.SmileNum by one, stopping at 4. A toast reports the result and the activity closes
 * either way.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.contact.ChatActivity;

public class ExpressionInfo extends Activity implements View.OnClickListener {

	private ImageView back, title_image;
	private TextView tv_down;
	
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expression_info);

		init();
	}

	private void init() {
		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		
		tv_down = (TextView)getWindow().findViewById(R.id.tv_smile);
		tv_down.setOnClickListener(this);
		
		title_image = (ImageView) this.findViewById(R.id.imageView2);
		title_image.setOnClickListener(this);
		
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在下载..请稍后..");
	}

	private void downTask() {
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// An interrupt is only logged; the UI update below still runs.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The dialog and the toasts must be touched on the UI thread, so the result step
				// is posted back there.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dialog.dismiss();
						// The counter stops at 4: at 3 it becomes 4 and the toast names version 4;
						// at 4 it stays 4 and the "no more" toast shows.
						if(ChatActivity.SmileNum < 4 ){
							ChatActivity.SmileNum++;
							Toast.makeText(ExpressionInfo.this, "已下载第"+ChatActivity.SmileNum+"版..请去查收吧..", Toast.LENGTH_LONG).show();
							finish();
						}else{
							Toast.makeText(ExpressionInfo.this, "没有了亲..等待更新吧..", Toast.LENGTH_LONG).show();
							finish();
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_smile:
			downTask();
			break;
		
		default:
			break;
		}
	}
}
