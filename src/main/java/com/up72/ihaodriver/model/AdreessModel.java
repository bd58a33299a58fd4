/*
 * Holds one province, with its name, code and list of cities, each city being a name and a code;
 * any field never set keeps its empty string or empty list.
 */
package com.up72.ihaodriver.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A province and its cities, for the area pickers.
 */
public class AdreessModel {

    private String provinceName = "";
    private String provinceCode = "";
    private List<CityListBean> cityList = new ArrayList<>();

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public static class CityListBean {

        private String cityName = "";
        private String cityCode = "";

        public String getCityName() {
            return cityName;
        }

        public String getCityCode() {
            return cityCode;
        }
    }
}
