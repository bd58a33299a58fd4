// Stand-in for the Baidu Map SDK's BaiduMap: keeps the overlays put on the map, its centre and zoom
// and the shown info window (added to the MapView as a child view). Nothing is rendered; a tap on
// the MapView within 30 dp of a marker's screen point (Web Mercator around the centre) clicks it.
package com.baidu.mapapi.map;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    final List<Overlay> overlays = new ArrayList<>();
    private final MapView mapView;
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915071, 116.403907), 12);
    private OnMarkerClickListener markerClickListener;
    private InfoWindow infoWindow;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    /** The overlays now on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public void clear() {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.remove();
        }
        hideInfoWindow();
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = new MapStatus(update.status.target != null ? update.status.target : mapStatus.target, update.status.zoom);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        mapView.addView(window.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    boolean tap(float x, float y) {
        float slop = 30 * mapView.getResources().getDisplayMetrics().density;
        double scale = 256 * Math.pow(2, mapStatus.zoom);
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker && markerClickListener != null) {
                Marker marker = (Marker) overlays.get(i);
                double dx = (mercatorX(marker.getPosition()) - mercatorX(mapStatus.target)) * scale;
                double dy = (mercatorY(marker.getPosition()) - mercatorY(mapStatus.target)) * scale;
                if (Math.hypot(mapView.getWidth() / 2f + dx - x, mapView.getHeight() / 2f + dy - y) <= slop) {
                    markerClickListener.onMarkerClick(marker);
                    return true;
                }
            }
        }
        return false;
    }

    private static double mercatorX(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double mercatorY(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
