/*
 * Static helpers around the AMap SDK that draw markers, text and circles, move the camera, build
 * location-client options, convert Baidu coordinates and launch navigation in the Baidu or AMap
 * apps. The class holds no fields, so each call works only on its arguments and the map or context
 * passed in. The marker helpers decode a drawable or take a bitmap, often enlarge it through big,
 * and add it with an anchor and a z-index. The animated and text helpers return options that the
 * caller must add to the map itself. The navigation helpers start an external activity or SDK
 * navigation and report failures through logs and toasts.
 */
package com.up72.ihaodriver.alimap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.NaviPara;
import com.amap.api.maps.model.TextOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.IllegalNaviArgumentException;
import com.baidu.mapapi.navi.NaviParaOption;
import com.up72.ihaodriver.utils.GPSUtil;

import java.util.ArrayList;

public class AliMapUtil {

    /**
     * Enlarges a bitmap by 1.2 in both axes with filtering, so a 50x40 icon becomes 60x48; the
     * result is a new bitmap and the input is not modified.
     */
    private static Bitmap big(Bitmap b) {
        Matrix matrix = new Matrix();
        matrix.postScale(1.2f, 1.2f); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        return resizeBmp;
    }

    /**
     * 在地图绘制图片
     *
     * @param mContext     当前activity
     * @param mAmap        AMap对象
     * @param x            横坐标
     * @param y            纵坐标
     * @param picResID     图片id
     * @param isDragable   是否支持拖拽
     */
    public static Marker addMapCover(Context mContext, AMap mAmap, double x, double y, @DrawableRes int picResID, boolean isDragable) {
        // Decodes the drawable, enlarges it by 1.2 and adds a marker whose bottom centre (anchor
        // 0.5, 1.0) sits on the point, so a pin icon's tip marks the spot; x goes into LatLng as
        // latitude and y as longitude. The Marker is returned so the caller can move or remove it
        // later.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), picResID);
        Bitmap b =  big(bitmap) ;
        LatLng latlng = new LatLng(x, y);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(b);
        //添加一个marker覆盖物
        MarkerOptions mo = new MarkerOptions().position(latlng).icon(bitmapDescriptor)
                .anchor(0.5f, 1.0f) // 设置覆盖物锚点
                .zIndex(9) // 设置覆盖物Z轴高度
                .draggable(isDragable); // 设置覆盖物是否可拖拽移动;
        return mAmap.addMarker(mo);
    }
    /**
     * Like addMapCover, but anchored at the icon's centre (0.5, 0.5), which suits a round position
     * dot rather than a pin; it uses the same 1.2 enlargement and z-index 9.
     */
    public static Marker addSelfLocation(Context mContext, AMap mAmap, double x, double y, @DrawableRes int picResID, boolean isDragable) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), picResID);
        Bitmap b =  big(bitmap) ;

        LatLng latlng = new LatLng(x, y);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(b);
        //添加一个marker覆盖物
        MarkerOptions mo = new MarkerOptions().position(latlng).icon(bitmapDescriptor)
                .anchor(0.5f, 0.5f) // 设置覆盖物锚点
                .zIndex(9) // 设置覆盖物Z轴高度
                .draggable(isDragable); // 设置覆盖物是否可拖拽移动;
        return mAmap.addMarker(mo);
    }
     /**
     * 在地图绘制图片
     *
     * @param mContext     当前activity
     * @param mAmap        AMap对象
     * @param x            横坐标
     * @param y            纵坐标
     * @param bitmap       图片
     * @param isDragable   是否支持拖拽
     */
    public static Marker addMapCover(Context mContext, AMap mAmap, double x, double y, Bitmap bitmap, boolean isDragable) {
        // Same as the resource overload, but with a bitmap supplied by the caller, for example one
        // produced by customMarker; the bitmap is enlarged into a new one before use.
        Bitmap b =  big(bitmap) ;
        LatLng latlng = new LatLng(x, y);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(b);
        //添加一个marker覆盖物
        MarkerOptions mo = new MarkerOptions().position(latlng).icon(bitmapDescriptor)
                .anchor(0.5f, 1.0f) // 设置覆盖物锚点
                .zIndex(9) // 设置覆盖物Z轴高度
                .draggable(isDragable); // 设置覆盖物是否可拖拽移动;
        return mAmap.addMarker(mo);
    }

    /**
     * dp转px
     */
    public static int dp2px(Context mContext, float dpValue) {
        // Multiplies by the screen density and adds 0.5 before the int cast truncates, which
        // rounds positive results to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28.0, so 28.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 清空地图后绘制图片
     *
     * @param mContext     当前activity
     * @param mAmap        AMap对象
     * @param x            横坐标
     * @param y            纵坐标
     * @param picResID     图片id
     * @param isDragable   是否支持拖拽
     */
    public static void addMapCoverCurrent(Context mContext, AMap mAmap, double x, double y, @DrawableRes int picResID, boolean isDragable) {
        // Unlike the other resource overloads, this one draws the icon at its original size,
        // without big.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), picResID);

        // clear removes everything already drawn on the map, including markers returned earlier by
        // the other helpers, so only this marker remains; z-index 10 places it above the 9 used
        // elsewhere.
        mAmap.clear();
        LatLng latlng = new LatLng(x, y);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);

        //添加一个marker覆盖物
        MarkerOptions mo = new MarkerOptions().position(latlng).icon(bitmapDescriptor)
                .anchor(0.5f, 1.0f) // 设置覆盖物锚点
                .zIndex(10) // 设置覆盖物Z轴高度
                .draggable(isDragable); // 设置覆盖物是否可拖拽移动;
        mAmap.addMarker(mo);
    }

    /**
     * 绘制
     *
     * @param mContext    当前activity
     * @param mAmap       AMap对象
     * @param latLng      经纬度
     * @param picResID    图片id
     * @param isDragable  是否支持拖拽
     */

    public static void addMapCover(Context mContext, AMap mAmap, LatLng latLng, @DrawableRes int picResID, boolean isDragable) {
        // Adds an unscaled, pin-anchored marker at a ready LatLng; unlike the x/y overloads it
        // returns nothing, so the caller keeps no handle to the marker.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), picResID);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        //添加一个marker覆盖物
        MarkerOptions mo = new MarkerOptions().position(latLng).icon(bitmapDescriptor)
                .anchor(0.5f, 1.0f) // 设置覆盖物锚点
                .zIndex(9) // 设置覆盖物Z轴高度
                .draggable(isDragable); // 设置覆盖物是否可拖拽移动;
        mAmap.addMarker(mo);
    }

    /**
     *  自定义view转图片
     * @param addViewContent
     * @return
     */
    public static Bitmap customMarker(View addViewContent) {
        // Renders a view that need not be attached to a window into a bitmap. Measuring with
        // UNSPECIFIED lets the view take its content size, and layout must run before
        // buildDrawingCache, otherwise the view still has zero width and height when it is drawn.
        addViewContent.setDrawingCacheEnabled(true);
        addViewContent.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        addViewContent.layout(0, 0,
                addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());
        addViewContent.buildDrawingCache();
        // The returned bitmap is the view's own drawing cache, so it stays tied to that view's
        // cache.
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        return cacheBitmap;
    }

    /**
     * 画gif 跳动的markerOption
     *
     * @param x
     * @param y
     * @param picResourceId 图片id数组
     * @param layer         覆盖物位置
     * @param isDragable    true 可拖动
     * @param period        图片播完的时间周期
     * @return
     */
    public static MarkerOptions addMarkerAnimation(double x, double y, int[] picResourceId, int layer, boolean isDragable, int period) {
        // Builds options only; the caller must pass them to the map for the marker to appear. One
        // descriptor per resource id, in array order, forms the frames, and period controls how
        // fast they cycle.
        ArrayList<BitmapDescriptor> gifList = new ArrayList<>();
        for (int i = 0; i < picResourceId.length; i++) {
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(picResourceId[i]);
            gifList.add(descriptor);
        }
        LatLng latlng = new LatLng(x, y);
        MarkerOptions ooD = new MarkerOptions()
                .position(latlng)
                .icons(gifList)
                .zIndex(layer)
                .draggable(isDragable)
                .period(period);
        return ooD;
    }

    /**
     * 画文字marker
     */
    public static TextOptions addTextMarker(double x, double y, int backgroundColor, int fontSize, int fontColor, String title, float rotate) {
        // Returns options without adding them to any map; rotate is passed straight to
        // TextOptions, and x is used as latitude and y as longitude.
        LatLng txtPosition = new LatLng(x, y);
        TextOptions txtOpt = new TextOptions()
                .backgroundColor(backgroundColor)
                .fontSize(fontSize)
                .fontColor(fontColor)
                .text(title)
                .rotate(rotate)
                .position(txtPosition);
        return txtOpt;
    }

    /**
     * 将地图移动到定位点
     * @param mAMap
     * @param x
     * @param y
     */
    public static void locationToCurrentLocation(AMap mAMap, double x, double y) {
        // Animates the camera to the point while keeping the current zoom read from
        // getCameraPosition; locationToProvinceLocation and toCenterPoint do exactly the same.
        LatLng cenPt = new LatLng(x, y);
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cenPt, mAMap.getCameraPosition().zoom));
    }
    public static void locationToProvinceLocation(AMap mAMap, double x, double y) {
        LatLng cenPt = new LatLng(x,y);
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cenPt, mAMap.getCameraPosition().zoom));
    }
    public static void locationToChinaLocation(AMap mAMap) {
        // Uses a fixed centre and a fixed zoom of 4.8, so the current zoom is ignored.
        LatLng cenPt = new LatLng(37.462209, 102.846898);
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cenPt, 4.8f));
    }
    public static void locationTozoom(AMap mAMap ,double x,double y) {
        // Zooms to a fixed level of 18 at the point, whatever the current level is.
        LatLng cenPt = new LatLng(x, y);
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cenPt, 18f));
    }
    public static void toCenterPoint(AMap mAMap,double x,double y){
        LatLng cenPt = new LatLng(x, y);
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cenPt, mAMap.getCameraPosition().zoom));
    }
    /**
     * 高德定位参数配置
     *
     * @return
     */
    public static AMapLocationClientOption getDefaultOption(boolean isOnce) {
        // Builds a new option object on each call. isOnce chooses between a single location and
        // repeated locations at the 60 * 1000 = 60000 ms interval set below.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(60*1000);//设置定位间隔为60秒
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(isOnce);//设置是否单次定位
        mOption.setOnceLocationLatest(true);//设置是否等待wifi刷新
        // setLocationProtocol is a static method, so this call sets the protocol for the whole
        // process and not only for the returned option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        return mOption;
    }

    /**
     * 在地图上绘制圆形
     *
     * @param aMap
     * @param latitude
     * @param lontitude
     * @param radius
     */
    public static void createCircleArea(AMap aMap, double latitude,double lontitude,int radius) {
        // Adds a filled circle around the point; the int radius is widened to the double that
        // CircleOptions takes.
        LatLng center = new LatLng(latitude, lontitude);
        Stroke mStroke1 = new Stroke(2,0xAA64B5F6);//区域边界线的颜色和宽度
        CircleOptions circleOptions = new CircleOptions()
                .center(center)
                .radius(radius)
                .fillColor(0x1A00FFFF)
        ;
        aMap.addCircle(circleOptions);
    }


    /**
     * 百度坐标系(BD-09) 转 高德坐标系
     * @param bd_lat
     * @param bd_lon
     * @return 高德坐标
     */
    public static LatLng bd09_To_Gcj02(double bd_lat, double bd_lon) {
        // Delegates the conversion to GPSUtil, reads index 0 of its result as latitude and index 1
        // as longitude, and wraps them in an AMap LatLng.
        double[] gcj = GPSUtil.bd09_To_Gcj02(bd_lat, bd_lon);
        return new LatLng(gcj[0], gcj[1]);
    }
    /**
     * @param startLat 起始纬度
     * @param startLon 起始经度
     * @param endLat 结束纬度
     * @param endLng 结束经度
     * @param mContext
     */
    public static  void getBaiduClientNavi(double startLat , double startLon
            , double endLat , double endLng, Context mContext){
        // Checks whether the package com.baidu.BaiduMap is installed. A NameNotFoundException is
        // only logged and leaves packageInfo null, which selects the SDK branch below.
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo("com.baidu.BaiduMap", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 未检测到百度手机地图客户端时，允许以webapp的形式导航
        if (packageInfo == null ) {

            // Without the app, the Baidu SDK is asked to navigate from start to end with web
            // navigation enabled. Its boolean result is only logged, and each exception is logged
            // and shown as a short toast on the application context.
            com.baidu.mapapi.model.LatLng pt1 = new com.baidu.mapapi.model.LatLng(startLat, startLon);
            com.baidu.mapapi.model.LatLng pt2;

            pt2 = new com.baidu.mapapi.model.LatLng(endLat, endLng);

            // 构建 导航参数
            NaviParaOption para = new NaviParaOption().startPoint(pt1)
                    .endPoint(pt2);

            try {
                BaiduMapNavigation.setSupportWebNavi(true);
                boolean b = BaiduMapNavigation.openBaiduMapNavi(para, mContext);
                Log.e("百度地图导航", b+"");
            } catch (BaiduMapAppNotSupportNaviException e) {
                e.printStackTrace();
                Log.e("百度地图导航", "您尚未安装百度地图app或app版本过低");
                Toast.makeText(mContext.getApplicationContext(),
                        "您尚未安装百度地图app或app版本过低", Toast.LENGTH_SHORT).show();
            } catch (IllegalNaviArgumentException e) {
                e.printStackTrace();
                Log.e("百度地图导航", "非法导航参数");
                Toast.makeText(mContext.getApplicationContext(),
                        "非法导航参数", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("百度地图导航", "其它异常");
                Toast.makeText(mContext.getApplicationContext(),
                        "其它异常", Toast.LENGTH_SHORT).show();
            }


        } else {
            // 调起百度地图客户端
            Intent intent = new Intent();
            // With the app installed, only the destination goes into the baidumap URI, joined as
            // endLat,endLng, so the start arguments are not used on this path.
            String url = "baidumap://map/navi?location="+ endLat  +"," + endLng;
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            mContext.startActivity(intent);
        }
    }
    /**
     * 调起高德地图导航
     *
     * @param latitude
     * @param longitude
     * @param context 上下文
     */
    public static  void getAMapClientNavi(double latitude, double longitude, Context context) {
        // Passes the destination to AMapUtils.openAMapNavi with navi style 4. If that throws
        // AMapException, getLatestAMapApp is called instead so the user can get the AMap app.
        NaviPara naviPara = new NaviPara();
        LatLng latLng=new LatLng(latitude, longitude);
        naviPara.setTargetPoint(latLng);
        naviPara.setNaviStyle(4);

        try {
            AMapUtils.openAMapNavi(naviPara, context);
        } catch (AMapException e) {
            e.printStackTrace();
            AMapUtils.getLatestAMapApp(context);
        }
    }
    /**
     *
     * 百度坐标系统转为高德坐标系
     *
     * @param latitude   纬度
     * @param longitude  经度
     * @param context    上下文
     * @return
     */
    private static LatLng baiduLatLngToAMapLatLng(Context context, double latitude, double longitude) {
        // Converts a Baidu-system point to AMap coordinates with the SDK's CoordinateConverter:
        // the source type must be set with from and the point with coord before convert is called.
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(CoordinateConverter.CoordType.BAIDU);
        LatLng latLng = new LatLng(latitude, longitude);
        converter.coord(latLng);
        LatLng convertLatLng = converter.convert();
        return convertLatLng;
    }
    /**
     * 调起导航（通过高德地图客户端）
     *
     * @param latitude
     * @param longitude
     * @param context 上下文
     */
    public static void getTecentMapClientNavi(double latitude, double longitude,Context context) {
        // Behaves exactly like getAMapClientNavi: same navi style 4, same AMapUtils.openAMapNavi
        // call and same getLatestAMapApp fallback.
        NaviPara naviPara = new NaviPara();
        LatLng latLng=new LatLng(latitude, longitude);
        naviPara.setTargetPoint(latLng);
        naviPara.setNaviStyle(4);

        try {
            AMapUtils.openAMapNavi(naviPara, context);
        } catch (AMapException e) {
            e.printStackTrace();
            AMapUtils.getLatestAMapApp(context);
        }
    }
}
