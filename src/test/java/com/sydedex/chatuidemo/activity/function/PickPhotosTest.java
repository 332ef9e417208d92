/*
 * Walks the photo-post flow from gallery to upload. A fake provider serves one real JPEG in the
 * album Camera, and the folder screen lists that single album. Clicking it fills
 * ShowPhotoInFolder.dataList, whose toggle puts the photo into Bimp.tempSelectBitmap. The done
 * button opens UploadPhotoActivity, and sending it posts the caption with the image as a multipart
 * part named Img. The selection list is static and shared by the screens, so it is cleared before
 * the flow starts.
 */
package com.sydedex.chatuidemo.activity.function;

import static com.sydedex.chatuidemo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.sydedex.chatuidemo.AppTestRunner;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.utils.Bimp;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class PickPhotosTest {

    @Test
    public void pickedPhotosAreUploaded() throws Exception {
        serve();
        signIn("xm", "u1", "tok");
        reply("http://micapi.dynamic.example/Actv/Send", "{\"Code\":5,\"Info\":\"\"}");
        // A real 10x10 JPEG is written, so the path the provider returns points at a decodable
        // image.
        File photo = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registers Gallery under the authority "media", which MediaStore content URIs use, so the
        // screens' image queries reach it.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Gallery.photo = photo.getPath();
        // Cleared because the static selection would otherwise keep photos from earlier runs and
        // change the counts asserted below.
        Bimp.tempSelectBitmap.clear();

        ShowAllPhotoFolder folders = Robolectric.buildActivity(ShowAllPhotoFolder.class).setup().get();
        GridView folderGrid = folders.findViewById(R.id.fileGridView);
        // All rows share the bucket Camera, so exactly one folder is listed.
        assertEquals(1, folderGrid.getAdapter().getCount());
        folderGrid.getAdapter().getView(0, null, folderGrid).performClick();
        Intent folder = shadowOf(folders).getNextStartedActivity();
        assertEquals("Camera", folder.getStringExtra("folderName"));
        // dataList is static and already filled by the folder click, before the next activity is
        // even built.
        assertEquals(photo.getPath(), ShowPhotoInFolder.dataList.get(0).getImagePath());

        ShowPhotoInFolder pick = Robolectric.buildActivity(ShowPhotoInFolder.class, folder).setup().get();
        GridView grid = pick.findViewById(R.id.showallphoto_myGrid);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.toggle_button).performClick();
        assertEquals(1, Bimp.tempSelectBitmap.size());
        TextView ok = pick.findViewById(R.id.showallphoto_ok_button);
        // The button shows the selected count against a limit of 9, here 1 of 9.
        assertEquals("完成(1/9)", ok.getText().toString());
        ok.performClick();
        Intent next = shadowOf(pick).getNextStartedActivity();
        assertEquals(UploadPhotoActivity.class.getName(), next.getComponent().getClassName());

        UploadPhotoActivity upload = Robolectric.buildActivity(UploadPhotoActivity.class, next).setup().get();
        ((TextView) upload.findViewById(R.id.et_content)).setText("新照片");
        upload.findViewById(R.id.send).performClick();
        // awaitRequest waits because the upload is sent asynchronously; the multipart part name
        // Img and the caption are both matched in the raw body.
        String body = awaitRequest("Actv/Send").body;
        assertTrue(body.contains("name=\"Img\"") && body.contains("新照片"));
    }

    /** The phone's gallery: one photo in the album Camera. */
    public static class Gallery extends ContentProvider {
        static String photo;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME });
            c.addRow(new Object[] { 1, photo, "Camera" });
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations are stubs; the flow under test only queries.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
