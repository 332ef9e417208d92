/*
 * Draws its picture as a centred circle. onDraw scales the drawable's bitmap to a square the size
 * of the view's shorter side and masks it with getCroppedBitmap. Anything that is not a usable
 * bitmap falls back to ImageView's normal drawing.
 */
package com.sydedex.chatuidemo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像
 */
public class RoundImageView extends ImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int size = Math.min(getWidth(), getHeight());
		// Non-bitmap drawables, a zero-sized view or a missing bitmap are drawn the ordinary way.
		if (!(drawable instanceof BitmapDrawable) || size == 0
				|| ((BitmapDrawable) drawable).getBitmap() == null) {
			super.onDraw(canvas);
			return;
		}
		// A new bitmap is built on every draw.
		Bitmap round = getCroppedBitmap(((BitmapDrawable) drawable).getBitmap(), size);
		// Centres the square: in a 200×300 view, the 200 px circle is drawn at y 50.
		canvas.drawBitmap(round, (getWidth() - size) / 2f, (getHeight() - size) / 2f, null);
	}

	/**
	 * 把图片缩放到 radius×radius 并裁成圆形
	 */
	public static Bitmap getCroppedBitmap(Bitmap bmp, int radius) {
		// The picture is stretched to the square, so a non-square picture changes its proportions
		// rather than being cropped.
		Bitmap scaled = bmp.getWidth() != radius || bmp.getHeight() != radius
				? Bitmap.createScaledBitmap(bmp, radius, radius, false) : bmp;
		Bitmap output = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, radius, radius);
		canvas.drawCircle(radius / 2f, radius / 2f, radius / 2f, paint);
		// SRC_IN keeps the picture only where the circle was drawn, which leaves the corners
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(scaled, rect, rect, paint);
		return output;
	}
}
