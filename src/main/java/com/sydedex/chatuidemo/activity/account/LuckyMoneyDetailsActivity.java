/*
 * Shows the details of one red packet (sender and receiver nicknames, amount, date and both
 * avatars), all taken from the launching Intent's extras. onCreate builds the image options, tints
 * the status bar and reads the extras, then init binds the views and fills them. The isReceive
 * flag picks which of two layout sections is visible. getImage finds each avatar in this order: a
 * file on external storage, then a remote picture loaded through ImageLoader, then a built-in
 * drawable. onResume repeats that lookup for both avatars, and a text link and the record label
 * each open another screen.
 */
package com.sydedex.chatuidemo.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.others.DibsActivity;
import com.sydedex.chatuidemo.adapter.account.FriendDynamicAdapter;
import com.sydedex.chatuidemo.widget.RoundImageView;
import com.sydedex.chatuidemo.widget.SystemBarTintManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class LuckyMoneyDetailsActivity extends Activity {
	
	RoundImageView sender_avatar;
	RoundImageView receiver_avatar;
	TextView sender_nickname;
	TextView receiver_nickname;
	TextView lucky_money_record;
	TextView illustrate;
	TextView total_money;
	TextView sum;
	TextView date;
	
	LinearLayout ll_received;
	LinearLayout ll_not_received;
	
	String user_send;
	String user_receive;
	String date_time;
	String money;
	String[] userId;
	boolean isReceive;
	/**
	 * Used by every remote avatar load in getImage: stub, empty-URI and failure drawables, memory
	 * and disk caching, and RGB_565, which stores 2 bytes per pixel instead of ARGB_8888's 4.
	 */
	DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lucky_money_details);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		initSystemBar();
		user_send = getIntent().getStringExtra("user_send");
		user_receive = getIntent().getStringExtra("user_receive");
		date_time = getIntent().getStringExtra("lucky_money_date");
		money = getIntent().getStringExtra("lucky_money_money");
		// Must hold at least two ids, because init and onResume read index 0 as the sender and
		// index 1 as the receiver.
		userId = getIntent().getStringArrayExtra("userId");
		// A missing extra defaults to false, which shows the not-received section.
		isReceive = getIntent().getBooleanExtra("isReceive", false);
		init();
	}

	private void init() {
		ll_received = (LinearLayout) findViewById(R.id.ll_received);
		ll_not_received = (LinearLayout) findViewById(R.id.ll_not_received);
		illustrate = (TextView) findViewById(R.id.illustrate);
		sender_avatar = (RoundImageView) findViewById(R.id.sender_avatar);
		receiver_avatar = (RoundImageView) findViewById(R.id.receiver_avatar);
		sender_nickname = (TextView) findViewById(R.id.sender_nickname);
		receiver_nickname = (TextView) findViewById(R.id.receiver_nickname);
		lucky_money_record = (TextView) findViewById(R.id.lucky_money_record);
		lucky_money_record.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(LuckyMoneyDetailsActivity.this, AccountsNotesActivity.class));
			}
		});
		if (!isReceive) {
			ll_received.setVisibility(View.GONE);
			ll_not_received.setVisibility(View.VISIBLE);
		} else if (isReceive) {
			ll_received.setVisibility(View.VISIBLE);
			ll_not_received.setVisibility(View.GONE);
		}
		SpannableStringBuilder style = null;
		String str = "收到的红包金额存放在微购钱包的余额";
		// The clickable span runs from the first "余" character to the end of the text.
		// updateDrawState colours and underlines that part, and a tap on it opens DibsActivity.
		int start = str.indexOf("余");
		int end = str.length();
		style = new SpannableStringBuilder(str);
		style.setSpan(
				new ClickableSpan() {

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(Color.parseColor("#295997"));
						ds.setUnderlineText(true);
					}

					@Override
					public void onClick(View widget) {
						startActivity(new Intent(LuckyMoneyDetailsActivity.this, DibsActivity.class));
					}

				}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The transparent highlight stops the pressed link from being painted with a background.
		// The LinkMovementMethod is what lets the ClickableSpan receive taps at all.
		illustrate.setHighlightColor(Color.TRANSPARENT);
		illustrate.setText(style);
		illustrate.setMovementMethod(LinkMovementMethod.getInstance());
		
		total_money = (TextView) findViewById(R.id.total_money);
		sum = (TextView) findViewById(R.id.sum);
		date = (TextView) findViewById(R.id.date);
		
		sender_nickname.setText(user_send);
		receiver_nickname.setText(user_receive);
		date.setText(date_time);
		// With money "5" this shows "共5元" here and "5元" in sum. A missing extra concatenates as
		// "null" in both.
		total_money.setText("共" + money + "元");
		sum.setText(money + "元");
		// These two calls run again in onResume, which follows onCreate, so on first start each
		// avatar is looked up twice.
		getImage(sender_avatar, userId[0]);
		getImage(receiver_avatar, userId[1]);
	}
	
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
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
	
	/**
	 * Resolves one avatar for riv. A local file is used if present; otherwise the picture name
	 * from FriendDynamicAdapter.getUserPhoto becomes a URL under LoginActivity.getBASICIMG() +
	 * "data/"; with no usable name, the fujin_li drawable is shown.
	 */
	public void getImage(RoundImageView riv, String userId) {		
		String picname = FriendDynamicAdapter.getUserPhoto(userId, LuckyMoneyDetailsActivity.this);
		System.out.println("picname=" + picname);

		File file;
		// The current user's own picture is stored as /myImage/<id>.jpg. Anyone else's picture is
		// stored per current user as /myImage/<currentId>/<userId>/head.jpg.
		if (userId.equals(DemoApplication.getInstance().getUserId_2())) {
			file = new File(Environment.getExternalStorageDirectory() + "/myImage/" + userId + ".jpg");
		} else {
			file = new File(Environment.getExternalStorageDirectory() + "/myImage/" + DemoApplication.getInstance().getUserId_2() + 
					"/" + userId + "/head.jpg");
		}		
		
		// An existing local file always takes priority over the remote picture. BitmapFactory
		// decodes it at full size on the calling thread.
		if (file.exists()) {
			Bitmap bm = BitmapFactory.decodeFile(file.getPath());
			riv.setImageBitmap(bm);
		} else {
			// A null name, the text "null", a blank string or "-1" all count as no picture and
			// lead to the default drawable.
			if (picname != null && !picname.equals("null")
					&& !picname.trim().equals("") && !picname.equals("-1")) {
				String url = LoginActivity.getBASICIMG() + "data/" + picname;
				ImageLoader.getInstance()
				.displayImage(url ,riv, options);
			} else {
				riv.setImageDrawable(this.getResources().getDrawable(
						R.drawable.fujin_li));
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reading the files again on each resume means an avatar file written while this screen
		// was in the background is shown.
		getImage(sender_avatar, userId[0]);
		getImage(receiver_avatar, userId[1]);
	}

}
