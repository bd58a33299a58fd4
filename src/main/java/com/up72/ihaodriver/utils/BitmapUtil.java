/*
 * Draws three marker icons in code and keeps them in static fields for the map screens. init must
 * run before any field is read, since each is null before it and again after clear.
 */
package com.up72.ihaodriver.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

/**
 * 轨迹地图上的标记图标：起点、终点、当前位置
 */
public class BitmapUtil {
    public static BitmapDescriptor bmStart;
    public static BitmapDescriptor bmEnd;
    public static BitmapDescriptor bmArrowPoint;

    public static void init() {
        // Same 48-pixel dot in three colours; only the inner colour differs.
        bmStart = dot(Color.parseColor("#2DB84D"));
        bmEnd = dot(Color.parseColor("#E53935"));
        bmArrowPoint = dot(Color.parseColor("#008CD6"));
    }

    /**
     * 回收图标
     */
    public static void clear() {
        // Each descriptor is recycled and nulled, so calling clear twice is harmless and init
        // rebuilds them.
        if (bmStart != null) {
            bmStart.recycle();
            bmStart = null;
        }
        if (bmEnd != null) {
            bmEnd.recycle();
            bmEnd = null;
        }
        if (bmArrowPoint != null) {
            bmArrowPoint.recycle();
            bmArrowPoint = null;
        }
    }

    private static BitmapDescriptor dot(int color) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // A white disc of radius 22 centred at 24 leaves a 2-pixel transparent edge; the coloured
        // disc of radius 17 on top leaves a 5-pixel white ring.
        canvas.drawCircle(24, 24, 22, paint);
        paint.setColor(color);
        canvas.drawCircle(24, 24, 17, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
