// Stand-in for the location SDK (a device service, not served). start() hands Android's last known
// fix (GPS, else network) to the listener on the main thread, again every scan span while started;
// with no fix it reports Double.MIN_VALUE for both coordinates.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BDLocationListener listener;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            Location fix = lastKnownFix();
            if (listener != null) {
                listener.onReceiveLocation(fix == null ? new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE)
                        : new BDLocation(fix.getLongitude(), fix.getLatitude()));
            }
            // Here any positive span repeats, while the SDK repeats only at 1000 ms or more and
            // otherwise locates once.
            if (started && option.scanSpan > 0) main.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        main.post(report);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
