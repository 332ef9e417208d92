/*
 * Shows a received lucky-money packet and submits its transfer. onCreate reads the sender, amount,
 * message, password, token and a two-element userId array from the intent. It fills the views,
 * slides the packet in with an animation and, only on first creation, posts a transfer to the shop
 * service with those values. handlerPay turns the reply into a success or failure toast. The
 * details link forwards the same extras to LuckyMoneyDetailsActivity and closes this screen.
 */
package com.sydedex.chatuidemo.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.account.FriendDynamicAdapter;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.widget.RoundImageView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckyMoneyPacket extends Activity {

	TextView message, details, user_name, money;

	RoundImageView avatar;

	Animation animation;

	/**
	 * Index 0 is both the avatar's user and the request's UserId, and index 1 is ToUserId, so the
	 * array needs at least two elements.
	 */
	String[] userId;

	String user_send, user_receive, pwd;

	String lucky_money_date, lucky_money_money, user_message;

	// 头像设置参数
	DisplayImageOptions options;

	LinearLayout ll_packet;

	private String shopToken;

	@SuppressLint("HandlerLeak")
	Handler handlerPay = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				String result = msg.obj.toString();
				try {
					JSONObject jo = new JSONObject(result);
					int state = jo.getInt("State");
					if (state > 0) {
						Toast.makeText(LuckyMoneyPacket.this, "拆红包成功！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(LuckyMoneyPacket.this,
								"拆红包失败！  " + jo.getString("Info"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case -1:
				Toast.makeText(LuckyMoneyPacket.this, "拆红包失败！",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lucky_money_packet);
		// Built before init() because getImage, called from init(), may pass options to
		// ImageLoader.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// All extras must be read before init(), which uses userId, user_send, user_message and
		// lucky_money_money straight away.
		userId = getIntent().getStringArrayExtra("userId");
		user_send = getIntent().getStringExtra("user_send");
		user_receive = getIntent().getStringExtra("user_receive");
		pwd = getIntent().getStringExtra("password");
		lucky_money_date = getIntent().getStringExtra("lucky_money_date");
		lucky_money_money = getIntent().getStringExtra("lucky_money_money");
		user_message = getIntent().getStringExtra("user_message");
		shopToken = getIntent().getStringExtra("token");
		init();
		animation = AnimationUtils.loadAnimation(LuckyMoneyPacket.this,
				R.anim.packet_in);
		// The listener clears the animation from ll_packet when it ends.
		animation.setAnimationListener(new mAnimationListener(ll_packet));
		ll_packet.startAnimation(animation);

		String url = "http://api.shop-service.example/v1/KaixinImage/TransferMoney?token="
				+ shopToken;

		// A recreated activity, such as after rotation, returns here, so the transfer is posted
		// only once per opened packet.
		if (savedInstanceState != null) {
			return;
		}

		// The amount string is parsed as a double, so "12.5" becomes 12.5, and the message "hi"
		// becomes the mark "红包留言:hi".
		RequestParams paras = postInfo(userId[0], userId[1], pwd,
				Double.parseDouble(lucky_money_money), "红包留言:"
						+ user_message);

		// handlerPay is passed so that the reply lands in the switch above.
		PostAsnyRequest post = new PostAsnyRequest(url, paras, handlerPay);
	}

	private void init() {
		ll_packet = (LinearLayout) findViewById(R.id.ll_packet);
		money = (TextView) findViewById(R.id.money);
		avatar = (RoundImageView) findViewById(R.id.avatar);
		user_name = (TextView) findViewById(R.id.user_name);
		message = (TextView) findViewById(R.id.message);
		details = (TextView) findViewById(R.id.details);
		getImage(avatar, userId[0]);
		user_name.setText("来自  " + user_send);
		message.setText(user_message);
		money.setText(lucky_money_money + "元");
		details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LuckyMoneyPacket.this,
						LuckyMoneyDetailsActivity.class);
				intent.putExtra("user_send", user_send);
				intent.putExtra("user_receive", user_receive);
				intent.putExtra("lucky_money_date", lucky_money_date);
				intent.putExtra("lucky_money_money", lucky_money_money);
				intent.putExtra("userId", userId);
				intent.putExtra("isReceive", true);
				startActivity(intent);
				// Finishing means Back from the details screen does not return to this packet.
				finish();
			}
		});
	}

	/**
	 * Packs the transfer fields into form parameters; Money goes in as the Double it was parsed
	 * into.
	 */
	public RequestParams postInfo(String UserId, String ToUserId,
			String PayPass, Double Money, String Mark) {
		RequestParams params = new RequestParams();
		params.put("UserId", UserId);
		params.put("ToUserId", ToUserId);
		params.put("PayPass", PayPass);
		params.put("Money", Money);
		params.put("Mark", Mark);
		return params;
	}

	/**
	 * A cached local file wins over the network. The signed-in user (getUserId_2) is stored at
	 * /myImage/<id>.jpg, and other users at /myImage/<own id>/<id>/head.jpg. Without a file, a
	 * picname that is not null, "null", blank or "-1" is loaded from getBASICIMG() + "data/" +
	 * picname, so "a.png" becomes …data/a.png. Anything else shows the fujin_li placeholder.
	 */
	public void getImage(RoundImageView riv, String userId) {
		String picname = FriendDynamicAdapter.getUserPhoto(userId,
				LuckyMoneyPacket.this);
		File file;
		if (userId.equals(DemoApplication.getInstance().getUserId_2())) {
			file = new File(Environment.getExternalStorageDirectory()
					+ "/myImage/" + userId + ".jpg");
		} else {
			file = new File(Environment.getExternalStorageDirectory()
					+ "/myImage/"
					+ DemoApplication.getInstance().getUserId_2() + "/"
					+ userId + "/" + "head" + ".jpg");
		}

		if (file.exists()) {
			riv.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
		} else {
			if (picname != null && !picname.equals("null")
					&& !picname.trim().equals("") && !picname.equals("-1")) {
				String url = LoginActivity.getBASICIMG() + "data/" + picname;
				ImageLoader.getInstance().displayImage(url, riv, options);
			} else {
				riv.setImageDrawable(getResources().getDrawable(
						R.drawable.fujin_li));
			}
		}
	}

	/**
	 * Only the end event matters: it clears the finished animation from the packet layout.
	 */
	class mAnimationListener implements Animation.AnimationListener {

		LinearLayout ll;

		public mAnimationListener(LinearLayout ll) {
			this.ll = ll;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			ll.clearAnimation();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

	}
}
