// Stand-in for the cloopen VoIP SDK's (com.hisun) CCPCall: sets the VoIP library up and makes its Device.
// There is no VoIP server: init answers at once, createDevice hands back a Device that never connects.
package com.hisun.phone.core.voice;

import android.content.Context;

import java.util.Map;

public class CCPCall {
    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    private static boolean initialized;

    public static void init(Context context, InitListener listener) {
        initialized = true;
        if (listener != null) {
            listener.onInitialized();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Device createDevice(DeviceListener listener, Map<String, String> params) {
        return new Device(listener, params);
    }

    public static void shutdown() {
        initialized = false;
    }
}
