/*
 * Groups map points into clusters by screen distance and draws one marker per cluster through
 * MapManager. The constructor stores the items, records the starting zoom and sets itself as the
 * map's marker-click and camera listener, replacing any earlier ones. Nothing is drawn until
 * assignClusters is first called. assignClusters rebuilds mClusters and the markers in the same
 * order, so onMarkerClick can turn a marker's position into a cluster index. onCameraChangeFinish
 * reruns it only when the zoom changed, and mOnLoadFinish, if set, is called at the start and end
 * of each rebuild.
 */
package com.up72.ihaodriver.alimap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 点聚合：屏幕上相距不到 clusterSize 像素的点合成一个标记（单个点用它自己的图标，多个点显示数量），
 * 标记经 MapManager 画到地图上；缩放级别变化后重新聚合；点击标记通过 ClusterClickListener 回调
 */
public class ClusterOverlay implements AMap.OnMarkerClickListener, AMap.OnCameraChangeListener {
    private AMap mAMap;
    private Context mContext;
    private MapManager mapManager;
    private int mClusterSize;
    private List<ClusterItem> mClusterItems = new ArrayList<ClusterItem>();
    private List<Cluster> mClusters = new ArrayList<Cluster>();
    private ClusterClickListener mClusterClickListener;
    private onLoadFinish mOnLoadFinish;
    /**
     * Zoom used for the last clustering; pans and rotations that leave it unchanged do not trigger
     * reclustering.
     */
    private float mZoom;

    public ClusterOverlay(AMap amap, List<ClusterItem> clusterItems, MapManager mapManager, int clusterSize, Context context) {
        mAMap = amap;
        mContext = context;
        this.mapManager = mapManager;
        mClusterSize = clusterSize;
        addAllClusterItems(clusterItems);
        mZoom = amap.getCameraPosition().zoom;
        amap.setOnMarkerClickListener(this);
        amap.setOnCameraChangeListener(this);
    }

    public void setOnClusterClickListener(ClusterClickListener clusterClickListener) {
        mClusterClickListener = clusterClickListener;
    }

    public void setOnLoadFinish(onLoadFinish onLoadFinish) {
        mOnLoadFinish = onLoadFinish;
    }

    /**
     * 添加聚合点（已有的不重复添加）
     */
    public void addAllClusterItems(List<ClusterItem> items) {
        // Iterates a copy of the argument. contains relies on ClusterItem's equals and is a linear
        // scan, so adding n items to m existing ones costs about n×m checks.
        for (ClusterItem item : new ArrayList<ClusterItem>(items)) {
            if (!mClusterItems.contains(item)) {
                mClusterItems.add(item);
            }
        }
    }

    /**
     * 按当前缩放级别重新聚合并绘制
     */
    public void assignClusters() {
        if (mOnLoadFinish != null) {
            mOnLoadFinish.onLoadStart();
        }
        // Clusters are rebuilt from scratch on each call; the projection reflects the current
        // camera, so the same items group differently at each zoom.
        mClusters.clear();
        Projection projection = mAMap.getProjection();
        for (ClusterItem item : mClusterItems) {
            Point point = projection.toScreenLocation(item.getPosition());
            Cluster cluster = null;
            // Grouping is greedy and depends on order: an item joins the first cluster whose
            // anchor (its first item's screen point) is closer than mClusterSize pixels. Example
            // with mClusterSize 100: items at (0,0), (30,40) and (120,0) give two clusters,
            // because the distance 50 joins the first and 120 does not. The anchor never moves as
            // items are added.
            for (Cluster c : mClusters) {
                if (Math.hypot(c.point.x - point.x, c.point.y - point.y) < mClusterSize) {
                    cluster = c;
                    break;
                }
            }
            if (cluster == null) {
                cluster = new Cluster(item.getPosition(), point);
                mClusters.add(cluster);
            }
            cluster.items.add(item);
        }
        // The manager is emptied before new options are added in mClusters order, and
        // onMarkerClick relies on that order.
        mapManager.removeFromMap();
        mapManager.clean();
        for (Cluster cluster : mClusters) {
            mapManager.addOverlay(new MarkerOptions().position(cluster.position).anchor(0.5f, 0.5f)
                    .icon(getIcon(cluster)));
        }
        mapManager.addToMap();
        if (mOnLoadFinish != null) {
            mOnLoadFinish.onLoadFinish(mClusters.size());
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker's position in the manager's list is used as the cluster index, so markers
        // must have been added in mClusters order. Clicks outside that range return false, leaving
        // the map to handle the click itself.
        int index = mapManager.mOverlayList.indexOf(marker);
        if (index < 0 || index >= mClusters.size()) {
            return false;
        }
        List<ClusterItem> items = mClusters.get(index).items;
        if (mClusterClickListener != null) {
            // The third argument tells the listener whether the cluster holds a single point.
            mClusterClickListener.onClick(marker, items, items.size() == 1);
        }
        return true;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Zoom is compared exactly, so any change, however small, triggers a full reclustering.
        if (cameraPosition.zoom != mZoom) {
            mZoom = cameraPosition.zoom;
            assignClusters();
        }
    }

    private BitmapDescriptor getIcon(Cluster cluster) {
        // A single point uses its own bitmap, otherwise the drawable resource id stored under
        // "drawable" in its bundle.
        if (cluster.items.size() == 1) {
            ClusterItem item = cluster.items.get(0);
            if (item.getMarkBitmap() != null) {
                return BitmapDescriptorFactory.fromBitmap(item.getMarkBitmap());
            }
            return BitmapDescriptorFactory.fromResource(item.getBundle().getInt("drawable"));
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        // A 40dp square (for example, 120 pixels at density 3) holding the count in 14dp text.
        int size = (int) (40 * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#CC008CD6"));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // Moving the baseline by half of ascent plus descent centres the text vertically; ascent
        // is negative, so ascent −30 and descent 8 put the baseline 11 pixels below the centre.
        canvas.drawText(String.valueOf(cluster.items.size()), size / 2f, size / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * position and point come from the first item and stay fixed; items collects every item
     * assigned to this cluster.
     */
    private static class Cluster {
        final LatLng position;
        final Point point;
        final List<ClusterItem> items = new ArrayList<ClusterItem>();

        Cluster(LatLng position, Point point) {
            this.position = position;
            this.point = point;
        }
    }
}
