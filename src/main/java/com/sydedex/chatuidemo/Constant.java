/*
 * Collects shared constants: base URLs for the HTTP services and the chat REST API, user names of
 * special conversation rows that are not real friends, and message attribute keys. DownTask loads
 * a bitmap from a URL off the main thread and shows it in an ImageView.
 */
package com.sydedex.chatuidemo;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sydedex.chatuidemo.activity.account.MyAlbum;

public class Constant {
    public static final String ApiUrl = "http://api.service-one.example/";
    public static final String ApiUrl_kaixinbi = "http://api.service-two.example/";
    public static final String ApiUrl_ad = "http://ad.service-one.example/";
    public static final String ApiUrl_lixubao = "http://api.service-three.example/";
    public static final String ApiUrlOut = "https://a1.easemob.com/ORG_NAME/APP_NAME/";

    //特殊会话条目的用户名，不是真实好友
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String BUSINESS_USERNAME = "item_business";

    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String ACCOUNT_REMOVED = "account_removed";

    public static class DownTask extends AsyncTask<Object, Object, Bitmap> {
        public ImageView iv;

        /**
         * Expects params[0] as the ImageView and params[1] as the URL string; a failed download
         * leaves bmp null.
         */
        protected Bitmap doInBackground(Object... params) {
            Bitmap bmp = null;
            iv = (ImageView) params[0];
            try {
                bmp = MyAlbum.getURLBitmap((String) params[1]);
            } catch (Exception e) {
            }
            return bmp;
        }

        /**
         * Runs on the main thread; a null result clears the image view.
         */
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            iv.setImageBitmap(result);
        }

    }
}
