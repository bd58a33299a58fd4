/*
 * Turns each AMap location callback into a LocationInfoModel and publishes it on the default
 * EventBus as a MapEvent carrying the constructor tag, so subscribers can tell which listener
 * produced it. Error code 0 yields a LOCATION_SUCCESS event with the filled model; any other code
 * yields LOCATION_FAILURE with a fixed message string in place of the model.
 */
package com.up72.ihaodriver.alimap;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.up72.ihaodriver.event.MapEvent;

import org.greenrobot.eventbus.EventBus;

public class AliMapLocationListener implements AMapLocationListener {
    private int tag;

    public AliMapLocationListener(int tag) {
        this.tag = tag;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null callback posts no event at all.
        if (null == aMapLocation) {
            return;
        }
        // The model is created before the error check, so the failure branch logs an empty model.
        LocationInfoModel entity = new LocationInfoModel();
        // 可在其中解析aMapLocation获取相应内容。
        if (aMapLocation.getErrorCode() == 0) {
            entity.setErrorCode(aMapLocation.getErrorCode());
            entity.setLatitude(aMapLocation.getLatitude());
            entity.setLontitude(aMapLocation.getLongitude());
            entity.setLocationdescribe(aMapLocation.getDescription());
            entity.setAddrStr(aMapLocation.getAddress());
            // For the four municipalities the district replaces the city, e.g. city 上海市 with
            // district 浦东新区 stores 浦东新区.
            entity.setCity(getCity(aMapLocation.getCity(), aMapLocation.getDistrict()));
            entity.setProvince(aMapLocation.getProvince());
            entity.setCityCode(aMapLocation.getCityCode());
            entity.setPoiName(aMapLocation.getPoiName());
            entity.setAoiName(aMapLocation.getAoiName());
            EventBus.getDefault().post(new MapEvent(MapEvent.Type.LOCATION_SUCCESS, entity, tag));
            Log.d("entity--", aMapLocation.getPoiName() + "," + aMapLocation.getAddress() + aMapLocation.getAoiName());
            Log.d("entity--", entity.toString());
        } else {
            Log.d("entity--", entity.toString());
            EventBus.getDefault().post(new MapEvent(MapEvent.Type.LOCATION_FAILURE, "定位失败", tag));
        }
    }
    /**
     * 北京、天津、上海、重庆这样的直辖市返回区名，其他返回市名
     * @param city
     * @param district
     * @return
     */
    private String getCity(String city, String district) {
        if (city.contains("北京") || city.contains("天津") || city.contains("上海") || city.contains("重庆")) {
            return district;
        }
        return city;
    }
}
