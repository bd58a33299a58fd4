// Stand-in for the AMap SDK's Projection: screen pixels <-> coordinates by Web Mercator
// (256 px world at zoom 0) around the camera centre, which sits at the middle of the MapView.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /**
     * The camera has no bearing or tilt here, unlike the SDK, so points are placed as on a flat,
     * north-up map.
     */
    public Point toScreenLocation(LatLng latLng) {
        double scale = 256 * Math.pow(2, camera.zoom);
        return new Point((int) Math.round(width / 2.0 + (x(latLng) - x(camera.target)) * scale),
                (int) Math.round(height / 2.0 + (y(latLng) - y(camera.target)) * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = 256 * Math.pow(2, camera.zoom);
        double x = x(camera.target) + (point.x - width / 2.0) / scale;
        double y = y(camera.target) + (point.y - height / 2.0) / scale;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, x * 360 - 180);
    }

    private static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
