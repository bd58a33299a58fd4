/*
 * Callback for a marker tap, given the marker, its cluster items and a flag.
 */
package com.up72.ihaodriver.alimap;

import com.amap.api.maps.model.Marker;

import java.util.List;

public interface ClusterClickListener {
    public void onClick(Marker marker, List<ClusterItem> clusterItems, boolean isClickMuch);
}
