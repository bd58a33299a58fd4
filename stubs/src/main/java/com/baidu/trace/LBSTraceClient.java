// Stand-in for the Baidu Yingyan track SDK's LBSTraceClient. Locations come from Android's
// LocationManager (GPS, then network provider) and are turned into BD-09 as the SDK reports them.
// While gathering is started, every location update becomes a track point of the started trace's
// entity; the points are kept for the process (in place of the track service) and distance and
// history queries are computed from them. Answers arrive on the main thread.
package com.baidu.trace;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.LocationMode;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.TraceLocation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("MissingPermission")
public class LBSTraceClient {
    /** Gathered points per entity name. */
    private static final Map<String, List<TrackPoint>> TRACKS = new HashMap<>();
    /** A query without a fix is answered after this wait, as a failed positioning would be. */
    private static final long NO_FIX_DELAY = 2000;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTraceListener traceListener;
    private Trace trace;

    private final LocationListener gatherer = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (trace == null) {
                return;
            }
            long time = (location.getTime() > 0 ? location.getTime() : System.currentTimeMillis()) / 1000;
            synchronized (TRACKS) {
                List<TrackPoint> points = TRACKS.get(trace.getEntityName());
                if (points == null) {
                    points = new ArrayList<>();
                    TRACKS.put(trace.getEntityName(), points);
                }
                points.add(new TrackPoint(toBd09(location), time));
            }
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

    public LBSTraceClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Every location update is gathered, so the intervals are only checked. */
    public boolean setInterval(int gatherInterval, int packInterval) {
        return gatherInterval > 0 && packInterval > 0;
    }

    public void setLocationMode(LocationMode locationMode) {
        // High accuracy is the only mode: GPS first, then network.
    }

    public void setOnTraceListener(OnTraceListener listener) {
        traceListener = listener;
    }

    /**
     * Reports success at once without contacting a track service; the trace's service id is never
     * read.
     */
    public void startTrace(Trace trace, OnTraceListener listener) {
        this.trace = trace;
        if (listener != null) {
            traceListener = listener;
        }
        final OnTraceListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onStartTraceCallback(0, "成功");
                }
            }
        });
    }

    public void stopTrace(Trace trace, OnTraceListener listener) {
        locationManager.removeUpdates(gatherer);
        this.trace = null;
        final OnTraceListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onStopTraceCallback(0, "成功");
                }
            }
        });
    }

    public void startGather(OnTraceListener listener) {
        final boolean started = trace != null;
        if (started) {
            locationManager.removeUpdates(gatherer);
            for (String provider : PROVIDERS) {
                if (locationManager.getProvider(provider) != null) {
                    locationManager.requestLocationUpdates(provider, 0, 0, gatherer, Looper.getMainLooper());
                }
            }
        }
        final OnTraceListener l = listener != null ? listener : traceListener;
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onStartGatherCallback(started ? 0 : 12002, started ? "成功" : "服务未开启");
                }
            }
        });
    }

    public void stopGather(OnTraceListener listener) {
        locationManager.removeUpdates(gatherer);
        final OnTraceListener l = listener != null ? listener : traceListener;
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onStopGatherCallback(0, "成功");
                }
            }
        });
    }

    /** Answers with the device's last known location (GPS, then network), or a failure without one. */
    public void queryRealTimeLoc(LocRequest request, final OnEntityListener listener) {
        if (listener == null) {
            return;
        }
        Location location = null;
        for (String provider : PROVIDERS) {
            if (location == null && locationManager.getProvider(provider) != null) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
        final TraceLocation answer;
        if (location == null) {
            answer = new TraceLocation(1, "定位失败", 0, 0, null);
        } else {
            LatLng bd = toBd09(location);
            long time = location.getTime() > 0 ? location.getTime() : System.currentTimeMillis();
            answer = new TraceLocation(0, "成功", bd.getLatitude(), bd.getLongitude(),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time)));
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveLocation(answer);
            }
        }, location == null ? NO_FIX_DELAY : 0);
    }

    /** Sum of the great-circle distances (metres) between the entity's points within the time range. */
    public void queryDistance(DistanceRequest request, final OnTrackListener listener) {
        // Only the entity name, time range and tag are read; any processing or supplement options
        // in the request are ignored, and the sum runs over the raw gathered points.
        final String entityName = request.getEntityName();
        final long startTime = request.getStartTime();
        final long endTime = request.getEndTime();
        final int tag = request.getTag();
        post(new Runnable() {
            @Override
            public void run() {
                List<TrackPoint> points = pointsOf(entityName, startTime, endTime);
                double distance = 0;
                for (int i = 1; i < points.size(); i++) {
                    distance += haversine(points.get(i - 1).getLocation(), points.get(i).getLocation());
                }
                listener.onDistanceCallback(new DistanceResponse(tag, 0, "成功", distance));
            }
        });
    }

    /** The requested page of the entity's points within the time range (in time order), with the total count. */
    public void queryHistoryTrack(HistoryTrackRequest request, final OnTrackListener listener) {
        // As with distance, no processing options are applied; points come back exactly as
        // gathered.
        final String entityName = request.getEntityName();
        final long startTime = request.getStartTime();
        final long endTime = request.getEndTime();
        final int tag = request.getTag();
        final int pageIndex = request.getPageIndex();
        final int pageSize = request.getPageSize();
        post(new Runnable() {
            @Override
            public void run() {
                List<TrackPoint> points = pointsOf(entityName, startTime, endTime);
                int from = Math.min(points.size(), Math.max(0, (pageIndex - 1) * pageSize));
                List<TrackPoint> page = new ArrayList<>(points.subList(from, Math.min(points.size(), from + pageSize)));
                TrackPoint end = points.isEmpty() ? null : points.get(points.size() - 1);
                listener.onHistoryTrackCallback(new HistoryTrackResponse(tag, 0, "成功", points.size(), page, end));
            }
        });
    }

    private static List<TrackPoint> pointsOf(String entityName, long startTime, long endTime) {
        List<TrackPoint> result = new ArrayList<>();
        synchronized (TRACKS) {
            List<TrackPoint> points = TRACKS.get(entityName);
            if (points != null) {
                for (TrackPoint point : points) {
                    if (point.getLocTime() >= startTime && point.getLocTime() <= endTime) {
                        result.add(point);
                    }
                }
            }
        }
        Collections.sort(result, new Comparator<TrackPoint>() {
            @Override
            public int compare(TrackPoint a, TrackPoint b) {
                return Long.compare(a.getLocTime(), b.getLocTime());
            }
        });
        return result;
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    private static double haversine(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** WGS-84 (GPS) to GCJ-02 (the conversion AMap's stand-in does) to BD-09. */
    private static LatLng toBd09(Location location) {
        com.amap.api.maps.model.LatLng gcj = new CoordinateConverter(null).from(CoordinateConverter.CoordType.GPS)
                .coord(new com.amap.api.maps.model.LatLng(location.getLatitude(), location.getLongitude())).convert();
        double lat = gcj.latitude;
        double lng = gcj.longitude;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * Math.PI * 3000.0 / 180.0);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
