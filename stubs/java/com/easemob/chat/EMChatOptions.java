// Stand-in for the chat SDK's (com.easemob) EMChatOptions: the user's notification switches, kept in memory.
package com.easemob.chat;

public class EMChatOptions {
    private boolean notificationEnable = true;
    private boolean noticedBySound = true;
    private boolean noticedByVibrate = true;

    public boolean getNotificationEnable() {
        return notificationEnable;
    }

    public void setNotificationEnable(boolean enable) {
        this.notificationEnable = enable;
    }

    public boolean getNoticedBySound() {
        return noticedBySound;
    }

    public void setNoticeBySound(boolean sound) {
        this.noticedBySound = sound;
    }

    public boolean getNoticedByVibrate() {
        return noticedByVibrate;
    }

    public void setNoticedByVibrate(boolean vibrate) {
        this.noticedByVibrate = vibrate;
    }
}
