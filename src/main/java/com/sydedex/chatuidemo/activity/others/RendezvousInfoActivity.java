/*
 * Shows the web page for one appointment's business and records the user's visit and join on the
 * server. The Appointment comes from the "data" extra set by RendezvousActivity. onCreate loads
 * the page and queries IsBrowseppointmentRecords for this appointment; on any reply other than
 * "1", handler posts an AppointmentRecords entry with IsEntered 0. join posts the same record with
 * IsEntered 1 and toasts the outcome.
 */
package com.sydedex.chatuidemo.activity.others;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.db.entity.Appointment;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.loopj.android.http.RequestParams;

@SuppressLint("SetJavaScriptEnabled")
public class RendezvousInfoActivity extends Activity {

	private Appointment appointment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aa);

		// The starting Intent must carry extras with a Serializable Appointment under "data";
		// otherwise this line throws.
		appointment = (Appointment) getIntent().getExtras().getSerializable(
				"data");
		WebView view = (WebView) findViewById(R.id.view);
		// Setting a WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		view.setWebViewClient(new WebClient());
		view.loadUrl("http://m.dianping.com/shop/" + appointment.getBusiness_id());
		
		
		String url = "http://api.example/Appointments/IsBrowseppointmentRecords?token="
				+ DemoApplication.getInstance().getToken();
		RequestParams params = getJsonParams(0);
		new PostAsnyRequest(url, params, handler);
	}

	public void join(View view) {
		String url = "http://api.example/Appointments/AppointmentRecords?token="
				+ DemoApplication.getInstance().getToken();
		RequestParams params = getJsonParams(1);
		new PostAsnyRequest(url, params,new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 10) {
					Toast.makeText(RendezvousInfoActivity.this, "加入", Toast.LENGTH_LONG).show();
				} else if (msg.what == -1) {
					Toast.makeText(RendezvousInfoActivity.this, "提交失败！", Toast.LENGTH_LONG).show();
				}
			}
		});	
	}

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				String result = msg.obj.toString().trim();
				// A trimmed reply of exactly "1" skips the record. Any other reply text sends an
				// IsEntered 0 record.
				if(!result.equals("1")){
					String url = "http://api.example/Appointments/AppointmentRecords?token="
							+ DemoApplication.getInstance().getToken();
					RequestParams params = getJsonParams(0);
					new PostAsnyRequest(url, params, handler2);	
				}
				break;

			case -1:
				Toast.makeText(RendezvousInfoActivity.this, "提交失败！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}

	};
	
	/**
	 * Replies to the IsEntered 0 record are received and ignored.
	 */
	private Handler handler2 = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				break;

			case -1:
				break;
			}
		}

	};

	class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	/**
	 * Form parameters shared by every request here. i is sent as IsEntered: 0 from onCreate's path
	 * and 1 from join.
	 */
	private RequestParams getJsonParams(int i) {
		RequestParams params = new RequestParams();
		params.put("AppointmentId", appointment.getId());
		params.put("UserId", DemoApplication.getUserId(null));
		params.put("IsEntered", i);
		return params;
	}
}
