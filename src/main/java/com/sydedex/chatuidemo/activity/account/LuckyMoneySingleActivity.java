/*
 * Lets the user enter an amount and a blessing for a lucky-money packet to one chat partner, then
 * hands them back to the calling activity as a result. The amount is checked on every keystroke,
 * and the checks switch the send button on or off. Pressing send shows a progress dialog and
 * builds a balance request whose reply is expected on handler_weigou. If the amount is within the
 * returned balance, a payment dialog asks for a password, NetTime fetches the server time, and
 * handler_time packs everything into the result Intent and finishes.
 */
package com.sydedex.chatuidemo.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;
import com.sydedex.chatuidemo.widget.SystemBarTintManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LuckyMoneySingleActivity extends Activity implements
		View.OnClickListener {

	TextView lucky_money_record;

	EditText input_sum, message;

	Button send_packet;

	Handler handler_time;

	Dialog dialog;

	/**
	 * Set in showDialog and read later by handler_time when it builds the result Intent.
	 */
	String money, pwd, message_bless;

	/**
	 * Created in onClick for the send button and dismissed by handler_weigou on both outcomes.
	 */
	CustomProgressDialog progressDialog;

	/**
	 * Both come from the launching Intent; only the nick is put into the result.
	 */
	String toUserId, toUserNick;

	// 商城User Token
	String shopToken;

	// 当月微购剩余资金Handler
	@SuppressLint("HandlerLeak")
	Handler handler_weigou = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A what of 0 carries the remaining balance as text in obj; -1 means the balance could
			// not be fetched.
			switch (msg.what) {
			case 0:
				String result = msg.obj.toString().trim();
				double user_weigou_money = Double
						.parseDouble(input_sum.getText().toString());
				double weigou_money = Double.parseDouble(result);

				// Equal amounts pass: typing 50 with a balance of 50.00 opens the payment dialog,
				// while 50.01 shows the insufficient-balance toast.
				if (user_weigou_money <= weigou_money) {
					progressDialog.dismiss();
					showDialog();
				} else {
					Toast.makeText(LuckyMoneySingleActivity.this, "您的余额不足!",
							Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
				break;
			case -1:
				Toast.makeText(LuckyMoneySingleActivity.this, "获取余额失败!",
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lucky_money_single);
		init();
		initSystemBar();
	}

	private void init() {
		lucky_money_record = (TextView) findViewById(R.id.lucky_money_record);
		input_sum = (EditText) findViewById(R.id.input_sum);
		message = (EditText) findViewById(R.id.message);
		send_packet = (Button) findViewById(R.id.send_packet);
		lucky_money_record.setOnClickListener(this);
		send_packet.setOnClickListener(this);
		shopToken = DemoApplication.getInstance().getShopToken();
		toUserId = getIntent().getStringExtra("toChatUserName");
		toUserNick = getIntent().getStringExtra("toChatUserNick");
		// Starts disabled so an empty field cannot be sent.
		disableButton();
		input_sum.addTextChangedListener(new TextWatcher() {
			@SuppressLint("DefaultLocale")
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Checks run in order: pattern, leading dot, at most two decimals, at most 200.
				// For example, ".5" passes checkSum but is disabled by the leading-dot test,
				// "3.756" fails the decimal count, "200.5" fails the limit and "200" is enabled.
				if (!TextUtils.isEmpty(input_sum.getText().toString())
						&& checkSum(input_sum.getText().toString())) {
					if (input_sum.getText().toString().contains(".")) {
						if (input_sum.getText().toString().indexOf(".") == 0) {
							disableButton();
						} else {
							String sum = input_sum.getText().toString()
									.split("\\.")[1];
							if (sum.length() > 2) {
								Toast.makeText(LuckyMoneySingleActivity.this,
										"输入的金额格式错误!", Toast.LENGTH_SHORT).show();
								disableButton();
							} else if (Double.valueOf(input_sum.getText().toString()) > 200) {
								Toast.makeText(LuckyMoneySingleActivity.this,
										"每日单笔金额不能超过200元!", Toast.LENGTH_SHORT)
										.show();
								disableButton();
							} else {
								enableButton();
							}
						}
					} else {
						if (Double.valueOf(input_sum.getText().toString()) > 200) {
							Toast.makeText(LuckyMoneySingleActivity.this,
									"每日单笔金额不能超过200元!", Toast.LENGTH_SHORT)
									.show();
							disableButton();
						} else {
							enableButton();
						}
					}
				} else {
					disableButton();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				// Every edit disables the button first, so it comes back only when onTextChanged
				// accepts the new text.
				disableButton();
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	private void enableButton() {
		send_packet.setBackgroundResource(R.drawable.lucky_money_selector);
		// setOnClickListener also makes the view clickable again, undoing the setClickable(false)
		// in disableButton.
		send_packet.setOnClickListener(LuckyMoneySingleActivity.this);
	}

	private void disableButton() {
		send_packet
				.setBackgroundResource(R.drawable.lucky_money_unpressed_shape);
		send_packet.setClickable(false);
	}

	// 输入金额判断
	public static boolean checkSum(String sum) {
		// The lookahead rejects any all-zero value such as "0", "000" or "0.00". The body accepts
		// digits alone, or an optional integer part followed by a dot and at least one digit. So
		// "12" and "3.75" match, but "5." and an empty string do not.
		String reg = "^(?!0*(\\.0+)?$)(\\d+|\\d*\\.\\d+)$";
		return sum.matches(reg);
	}

	// SDK 19及以上启用透明状态栏
	private void initSystemBar() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.offer_pop_btn_normal);
	}

	@SuppressLint("InlinedApi")
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets only the translucent-status bit, and AND with the complement clears only
			// that bit, so other window flags are kept.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	// 显示支付提示框
	private void showDialog() {
		dialog = new Dialog(LuckyMoneySingleActivity.this, R.style.Dialog1);
		View view = LayoutInflater.from(LuckyMoneySingleActivity.this).inflate(
				R.layout.dialog_transfermoney, null);
		dialog.setContentView(view);
		TextView cost = (TextView) view.findViewById(R.id.cost);
		final EditText et_pwd = (EditText) view.findViewById(R.id.pwd);
		Button pay_dismiss = (Button) view.findViewById(R.id.pay_dismiss);
		Button pay_finish = (Button) view.findViewById(R.id.pay_finish);
		// The amount is read again here, so the dialog and the result show the value that passed
		// the checks.
		money = input_sum.getText().toString();
		if (message.getText().toString() != null
				&& !message.getText().toString().equals("")) {
			message_bless = message.getText().toString();
		} else {
			// If no message was typed, the field's hint text becomes the blessing.
			message_bless = message.getHint().toString();
		}
		cost.setText(money + "元");
		pay_dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		pay_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pwd = et_pwd.getText().toString().trim();
				if (pwd.equals("")) {
					Toast.makeText(LuckyMoneySingleActivity.this, "请输入您的支付密码!",
							Toast.LENGTH_SHORT).show();
				} else {
					new NetTime().execute();
					// Assigned in the same main-thread click callback that started NetTime. It is
					// therefore set before onPostExecute, which also runs on the main thread, can
					// use it.
					handler_time = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							if (msg.what == 1) {
								String current_time = msg.getData().getString(
										"time");
								Intent i = new Intent();
								i.putExtra("lucky_money_mark", message_bless);
								i.putExtra("lucky_money_date", current_time);
								i.putExtra("lucky_money_money", money);
								i.putExtra("password", pwd);
								i.putExtra("user_send", DemoApplication
										.getInstance().getNick());
								i.putExtra("user_receive", toUserNick);
								i.putExtra("token", shopToken);
								// RESULT_OK hands back the amount, blessing, time, password,
								// sender and receiver nicks and the token to the caller.
								LuckyMoneySingleActivity.this.setResult(
										Activity.RESULT_OK, i);
								LuckyMoneySingleActivity.this.finish();
							}
						}
					};
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		case R.id.lucky_money_record:
			intent = new Intent(LuckyMoneySingleActivity.this,
					AccountsNotesActivity.class);
			startActivity(intent);
			break;
		case R.id.send_packet:
			progressDialog = new CustomProgressDialog(
					LuckyMoneySingleActivity.this, "请稍候...");
			progressDialog.show();
			// 获取当月微购剩余额度
			String url_weigou = "https://api.shop-service.example/v1/ChongSong/"
					+ "weigouRestMoney/"
					+ DemoApplication.getUserId(null)
					+ "?token=" + shopToken;
			// The URL combines the user id and the shop token; the reply is expected on
			// handler_weigou with what 0 or -1.
			GetAsnyRequest task = new GetAsnyRequest(url_weigou, handler_weigou);
			break;
		}
	}

	// 获取网络时间
	class NetTime extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... arg0) {
			URL url = null;
			try {
				url = new URL("http://open.baidu.com/special/time/");
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection huc = null;
			try {
				huc = (HttpURLConnection) url.openConnection();
				huc.setConnectTimeout(6000);
				huc.connect();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// getDate reads the Date response header as milliseconds since the epoch, or 0 when
			// the header is absent.
			long mlong = huc.getDate();
			@SuppressLint("SimpleDateFormat")
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
					Locale.CHINA);
			// Formatted in the device's default time zone to minute precision, e.g. year-month-day
			// hour:minute.
			String time = sdf.format(new Date(mlong));
			huc.disconnect();
			return time;
		}

		@Override
		protected void onPostExecute(String time) {
			// The formatted time reaches handler_time in a Bundle under the key "time", which the
			// handler reads back.
			Bundle bundle = new Bundle();
			bundle.putString("time", time);
			Message msg = new Message();
			msg.setData(bundle);
			handler_time.sendMessage(msg);
			msg.what = 1;
			super.onPostExecute(time);
		}
	}
}
