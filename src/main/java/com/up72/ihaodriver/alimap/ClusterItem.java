package com.up72.ihaodriver.alimap;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;

/**
 * An element that can be grouped into clusters, providing its position, icon and extra data.
 */
public interface ClusterItem {
    /**
     * 返回聚合元素的地理位置。
     */
    public LatLng getPosition();

    /**
     * 返回聚合element的图标。
     * 如果使用 BitmapDescriptorFactory.fromView()实现自定义区域内容的绘制时,建议在绘制后进行bitmap的recycler
     * 例如
     * Bitmap bitmap = BitmapDescriptorFactory.fromView(view).getBitmap();
     * <p>
     * <p>
     * view.destroyDrawingCache();
     * bitmap.recycle();
     */
    public Bitmap getMarkBitmap();

    Bundle getBundle();


}
