/*
 * Checks that sending a new dynamic uploads the picked photo together with the typed words, and
 * that a successful reply closes the screen and clears the shared photo selection. The test writes
 * a real small JPEG to a temp file and puts it into the static Bimp.tempSelectBitmap list before
 * the activity starts. It then waits for the multipart request and checks what follows on screen.
 */
package com.sydedex.chatuidemo.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.backend.Backend;
import com.sydedex.chatuidemo.utils.Bimp;
import com.sydedex.chatuidemo.utils.ImageItem;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sydedex.chatuidemo.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class UploadPhotoActivityTest {

    /** The picked photo goes up with the words as a new dynamic; on success the selection is cleared. */
    @Test
    public void postsThePickedPhotos() throws Exception {
        // Serving and sign-in come before any reply is registered, so the activity finds the
        // signed-in user "42" and the token "tok" in place.
        TestSupport.serve();
        TestSupport.signIn("13800000000", "42", "tok");
        // The test expects this canned reply to be taken as success, because it later asserts the
        // success toast and the finished activity.
        TestSupport.reply("http://micapi.dynamic.example/Actv/Send", "{\"Code\":5,\"Info\":\"\"}");
        File photo = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 10 by 10 bitmap compressed to JPEG gives the upload real image bytes to read from
            // the path.
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.setImagePath(photo.getPath());
        // The selection list is static and shared across tests, so it is cleared before the one
        // item is added; otherwise earlier picks would be uploaded too.
        Bimp.tempSelectBitmap.clear();
        Bimp.tempSelectBitmap.add(item);

        Activity upload = Robolectric.buildActivity(UploadPhotoActivity.class).setup().get();
        ((TextView) upload.findViewById(R.id.et_content)).setText("hello");
        upload.findViewById(R.id.send).performClick();

        // The token travels in the query string, and the user id, the text and an "Img" form part
        // travel in the multipart body.
        Backend.Request request = TestSupport.awaitRequest("Actv/Send");
        assertTrue(request.url.endsWith("token=tok"));
        assertTrue(request.body.contains("hello") && request.body.contains("name=\"Img\"") && request.body.contains("42"));
        // Finishing is asynchronous after the reply, so the test polls instead of asserting at
        // once.
        assertTrue(TestSupport.waitUntil(upload::isFinishing));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // An empty selection after success shows the activity empties the shared list itself.
        assertEquals(0, Bimp.tempSelectBitmap.size());
    }
}
