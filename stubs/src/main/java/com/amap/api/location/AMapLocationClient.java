// Stand-in for the AMap location SDK's AMapLocationClient. startLocation answers (on the main
// thread) with Android's last known location (GPS, then network provider) converted to GCJ-02, or
// with error code 12 when there is none; unless the option asks for one location only, later
// updates of those providers follow at the option's interval.
package com.amap.api.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

@SuppressLint("MissingPermission")
public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(toAMap(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        locationManager.removeUpdates(updates);
        Location last = null;
        for (String provider : PROVIDERS) {
            if (last == null && locationManager.getProvider(provider) != null) {
                last = locationManager.getLastKnownLocation(provider);
            }
        }
        // With no last fix from either provider, this stub answers error 12 at once, while the
        // AMap SDK also positions itself through its own network service.
        final AMapLocation answer = last != null ? toAMap(last)
                : new AMapLocation(LocationManager.GPS_PROVIDER, 12, "定位失败，没有可用的位置");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(answer);
            }
        });
        // Only the interval and the one-shot flag are read here; the SDK also applies the option's
        // mode, GPS-first, timeout, address and cache settings.
        if (!option.onceLocation) {
            for (String provider : PROVIDERS) {
                if (locationManager.getProvider(provider) != null) {
                    locationManager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
                }
            }
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(updates);
    }

    /** A released client delivers nothing more, not even an answer still on its way. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private AMapLocation toAMap(Location location) {
        LatLng gcj = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(location.getLatitude(), location.getLongitude())).convert();
        AMapLocation result = new AMapLocation(location);
        result.setLatitude(gcj.latitude);
        result.setLongitude(gcj.longitude);
        return result;
    }
}
