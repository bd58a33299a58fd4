/*
 * Keeps the marker options that the overlay base class reads through getOverlayOptions. Adding,
 * removing or clearing entries only edits this list and does not touch the map.
 */
package com.up72.ihaodriver.alimap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class MapManager extends OverlayManager {
	/**
	 * getOverlayOptions hands out this same list, so later edits show through it.
	 */
	private List<MarkerOptions> overlayOptionsList ;
	public MapManager(AMap amap) {
		super(amap);
		overlayOptionsList = new ArrayList<MarkerOptions>();
	}
	
	public void addOverlay(MarkerOptions option){
		overlayOptionsList.add(option);
	}
	
	public void removeOverlay(MarkerOptions option){
		overlayOptionsList.remove(option);
	}
	
	public void clean(){
		overlayOptionsList.clear();
	}

	/**
	 * 通过一个 MarkerOptions 的 List 构造一个新的对象来进行地图覆盖物管理。
	 * 
	 * @param amap
	 *            地图 AMap 对象
	 */
	public MapManager(AMap amap, List<MarkerOptions> options) {
		// Copies the given options into a new list, so later changes to the caller's list do not
		// reach this one. A null list throws.
		super(amap);
		overlayOptionsList = new ArrayList<MarkerOptions>();
		overlayOptionsList.addAll(options);
	}

	@Override
	public List<MarkerOptions> getOverlayOptions() {
		return overlayOptionsList;
	}

	@Override
	public void onPolylineClick(Polyline polyline) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Prints the marker title to standard output and returns false.
		System.out.println("marker=" + marker.getTitle());
		return false;
	}

}
