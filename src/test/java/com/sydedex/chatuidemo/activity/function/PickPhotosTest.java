package com.sydedex.chatuidemo.activity.function;

import static com.sydedex.chatuidemo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.utils.Bimp;
import com.sydedex.chatuidemo.utils.ImageItem;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickPhotosTest {

    @Test
    public void pickedPhotosAreUploaded() throws Exception {
        serve();
        signIn("xm", "u1", "tok");
        reply("http://micapi.dynamic.example/Actv/Send", "{\"Code\":5,\"Info\":\"\"}");
        File photo = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.setImagePath(photo.getPath());
        Bimp.tempSelectBitmap.clear();
        ShowPhotoInFolder.dataList.clear();
        ShowPhotoInFolder.dataList.add(item);

        Intent folder = new Intent().putExtra("folderName", "Camera");
        ShowPhotoInFolder pick = Robolectric.buildActivity(ShowPhotoInFolder.class, folder).setup().get();
        GridView grid = pick.findViewById(R.id.showallphoto_myGrid);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.toggle_button).performClick();
        assertEquals(1, Bimp.tempSelectBitmap.size());
        TextView ok = pick.findViewById(R.id.showallphoto_ok_button);
        assertEquals("完成(1/9)", ok.getText().toString());
        ok.performClick();
        Intent next = shadowOf(pick).getNextStartedActivity();
        assertEquals(UploadPhotoActivity.class.getName(), next.getComponent().getClassName());

        UploadPhotoActivity upload = Robolectric.buildActivity(UploadPhotoActivity.class, next).setup().get();
        ((TextView) upload.findViewById(R.id.et_content)).setText("新照片");
        upload.findViewById(R.id.send).performClick();
        String body = awaitRequest("Actv/Send").body;
        assertTrue(body.contains("name=\"Img\"") && body.contains("新照片"));
    }
}
