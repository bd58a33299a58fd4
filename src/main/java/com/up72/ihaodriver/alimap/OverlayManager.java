/*
 * Base for marker groups on an AMap. Subclasses supply the options, addToMap replaces the current
 * markers with new ones and records each in mOverlayList, and removeFromMap takes them all off.
 * mOverlayList is package-visible.
 */
package com.up72.ihaodriver.alimap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理一组 Marker 覆盖物：由 getOverlayOptions() 提供，addToMap() 添加到地图，removeFromMap() 移除
 */
public abstract class OverlayManager implements AMap.OnMarkerClickListener, AMap.OnPolylineClickListener {
    AMap mAMap = null;
    /**
     * 已添加到地图上的覆盖物
     */
    List<Marker> mOverlayList = new ArrayList<Marker>();

    public OverlayManager(AMap amap) {
        mAMap = amap;
    }

    /**
     * 覆盖物的选项
     */
    public abstract List<MarkerOptions> getOverlayOptions();

    /**
     * 将所有覆盖物添加到地图上（先移除之前添加的）
     */
    public final void addToMap() {
        // With no map nothing is added, and markers already listed stay on the map.
        if (mAMap == null) {
            return;
        }
        removeFromMap();
        List<MarkerOptions> overlayOptions = getOverlayOptions();
        if (overlayOptions != null) {
            for (MarkerOptions option : overlayOptions) {
                // The list keeps the order of the options; ClusterOverlay relies on this to map a
                // clicked marker back to its cluster.
                mOverlayList.add(mAMap.addMarker(option));
            }
        }
    }

    /**
     * 将所有覆盖物从地图上移除
     */
    public final void removeFromMap() {
        for (Marker marker : mOverlayList) {
            marker.remove();
        }
        mOverlayList.clear();
    }
}
