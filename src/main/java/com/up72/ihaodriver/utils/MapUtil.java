/*
 * Keeps one shared Baidu map, bound by the latest init, and draws on it: a single current-position
 * marker moved by updateStatus, and history tracks from drawHistoryTrack with start, end and
 * polyline. init and clear both drop the marker reference, so the next updateStatus with
 * showMarker adds a fresh overlay instead of moving one the map no longer shows. Until init runs,
 * baiduMap is null and the drawing and moving methods do nothing.
 */
package com.up72.ihaodriver.utils;

import android.content.Context;
import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.model.SortType;
import com.baidu.trace.model.TraceLocation;
import com.up72.ihaodriver.model.CurrentLocation;

import java.util.List;

/**
 * 百度地图工具：当前位置标记、地图中心、历史轨迹绘制（单例，绑定最近一次 init 的地图）
 */
public class MapUtil {
    /**
     * Zoom level used on the first fix and for a one-point track; other moves keep the map's
     * current zoom.
     */
    private static final float ZOOM = 18.0f;
    private static MapUtil INSTANCE = new MapUtil();
    public MapView mapView = null;
    public BaiduMap baiduMap = null;
    /**
     * 当前位置标记
     */
    private Marker mMoveMarker = null;

    private MapUtil() {
    }

    public static MapUtil getInstance() {
        return INSTANCE;
    }

    public void init(MapView view) {
        mapView = view;
        baiduMap = mapView.getMap();
        mMoveMarker = null;
    }

    public void onPause() {
        if (null != mapView) {
            mapView.onPause();
        }
    }

    public void onResume() {
        if (null != mapView) {
            mapView.onResume();
        }
    }

    /**
     * 清除地图上的覆盖物
     */
    public void clear() {
        mMoveMarker = null;
        if (null != baiduMap) {
            baiduMap.clear();
        }
    }

    /**
     * 轨迹点坐标转地图坐标（两者都是 BD-09）
     */
    public static LatLng convertTrace2Map(com.baidu.trace.model.LatLng traceLatLng) {
        if (null == traceLatLng) {
            return null;
        }
        return new LatLng(traceLatLng.getLatitude(), traceLatLng.getLongitude());
    }

    public LatLng convertTraceLocation2Map(TraceLocation location) {
        // Null and any point that CommonUtil.isZeroPoint flags both give null, so callers can
        // treat them alike.
        if (null == location || CommonUtil.isZeroPoint(location.getLatitude(), location.getLongitude())) {
            return null;
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * 地图中心移到最近一次定位的位置
     */
    public void setCenter(Context context) {
        // Reads the static CurrentLocation fields and moves at ZOOM; while they hold a zero point
        // the map stays where it is.
        if (!CommonUtil.isZeroPoint(CurrentLocation.latitude, CurrentLocation.longitude)) {
            moveTo(new LatLng(CurrentLocation.latitude, CurrentLocation.longitude), ZOOM);
        }
    }

    /**
     * 移动当前位置标记并把地图中心移到该点，isFirst 时同时恢复默认缩放级别
     */
    public void updateStatus(LatLng currentPoint, boolean showMarker, boolean isFirst) {
        if (null == currentPoint || null == baiduMap) {
            return;
        }
        if (showMarker) {
            if (null == mMoveMarker) {
                mMoveMarker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(currentPoint)
                        .icon(BitmapUtil.bmArrowPoint).zIndex(9));
            } else {
                mMoveMarker.setPosition(currentPoint);
            }
        }
        // With isFirst the zoom resets to ZOOM; otherwise the current zoom is kept and only the
        // center moves, with or without the marker.
        moveTo(currentPoint, isFirst ? ZOOM : baiduMap.getMapStatus().zoom);
    }

    /**
     * 绘制历史轨迹：起点、终点标记和轨迹线，地图中心移到轨迹范围的中点
     */
    public void drawHistoryTrack(List<LatLng> points, SortType sortType) {
        if (null == baiduMap) {
            return;
        }
        // Clearing first removes the previous track and the current-position marker, even when the
        // new list is empty.
        clear();
        if (null == points || points.size() == 0) {
            return;
        }
        LatLng start = points.get(0);
        LatLng end = points.get(points.size() - 1);
        baiduMap.addOverlay(new MarkerOptions().position(start).icon(BitmapUtil.bmStart).zIndex(9));
        // A single point gets only the start marker, centered at ZOOM; a line needs at least two
        // points.
        if (points.size() == 1) {
            moveTo(start, ZOOM);
            return;
        }
        baiduMap.addOverlay(new MarkerOptions().position(end).icon(BitmapUtil.bmEnd).zIndex(9));
        baiduMap.addOverlay(new PolylineOptions().width(10).color(Color.parseColor("#008CD6")).points(points));
        double minLat = start.latitude, maxLat = start.latitude, minLng = start.longitude, maxLng = start.longitude;
        for (LatLng point : points) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }
        // The center is the middle of the bounding box, not the average: latitudes 39.90, 39.91
        // and 39.96 give (39.90 + 39.96) / 2 = 39.93. Zoom is not changed, so a long track may
        // reach past the screen.
        moveTo(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), baiduMap.getMapStatus().zoom);
    }

    private void moveTo(LatLng target, float zoom) {
        if (null != baiduMap) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(target).zoom(zoom).build()));
        }
    }
}
