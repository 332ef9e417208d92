/*
 * Decodes a chat image thumbnail off the UI thread, then on the UI thread shows it, caches it and
 * makes the view open either a lucky money screen or the full image on click. The eight execute
 * arguments are read by position in doInBackground and kept in fields that onPostExecute and the
 * click listener use. For lucky money messages, a received one-to-one message that is not yet
 * acked is acknowledged as read and shown through LuckyMoneyPacket. The other cases go to
 * LuckyMoneyDetailsActivity with an isReceive flag.
 */
package com.sydedex.chatuidemo.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.ImageUtils;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LuckyMoneyDetailsActivity;
import com.sydedex.chatuidemo.activity.account.LuckyMoneyPacket;
import com.sydedex.chatuidemo.activity.near.ShowBigImage;
import com.sydedex.chatuidemo.utils.ImageCache;

import java.io.File;

/**
 * 加载缩略图
 *
 */
public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {
    private ImageView iv = null;
    String localFullSizePath = null;
    String thumbnailPath = null;
    String remotePath = null;
    EMMessage message = null;
    EMMessage.ChatType chatType;
    Activity activity;
    /**
     * True when the message is a lucky money packet; it picks the packet click branch rather than
     * the full-image viewer.
     */
    boolean isPacket;

    @Override
    protected Bitmap doInBackground(Object... args) {
        // Arguments must arrive in this order: thumbnail path, local full-size path, remote path,
        // chat type, ImageView, Activity, EMMessage, Boolean packet flag. A wrong type fails here
        // with ClassCastException, and a null packet flag fails on unboxing.
        thumbnailPath = (String) args[0];
        localFullSizePath = (String) args[1];
        remotePath = (String) args[2];
        chatType = (EMMessage.ChatType) args[3];
        iv = (ImageView) args[4];
        activity = (Activity) args[5];
        message = (EMMessage) args[6];
        isPacket = (Boolean) args[7];
        File file = new File(thumbnailPath);

        // Prefers the thumbnail file and falls back to the local full-size file, both scaled with
        // 120 by 120 bounds; a null result is handled in onPostExecute.
        if (file.exists()) {
            return ImageUtils.decodeScaleImage(thumbnailPath, 120, 120);
        } else {
            return ImageUtils.decodeScaleImage(localFullSizePath, 120, 120);
        }
    }

    @Override
    protected void onPostExecute(Bitmap image) {
        if (image != null) {
            iv.setImageBitmap(image);
            // Cached under the thumbnail path, the same string set as the view tag, so later
            // lookups by that path can reuse this bitmap.
            ImageCache.getInstance().put(thumbnailPath, image);
            iv.setClickable(true);
            iv.setTag(thumbnailPath);
            final String[] userIdArray = {message.getFrom(), message.getTo()};
            // The detail intent is built once here with the message's lucky money attributes, and
            // the packet branches that add only isReceive reuse it.
            final Intent intent = new Intent(activity, LuckyMoneyDetailsActivity.class);
            intent.putExtra("user_send", message.getStringAttribute("user_send", ""));
            intent.putExtra("user_receive", message.getStringAttribute("user_receive", ""));
            intent.putExtra("lucky_money_date", message.getStringAttribute("lucky_money_date", ""));
            intent.putExtra("lucky_money_money", message.getStringAttribute("lucky_money_money", ""));
            intent.putExtra("userId", userIdArray);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (thumbnailPath != null) {
                        if (isPacket) {
                            if (message.direct == EMMessage.Direct.RECEIVE) {
                                // Only an unacked one-to-one received packet goes to
                                // LuckyMoneyPacket. isAcked is set only after ackMessageRead
                                // returns, so if the ack throws, the next click takes this path
                                // again.
                                if (message != null && !message.isAcked && message.getChatType() != EMMessage.ChatType.GroupChat) {
                                    try {
                                        EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                                        message.isAcked = true;
                                    } catch (EaseMobException e) {
                                        e.printStackTrace();
                                    }
                                    Intent intent = new Intent(
                                            activity,
                                            LuckyMoneyPacket.class);
                                    intent.putExtra("userId", userIdArray);
                                    intent.putExtra("user_send", message.getStringAttribute("user_send", ""));
                                    intent.putExtra("user_receive", message.getStringAttribute("user_receive", ""));
                                    intent.putExtra("lucky_money_date", message.getStringAttribute("lucky_money_date", ""));
                                    intent.putExtra("lucky_money_money", message.getStringAttribute("lucky_money_money", ""));
                                    intent.putExtra("user_message", message.getStringAttribute("lucky_money_mark", ""));
                                    intent.putExtra("password", message.getStringAttribute("password", ""));
                                    intent.putExtra("token", message.getStringAttribute("token", ""));
                                    activity.startActivity(intent);
                                } else {
                                    // Received packets that are already acked, or that come from a
                                    // group, open the detail screen as received.
                                    intent.putExtra("isReceive", true);
                                    activity.startActivity(intent);
                                }
                            } else if (message.direct == EMMessage.Direct.SEND) {
                                // For sent packets, an unacked one-to-one message opens details
                                // with isReceive false, and anything else with true.
                                if (message != null && !message.isAcked && message.getChatType() != EMMessage.ChatType.GroupChat) {
                                    intent.putExtra("isReceive", false);
                                    activity.startActivity(intent);
                                } else {
                                    intent.putExtra("isReceive", true);
                                    activity.startActivity(intent);
                                }
                            }
                        } else if (!isPacket) {
                            Intent intent = new Intent(activity, ShowBigImage.class);
                            File file = new File(localFullSizePath);
                            if (file.exists()) {
                                Uri uri = Uri.fromFile(file);
                                intent.putExtra("uri", uri);
                            } else {
                                // The local full size pic does not exist yet.
                                // ShowBigImage needs to download it from the server
                                // first
                                intent.putExtra("remotepath", remotePath);
                            }
                            EMMessage.ChatType chatType = message.getChatType();
                            chatType = EMMessage.ChatType.Chat;
                            // Here isAcked is set before the ack call, so a failed ack is not
                            // retried on later clicks; the viewer opens either way.
                            if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
                                message.isAcked = true;
                                try {
                                    // 看了大图后发个已读回执给对方
                                    EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        } else {
            // Without a decoded bitmap the view shows the default image and gets no click listener
            // or cache entry from this task.
            iv.setImageResource(R.drawable.default_image);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
