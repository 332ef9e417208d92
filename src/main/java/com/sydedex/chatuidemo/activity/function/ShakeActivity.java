/*
 * Runs a shake-for-a-prize screen. When ShakeListener calls onShake, the screen plays a frame
 * animation, vibrates, and stops listening until the round ends. A shake counter kept in
 * SharedPreferences decides each round: every tenth shake posts a request whose reply reaches
 * shakeHandler, and any other shake shows the have-gift dialog after 3.5 seconds. Both paths stop
 * the vibration and animation and restart the listener, so rounds never overlap. Each dialog is
 * rebuilt on every show, and its buttons route back through onClick.
 */
package com.sydedex.chatuidemo.activity.function;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.ReceivingAddressAddActivity;
import com.sydedex.chatuidemo.activity.setting.MyQRCode;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.widget.ShakeListener;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeActivity extends Activity implements ShakeListener.OnShakeListener,View.OnClickListener{

	ShakeListener mShakeListener = null;
	MyAnimationDrawable 	mad;
	private SlidingDrawer mDrawer;
	private TextView winner_record;
	Vibrator mVibrator;
	private ImageView back;
	private ImageView imageView1;
	/**
	 * Each of these is replaced by a new styled Dialog whenever its show method runs, so onClick
	 * dismisses the one most recently shown; the plain dialogs built in onCreate are only
	 * placeholders until then.
	 */
	private Dialog haveGiftDialog;
	private Dialog noGiftDialog;
	private Dialog getGiftDialog;
	/**
	 * Set only in onDestroy. shakeHandler and the delayed runnable in startShake check it so that
	 * they touch no views and do not restart the listener after the activity is gone.
	 */
	private boolean destroyed = false;
	/**
	 * Messages arrive on the main thread; what 10 carries a JSON reply in obj, what -1 means the
	 * request failed. Both cases stop vibration and animation and re-arm the shake listener,
	 * unless the screen is already destroyed, in which case the message is ignored.
	 */
	private Handler shakeHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (destroyed) {
				return;
			}
			switch (msg.what) {
			case -1:
				//取消震动
				mVibrator.cancel();
				mad.stop();
				mShakeListener.start();
				MyQRCode.showToast(ShakeActivity.this, "请求失败，请稍后再试！");
				break;
			case 10:
				mVibrator.cancel();
				mad.stop();
				mShakeListener.start();
				String result = msg.obj.toString();
				Log.d("shake", result);
				// A malformed reply or a missing key lands in the catch, so only the reset done
				// above takes effect and no dialog appears.
				try {
					JSONObject json = new JSONObject(result);
					// The integer under "rusult" picks the outcome: -4 and -1 show the have-gift
					// dialog, and -3 and -2 the no-gift dialog, each also resetting the image. 1
					// and 2 show the winner dialog with the reply's msg. Any other value shows
					// nothing.
					int userState = json.getInt("rusult");
					String infoMsg = json.getString("msg");
					switch (userState) {
					case -4:
						showHaveGiftDialog();
						imageView1.setBackgroundResource(R.drawable.shakeloading);
						break;
					case -3:
						showNoGiftDialog();
						imageView1.setBackgroundResource(R.drawable.shakeloading);
						break;
					case -2:
						showNoGiftDialog();
						imageView1.setBackgroundResource(R.drawable.shakeloading);
						break;
					case -1:
						showHaveGiftDialog();
						imageView1.setBackgroundResource(R.drawable.shakeloading);
						break;
					case 1:
						// With this label the winner button reaches the to_getGift case of onClick
						// and opens the address form; case 2 passes 确定, so its button only closes
						// the dialog.
						showGetGiftDialog(infoMsg,"立即去领奖");
						break;
					case 2:
						showGetGiftDialog(infoMsg,"确定");
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		winner_record = (TextView) findViewById(R.id.winner_record);
		winner_record.setOnClickListener(this);
		
		mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		imageView1 = (ImageView) findViewById(R.id.shake_image);
		haveGiftDialog = new Dialog(ShakeActivity.this);
		noGiftDialog = new Dialog(ShakeActivity.this);
		getGiftDialog = new Dialog(ShakeActivity.this);
		// Copies the frames of shake_anim into a MyAnimationDrawable. The end callback is empty,
		// so the animation stops only through shakeHandler or the delayed runnable.
		mad = new MyAnimationDrawable((AnimationDrawable) getResources().getDrawable(R.anim.shake_anim)) {

			@Override
			void onAnimationEnd() {
			}
		};
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
	}
	
	// 摇动图片的动画效果
	public void startAnim (){
		imageView1.setBackgroundDrawable(mad);
		mad.start();
	}

	// 震动手机
	public void startVibrato(){
		// Using Android's pattern rules, this waits 500 ms, vibrates 200 ms, pauses 500 ms and
		// vibrates 200 ms, once.
		mVibrator.vibrate( new long[]{500,200,500,200}   , -1);           //第一个参数是节奏数组，第二个参数为-1时不重复，否则从pattern的指定下标开始重复
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}

	@Override
	public void onShake() {
		startShake();
	}
	
	private void startShake() {
		startAnim (); // 开始 动画
		// Stopped before any work, so further shakes are ignored until shakeHandler or the delayed
		// runnable calls start again.
		mShakeListener.stop();
		startVibrato(); //开始 震动
		//获取当前摇动次数
		SharedPreferences shareP = getSharedPreferences("shake", MODE_PRIVATE);
		int shakeCount = shareP.getInt("shakecount", 0);
		int currentShakeCount = shakeCount+1;
		Log.d("shake",shakeCount+"--"+"之前甩动次数");
		// Example: a stored 9 becomes 10, which is divisible by 10, so the request is sent; a
		// stored 10 becomes 11 and takes the local delayed path.
		if (currentShakeCount%10 == 0) {

			String urlString = "http://api.example/award/getAward";
			RequestParams params = new RequestParams();
			params.put("userId", DemoApplication.getInstance().getUserId(null));
			Log.d("shake", params.toString());
			// Nothing waits here. The listener stays stopped until shakeHandler receives a -1 or
			// 10 message.
			new PostAsnyRequest(urlString, params, shakeHandler);
		} else {
			Handler handler = new Handler();
			// After 3500 ms this runs the same reset as shakeHandler and shows the have-gift
			// dialog without any request.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (destroyed) {
						return;
					}
					showHaveGiftDialog();
					imageView1.setBackgroundResource(R.drawable.shakeloading);
					mVibrator.cancel();
					mad.stop();
					mShakeListener.start();
				}
			}, 3500);
		}
		// The new count is saved whatever the request's outcome, so a failed tenth shake still
		// advances it. commit writes synchronously.
		SharedPreferences.Editor editor = shareP.edit();
		editor.putInt("shakecount", currentShakeCount);
		editor.commit();
		Log.d("shake",currentShakeCount+"--"+"现在甩动的次数");
	}
	private void showHaveGiftDialog() {
		haveGiftDialog = new Dialog(ShakeActivity.this, R.style.Dialog1);
		View view = LayoutInflater.from(ShakeActivity.this).inflate(R.layout.shakedialog_havegift, null);
		haveGiftDialog.setContentView(view);
		TextView shake_another = (TextView) view.findViewById(R.id.shake_another);
		TextView shake_rest = (TextView) view.findViewById(R.id.shake_rest);
		shake_another.setOnClickListener(this);
		shake_rest.setOnClickListener(this);
		haveGiftDialog.show();
	}
	private void showNoGiftDialog() {
		noGiftDialog = new Dialog(ShakeActivity.this, R.style.Dialog1);
		View view = LayoutInflater.from(ShakeActivity.this).inflate(R.layout.shakedialog_nogift, null);
		noGiftDialog.setContentView(view);
		TextView shake_again = (TextView) view.findViewById(R.id.shake_again);
		shake_again.setOnClickListener(this);
		noGiftDialog.show();
	}
	/**
	 * txt is never displayed. It only selects what the to_getGift button does.
	 */
	private void showGetGiftDialog(String msgInfo,String txt) {
		getGiftDialog = new Dialog(ShakeActivity.this, R.style.Dialog1);
		// Touching outside does not close this dialog, so it closes only through shake_cancle or
		// to_getGift.
		getGiftDialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(ShakeActivity.this).inflate(R.layout.shakedialog_winner, null);
		getGiftDialog.setContentView(view);
		TextView to_getGift = (TextView) view.findViewById(R.id.to_getGift);
		TextView gift_info = (TextView) view.findViewById(R.id.gift_info);
		ImageView shake_cancle = (ImageView) view.findViewById(R.id.shake_cancle);
		gift_info.setText(msgInfo);
		shake_cancle.setOnClickListener(this);
		if (!txt.equals("确定")) {
			to_getGift.setOnClickListener(this);
		}else {
			to_getGift.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					getGiftDialog.dismiss();
				}
			});
		}
		getGiftDialog.show();
	}
	/*
	 *  动画类，方便设置动画结束的 事件
	 */
	public abstract class MyAnimationDrawable extends AnimationDrawable {
		/**
		 * Created on each start on the calling thread's looper, to post onAnimationEnd after one
		 * full pass.
		 */
		Handler finishHandler;
		/**
		 * Copies every frame with its own duration from ad, so getTotalDuration_2 can sum them.
		 */
		public MyAnimationDrawable(AnimationDrawable ad) {
			for (int i = 0; i < ad.getNumberOfFrames(); i++) {
				this.addFrame(ad.getFrame(i), ad.getDuration(i));
			}
		}
		@Override
		public void start() {
			super.start();
			finishHandler = new Handler();
			finishHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onAnimationEnd();
				}
			}, getTotalDuration_2());
		}
		
		/**
		 * Example: frames of 100, 150 and 100 ms give 350 ms, the delay before onAnimationEnd.
		 */
		public int getTotalDuration_2(){
			int iDuration = 0;
			for (int i = 0; i < getNumberOfFrames(); i++) {
				iDuration += getDuration(i);
			}
			return iDuration;
		}
		abstract void onAnimationEnd();
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = null;
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.winner_record:
			intent = new Intent(ShakeActivity.this, WinningRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.shake_another:
			// shake_another and shake_rest both only close the have-gift dialog.
			haveGiftDialog.dismiss();
			break;
		case R.id.shake_rest:
			haveGiftDialog.dismiss();
			break;
		case R.id.shake_again:
			noGiftDialog.dismiss();
			break;
		case R.id.to_getGift:
			// Reached only from a result-1 winner dialog, because the result-2 dialog installs its
			// own listener on to_getGift.
			Intent intent0 = new Intent(ShakeActivity.this,ReceivingAddressAddActivity.class);
			startActivity(intent0);
			getGiftDialog.dismiss();
			break;
		case R.id.shake_cancle:
			getGiftDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
