/*
 * Form for posting a housing listing. The area row opens ChooseProvince and the picture opens the
 * gallery picker, both through startActivityForResult. onActivityResult stores the returned region
 * code and image path in fields. release reads those fields and the text boxes into multipart
 * params and posts them, and the handler turns the reply into a toast. The static getPath is
 * shared with other screens.
 */
package com.sydedex.chatuidemo.activity.function;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.choose.ChooseProvince;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.utils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 发布房源：地区（ChooseProvince）、类型、地址、价格、面积、联系人、电话和一张图片，提交到服务器。
 * 静态的 getPath 把选图返回的 Uri 变成文件路径，其他界面也用它。
 */
public class ReleaseHome extends Activity implements View.OnClickListener {
	/**
	 * Request codes that tell the two onActivityResult replies apart.
	 */
	private static final int PROVINCE_REQCODE = 10;
	private static final int IMAGE_REQCODE = 20;

	private ImageView back;
	private TextView home_area;
	private Spinner spinner_home_type;
	private EditText home_address, home_price, home_size, home_name, home_tel;
	private ImageView home_icon;
	private Button home_relese;
	/** 选中的地区编码，未选时为 0 */
	private int region;
	/** 选中图片的路径，未选时为 null */
	private String imagePath;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// The reply body is a status code as text: "1" succeeds and closes the screen, "2"
				// asks for the missing fields, and anything else is a failure.
				String result = msg.obj.toString().trim();
				if ("1".equals(result)) {
					Toast.makeText(ReleaseHome.this, "发布成功！", Toast.LENGTH_SHORT).show();
					finish();
				} else if ("2".equals(result)) {
					Toast.makeText(ReleaseHome.this, "请补全信息！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ReleaseHome.this, "发布失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			// what -1 marks a request that failed without a usable reply.
			case -1:
				Toast.makeText(ReleaseHome.this, "发布失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_home);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		home_area = (TextView) findViewById(R.id.home_area);
		home_area.setOnClickListener(this);
		spinner_home_type = (Spinner) findViewById(R.id.spinner_home_type);
		home_address = (EditText) findViewById(R.id.home_address);
		home_price = (EditText) findViewById(R.id.home_price);
		home_size = (EditText) findViewById(R.id.home_size);
		home_name = (EditText) findViewById(R.id.home_name);
		home_tel = (EditText) findViewById(R.id.home_tel);
		home_icon = (ImageView) findViewById(R.id.home_icon);
		home_icon.setOnClickListener(this);
		home_relese = (Button) findViewById(R.id.home_relese);
		home_relese.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.home_area:
			startActivityForResult(new Intent(this, ChooseProvince.class), PROVINCE_REQCODE);
			break;
		case R.id.home_icon:
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, IMAGE_REQCODE);
			break;
		case R.id.home_relese:
			release();
			break;
		default:
			break;
		}
	}

	private void release() {
		RequestParams params = new RequestParams();
		// Every field is sent as a string, including an empty one, so the server does the checks
		// that lead to reply "2".
		params.put("UserId", DemoApplication.getUserId(null));
		// Region is 0 when no area has been picked.
		params.put("Region", String.valueOf(region));
		// The house type is sent as the spinner's index, not its label.
		params.put("Type", String.valueOf(spinner_home_type.getSelectedItemPosition()));
		params.put("Address", home_address.getText().toString().trim());
		params.put("Price", home_price.getText().toString().trim());
		params.put("Size", home_size.getText().toString().trim());
		params.put("Name", home_name.getText().toString().trim());
		params.put("Tel", home_tel.getText().toString().trim());
		// Without a picked picture the listing is sent with no Imgs part. A file that has vanished
		// is logged and skipped, and the post still goes out.
		if (imagePath != null) {
			try {
				params.put("Imgs", new File(imagePath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		String url = "http://api.example/Housing/Add?token="
				+ DemoApplication.getInstance().getToken();
		new PostAsnyRequest(url, params, handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers or empty results leave the earlier region and image untouched.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == PROVINCE_REQCODE) {
			// The shown area is the province, city and region names joined with nothing between
			// them.
			region = data.getIntExtra("region_code", 0);
			home_area.setText(data.getStringExtra("province_name")
					+ data.getStringExtra("city_name") + data.getStringExtra("region_name"));
		} else if (requestCode == IMAGE_REQCODE && data.getData() != null) {
			// A path that cannot be resolved clears imagePath to null, so a later release sends no
			// image and the old preview stays.
			imagePath = getPath(this, data.getData());
			if (imagePath != null) {
				// 按 home_icon 的尺寸（未测量时按屏幕尺寸）缩小采样解码
				int reqW = home_icon.getWidth() > 0 ? home_icon.getWidth() : getResources().getDisplayMetrics().widthPixels;
				// Before layout the view reports 0 size, so the screen size is used as the target
				// instead.
				int reqH = home_icon.getHeight() > 0 ? home_icon.getHeight() : getResources().getDisplayMetrics().heightPixels;
				home_icon.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFd(imagePath, reqW, reqH));
			}
		}
	}

	/**
	 * 图片 Uri 对应的文件路径：file Uri 直接取路径，content Uri 查媒体库的 DATA 列；查不到时为 null。
	 */
	public static String getPath(Context context, Uri uri) {
		// Returns null for a null Uri instead of querying.
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		// For other Uris the media DATA column is queried; a null cursor or an empty result leaves
		// path null, and the cursor is closed once it has been read.
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Throws if the provider does not expose the DATA column.
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
