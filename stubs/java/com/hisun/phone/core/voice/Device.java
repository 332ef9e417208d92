// Stand-in for the cloopen VoIP SDK's (com.hisun) Device: the VoIP client's settings. There is no VoIP
// server, so no call is made or arrives.
package com.hisun.phone.core.voice;

import android.app.PendingIntent;

import com.hisun.phone.core.voice.listener.OnVoIPListener;

import java.util.HashMap;
import java.util.Map;

public class Device {
    private final DeviceListener deviceListener;
    private final Map<String, String> params;
    private OnVoIPListener voIPListener;
    private String selfPhoneNumber;
    private String selfName;
    private PendingIntent incomingIntent;

    Device(DeviceListener deviceListener, Map<String, String> params) {
        this.deviceListener = deviceListener;
        this.params = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
    }

    public DeviceListener getDeviceListener() {
        return deviceListener;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public OnVoIPListener getOnVoIPListener() {
        return voIPListener;
    }

    public void setOnVoIPListener(OnVoIPListener listener) {
        this.voIPListener = listener;
    }

    public String getSelfPhoneNumber() {
        return selfPhoneNumber;
    }

    public void setSelfPhoneNumber(String selfPhoneNumber) {
        this.selfPhoneNumber = selfPhoneNumber;
    }

    public String getSelfName() {
        return selfName;
    }

    public void setSelfName(String selfName) {
        this.selfName = selfName;
    }

    public PendingIntent getIncomingIntent() {
        return incomingIntent;
    }

    public void setIncomingIntent(PendingIntent incomingIntent) {
        this.incomingIntent = incomingIntent;
    }
}
