/*
 * Checks that the my-QR-code screen puts the signed-in user's id, not the user name, into a QR
 * code that zxing reads back.
 */
package com.sydedex.chatuidemo.activity.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sydedex.chatuidemo.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class MyQRCodeTest {

    /** Opened as QRCodeActivity opens it, the screen shows a QR code that reads as the user's id. */
    @Test
    public void showsTheUsersIdAsQrCode() throws Exception {
        // The name and the id differ, so a decoded "42" shows that the code holds the id.
        TestSupport.signIn("13800000000", "42", "tok");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyQRCode.class);
        Activity screen = Robolectric.buildActivity(MyQRCode.class, intent).setup().get();

        // There is no wait here: the image must already be set when setup() returns, otherwise
        // getDrawable gives null and the test fails.
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.codebg)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        // decode throws NotFoundException when it finds no QR code, which also fails the test.
        assertEquals("42", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }
}
