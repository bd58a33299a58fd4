/*
 * Holds one cluster point: its position, title, extra bundle and marker bitmap. The values are
 * stored as passed, without null checks or copies, and the getters return them as they are.
 */
package com.up72.ihaodriver.alimap;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;

public class RegionItem implements ClusterItem {
	
	private LatLng mLatLng;
	private String mTitle;
	private Bundle bundle;
	private Bitmap bitmap;
	
	public RegionItem(LatLng latLng, String title,Bundle bundle,Bitmap bitmap) {
		mLatLng = latLng;
		this.mTitle = title;
		this.bundle = bundle;
		this.bitmap = bitmap;
	}

	@Override
	public LatLng getPosition() {
		return mLatLng;
	}

	@Override
	public Bundle getBundle() {
		return bundle;
	}

	@Override
	public Bitmap getMarkBitmap() {
		return bitmap;
	}

	public String getTitle(){
		return mTitle;
	}

	
}
