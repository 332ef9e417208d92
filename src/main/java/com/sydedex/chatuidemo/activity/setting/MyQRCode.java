/*
 * Shows the user's photo and nickname above a QR code that encodes the user id, with the photo
 * drawn in its centre. onCreate loads the saved head image and rounds its corners with
 * GetRoundedCornerBitmap, or falls back to a drawable. It passes the result to creatQRCode as the
 * logo. creatQRCode turns the ZXing bit matrix into a black-and-white bitmap and paints the logo
 * over the middle. Both methods are static and hold no state.
 */
package com.sydedex.chatuidemo.activity.setting;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.utils.BitmapUtils;
import com.sydedex.chatuidemo.widget.RoundImageView;

/**
 * 我的二维码: the user's photo and nickname over a QR code of the user's id, with the photo in
 * its middle. Its statics make and decorate the QR pictures of the other screens too.
 */
public class MyQRCode extends Activity {
	private ImageView codebg;
	private RoundImageView myPhoto;
	private TextView myName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_code);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		codebg = (ImageView) findViewById(R.id.codebg);
		myPhoto = (RoundImageView) findViewById(R.id.myPhoto);
		myName = (TextView) findViewById(R.id.myName);

		String userId = DemoApplication.getUserId(null);
		String head_path = "/sdcard/myImage/" + userId + ".jpg";
		Bitmap logo = null;
		// The image is requested at 50 by 50 and then rounded. If the file is missing or decoding
		// gives null, the drawable below is used instead.
		if (new File(head_path).exists()) {
			logo = GetRoundedCornerBitmap(BitmapUtils.decodeSampledBitmapFromFd(head_path, 50, 50));
		}
		if (logo == null) {
			logo = BitmapFactory.decodeResource(getResources(), R.drawable.fujin_li);
		}
		myPhoto.setImageBitmap(logo);
		myName.setText(DemoApplication.getInstance().getNick());
		// The photo and name are set even when logged out; only the code is skipped, with a toast.
		if (userId.length() == 0) {
			showToast(this, "请先登录");
			return;
		}
		codebg.setImageBitmap(creatQRCode(userId, 250, 250, logo));
	}

	/**
	 * A width x height QR code of content, black on white, with logo (if not null) in its middle
	 * at a fifth of its size; null if content can't be encoded.
	 */
	public static Bitmap creatQRCode(String content, int width, int height, Bitmap logo) {
		try {
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// Level H is the highest error correction, so the code still reads with its centre
			// covered by the logo.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			// Leaves a quiet border one module wide around the code.
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			// Pixels are row-major: the pixel at column x of row y sits at y * width + x, which
			// matches the stride given to setPixels.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			if (logo != null) {
				// For a 250 by 250 code the logo is 50 by 50, at left = top = (250 - 50) / 2 =
				// 100, so it covers 100 to 150 on both axes. drawBitmap scales the logo into that
				// rectangle.
				int logoW = width / 5;
				int logoH = height / 5;
				int left = (width - logoW) / 2;
				int top = (height - logoH) / 2;
				new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoW, top + logoH), null);
			}
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A copy of bitmap with rounded corners (radius a tenth of its width); null for null.
	 */
	public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// A bitmap 50 pixels wide gets corners of radius 5.
		float roundPx = bitmap.getWidth() / 10f;
		// Clears the output to fully transparent, so the corners outside the rounded shape stay
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// SRC_IN keeps the source bitmap's pixels only where the rounded rectangle was drawn,
		// which cuts the corners away.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
