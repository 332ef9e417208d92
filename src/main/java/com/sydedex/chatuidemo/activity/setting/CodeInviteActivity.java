/*
 * Shows the user's invite QR code together with their avatar and nickname. init opens a progress
 * dialog, loads the avatar from a local file named after the user id or falls back to a bundled
 * drawable, and sets the nickname. It then starts a GetAsnyRequest for the url extra of the
 * launching Intent, with inviteHandler as the receiver. The handler closes the dialog, then either
 * shows a toast for an error code or draws the returned text as a 250 by 250 QR code.
 */
package com.sydedex.chatuidemo.activity.setting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.utils.BitmapUtils;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;
import com.sydedex.chatuidemo.widget.RoundImageView;

import java.io.File;

/**
 * 个人页面邀请码
 */
public class CodeInviteActivity extends Activity {

	private ImageView codebg;
	private RoundImageView myPhoto;
	private TextView myName;
	private Bitmap qrBitmap;
	private Bitmap logo;
	private String userNick = "";
	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.code_invite);
		init();
	}

	private void init() {

		dialog = new CustomProgressDialog(this, "生成二维码中");
		dialog.show();
		//获取控件
		codebg = (ImageView) findViewById(R.id.codebg);
		myPhoto = (RoundImageView) findViewById(R.id.myPhoto);
		myName = (TextView) findViewById(R.id.myName);

		//设置头像的显示
		String head_path = "/sdcard/myImage/" + DemoApplication.getUserId(null) + ".jpg";
		File file2 = new File(head_path);
		// A stored avatar is decoded at a sample size aimed at 50 by 50 and then given rounded
		// corners. The bundled fallback image is used as is.
		if (file2.exists()) {
			logo = MyQRCode
					.GetRoundedCornerBitmap(BitmapUtils.decodeSampledBitmapFromFd(head_path, 50, 50));
		}else {
			logo = BitmapFactory.decodeResource(getResources(), R.drawable.fujin_li);
		}
		myPhoto.setBackgroundDrawable(new BitmapDrawable(logo));

		//设置用户名
		userNick=  DemoApplication.getInstance().getNick();
		myName.setText(userNick);

		//进入到邀请码生成二维码
		url = getIntent().getStringExtra("url");
		// url stays null if the launching Intent has no url extra, and it is passed on unchanged.
		new GetAsnyRequest(url,inviteHandler);
	}

	String url = null;

	private Handler inviteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// For what 0, obj carries the reply text. For what -1, the handler only closes the
			// dialog and logs.
			switch (msg.what) {
				case 0:
					dialog.dismiss();
					String result = msg.obj.toString();
					Log.d("TAG",result);
					// Codes -1 through -5 are matched as exact strings, and each one produces its
					// own toast. Any other reply, including an empty one, becomes the QR content.
					if(result.equals("-1")){
						MyQRCode.showToast(CodeInviteActivity.this, "用户已经被推荐过!");
					}else if(result.equals("-2")){
						MyQRCode.showToast(CodeInviteActivity.this, "手机号码已经被注册!");
					}else if(result.equals("-3")){
						MyQRCode.showToast(CodeInviteActivity.this, "关联绑定不存在!");
					}else if(result.equals("-4")){
						MyQRCode.showToast(CodeInviteActivity.this, "没有权限设置关联绑定!");
					}else if(result.equals("-5")){
						MyQRCode.showToast(CodeInviteActivity.this, "服务器繁忙!");
					}else{
						qrBitmap = MyQRCode.creatQRCode(result, 250, 250, null);
						codebg.setImageBitmap(qrBitmap);
					}
					break;
				case -1:
					dialog.dismiss();
					Log.d("TAG","失败");
					break;
			}
		}
	};
}
