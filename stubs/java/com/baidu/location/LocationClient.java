// Stand-in for the Baidu location SDK's LocationClient (a device service): after start() it reports the
// last fix of Android's LocationManager (GPS, network or passive, the newest one there is) to its
// listeners once, on the main thread (requestLocation() asks for another report; the option's scanSpan
// is kept but starts no timer). With no fix it reports locType 62 (TypeCriteriaException) as the SDK
// does. The coordinates are those of the fix, unconverted.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = lastFix();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more report while started. */
    public int requestLocation() {
        // Unlike the Baidu SDK, which also returns 2 when no listener is registered and 6 when
        // requests come too close together, this stub returns only 1 when not started and 0
        // otherwise.
        if (!started) {
            return 1;
        }
        handler.post(report);
        return 0;
    }

    private BDLocation lastFix() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                    LocationManager.PASSIVE_PROVIDER};
            for (String provider : providers) {
                Location fix;
                try {
                    fix = manager.getLastKnownLocation(provider);
                } catch (RuntimeException e) {
                    fix = null;
                }
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        }
        if (best != null) {
            result.setLatitude(best.getLatitude());
            result.setLongitude(best.getLongitude());
            result.setRadius(best.getAccuracy());
            result.setLocType(LocationManager.GPS_PROVIDER.equals(best.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
            result.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(best.getTime())));
        }
        return result;
    }
}
